/*
 * Obtains a device identifier by binding once to an external identifier service and sending binder
 * transactions to it, and also keeps a weakly held set of lifecycle listeners. A lookup first asks
 * the service whether it is supported with transaction 3, then reads the identifier string with
 * transaction 1. The bound and initialized flags are shared by both halves: addListener reads them
 * to choose a callback, and destroy sets bound.
 */
package ai.dordevik.anurasdk.output.service;

import ai.dordevik.anurasdk.output.action.ActionBundle;
import ai.dordevik.anurasdk.output.connection.DeviceIdServiceConnection;
import ai.dordevik.anurasdk.output.deviceid.DeviceIdService;
import ai.dordevik.anurasdk.output.deviceid.DeviceIdServiceProxy;
import ai.dordevik.anurasdk.output.provider.Clock2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Reads a device identifier from the ZUI device id service and tracks lifecycle listeners.
 */
public final class DeviceIdProvider implements Clock2, Lifecycle {

    /**
     * The no-arg constructor makes this a set backed by a WeakHashMap, so listeners are held
     * weakly; the int constructor leaves it null.
     */
    public Object holder;
    public boolean initialized;
    public boolean bound;
    private ActionBundle bundle;

    public DeviceIdProvider() {
        holder = Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Override
    public String getIdentifier(Context context) {
        if (context == null) return null;
        // Binding is attempted only once: initialized is set even when bindService fails, so a
        // failed bind is not retried.
        if (!initialized) {
            ActionBundle holder = new ActionBundle(20);
            this.bundle = holder;
            holder.context = context;
            holder.connection = new DeviceIdServiceConnection(1, holder);
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            // Flag 1 is Context.BIND_AUTO_CREATE; bound records only that the bind request was
            // accepted, because the connection itself is delivered later through the callback.
            bound = ((Context)holder.context).bindService(
                intent, (DeviceIdServiceConnection)holder.connection, 1);
            initialized = true;
        }
        if (!bound) return null;
        boolean isSupport = isSupport();
        String oaid = null;
        if (isSupport) {
            if ((Context)bundle.context == null) {
                throw new IllegalArgumentException(
                    "Context is null, must be new OpenDeviceId first");
            }

            try {
                DeviceIdService service = (DeviceIdService)bundle.service;
                // Without a connected service both the support check and the read are skipped, so
                // null is returned.
                if (service != null) {
                    DeviceIdServiceProxy proxy = (DeviceIdServiceProxy)service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                        // The token is written first, transact sends the request, and
                        // readException rethrows a remote failure before the string is read; the
                        // finally block recycles both parcels even if transact throws.
                        proxy.remote.transact(1, data, reply, 0);
                        reply.readException();
                        oaid = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return oaid;
    }

    // Transaction 3 reports whether the service can supply an identifier.
    private boolean isSupport() {
        ActionBundle holder = bundle;
        // getClass() is called only so that a null bundle throws NullPointerException here.
        holder.getClass();

        try {
            DeviceIdService service = (DeviceIdService)holder.service;
            if (service != null) {
                DeviceIdServiceProxy proxy = (DeviceIdServiceProxy)service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    proxy.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as supported; a RemoteException or a missing service
                    // yields false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException e) {
            return false;
        }

        return false;
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        ((Set<LifecycleListener>)holder).remove(listener);
    }

    @Override
    public void addListener(LifecycleListener listener) {
        ((Set<LifecycleListener>)holder).add(listener);
        // A new listener is told the current state at once: bound gives onDestroy, otherwise
        // initialized gives onStart, otherwise onStop.
        if (bound) {
            listener.onDestroy();
        } else if (initialized) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    public void destroy() {
        // Setting bound first means listeners added later through addListener get onDestroy
        // straight away.
        bound = true;
        for (LifecycleListener listener : (ArrayList<LifecycleListener>) Util.getSnapshot((Set<LifecycleListener>)holder)) {
            listener.onDestroy();
        }
    }

    public DeviceIdProvider(int i) {
    }
}
