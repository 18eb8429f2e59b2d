/*
 * Holds a fixed snapshot of eleven response fields copied from a ResponseInfoBuilder.
 */
package ai.dordevik.anurasdk.output.codec2;

public final class ResponseInfo {
    public final String name, code, type, message, key;
    public final RegularImmutableList details;
    public final Boolean enabled, verified, active;
    public final Integer count, limit;

    /**
     * Each builder field is cast to its declared type, so a value of the wrong type throws
     * ClassCastException here while a null value passes through unchanged.
     */
    public ResponseInfo(ResponseInfoBuilder base) {
        name = (String) base.name;
        code = (String) base.code;
        type = (String) base.type;
        message = (String) base.message;
        details = (RegularImmutableList) base.details;
        key = (String) base.key;
        enabled = (Boolean) base.enabled;
        verified = (Boolean) base.verified;
        active = (Boolean) base.active;
        count = (Integer) base.count;
        limit = (Integer) base.limit;
    }
}
