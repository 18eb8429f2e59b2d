package ai.dordevik.anurasdk.output.openid;

/** The one binding to the Heytap OpenID service. */
public final class OpenIdHolder {
    public static final CustomerServiceBinding instance = new CustomerServiceBinding();

    private OpenIdHolder() {
    }
}
