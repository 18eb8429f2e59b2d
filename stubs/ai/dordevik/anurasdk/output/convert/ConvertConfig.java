package ai.dordevik.anurasdk.output.convert;

/**
 * Stand-in for BDConvert's init config (ByteDance's ad-convert SDK, not served; the app's code
 * names it under this package): the AppLog instance and the providers of the custom id and OAID
 * that the report SDK sets.
 */
public final class ConvertConfig {
    public Object instance;
    public Object customIdProvider;
    public Object oaidProvider;
}
