package ai.dordevik.anurasdk.output.report;

/** One id the report SDK hands BDConvert (its custom id or the OAID), given back as it was set. */
public final class IdProvider {
    public final String id;

    public IdProvider(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
