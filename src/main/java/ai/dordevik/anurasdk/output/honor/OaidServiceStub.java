package ai.dordevik.anurasdk.output.honor;

/** The Honor OAID service's descriptor, which the reader's binder calls are written under. */
public final class OaidServiceStub {
    public static final String marker = "com.hihonor.cloudservice.oaid.IOAIDService";
}
