/*
 * Builds the OptionalModuleRegistry for a LoggingOptions key when the LazyStore base asks for it.
 * It takes the context from the ServiceMarker singleton, sets up RuntimeRegistry with that
 * context, and registers the transport destination before it constructs the registry.
 */
package ai.dordevik.anurasdk.output.immutable;

import ai.dordevik.anurasdk.output.encoding.Logger2;
import ai.dordevik.anurasdk.output.navigation2.LazyStore;
import ai.dordevik.anurasdk.output.navigation2.ServiceMarker;
import ai.dordevik.anurasdk.output.navigation2.WxApiHolder;
import ai.dordevik.anurasdk.output.oaid.DeviceInfoProvider;
import ai.dordevik.anurasdk.output.runtime.RuntimeRegistry;
import ai.dordevik.anurasdk.output.transport.TransportDestination;

import android.content.Context;

import java.util.ArrayList;

/**
 * @Class_Name : ModuleFactory
 * @Description : ModuleFactory
 */
public final class ModuleFactory extends LazyStore {

    public ModuleFactory(int i) {
        super(i);
    }

    @Override
    public final Object create(Object object) {
        // The key must be a LoggingOptions, or the cast throws ClassCastException.
        LoggingOptions loggingOptions = (LoggingOptions) object;
        RegularImmutableMap map = OptionalModuleRegistry.OPTIONAL_MODULES;
        ServiceMarker serviceMarker = ServiceMarker.getInstance();
        ServiceMarker serviceMarker2 = ServiceMarker.getInstance();
        Context context = serviceMarker2.getContext();
        ArrayList list = new ArrayList<>();
        DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
        TransportDestination destination = TransportDestination.INSTANCE;
        // RuntimeRegistry is initialized with the context first, and only then asked for its
        // instance to register the destination.
        RuntimeRegistry.initialize(context);
        RuntimeRegistry.getInstance().register(destination);
        TransportDestination.SUPPORTED_ENCODINGS.contains(new Logger2("json"));
        list.add(deviceInfoProvider);
        // The WxApiHolder comes from the same ServiceMarker instance that supplied the context.
        return new OptionalModuleRegistry(serviceMarker.getContext(), (WxApiHolder) serviceMarker.get(WxApiHolder.class));
    }
}
