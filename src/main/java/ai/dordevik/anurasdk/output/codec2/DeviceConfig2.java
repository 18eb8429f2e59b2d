/*
 * Unpacks a BindingHolder's four slots into typed final fields, in order: first to header, second
 * to settings, third to type, fourth to parameters.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.cache.BindingHolder;

public final class DeviceConfig2 {
    public final ResponseInfo header;
    public final ConfigSettings settings;
    public final SignalType type;
    public final ConfigParameters parameters;

    public DeviceConfig2(BindingHolder item) {
        // Each cast throws ClassCastException if its slot holds another type; a null slot passes
        // through as null.
        this.header = (ResponseInfo) item.first;
        this.settings = (ConfigSettings) item.second;
        this.type = (SignalType) item.third;
        this.parameters = (ConfigParameters) item.fourth;
    }
}
