package ai.dordevik.anurasdk.output.identifier;

/** An OAID as a vendor's id service answered it. */
public class OaidResult {
    public String oaid;
}
