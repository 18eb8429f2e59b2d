/*
 * Looks up a device advertising ID (OAID) in two ways, chosen by the type given to the
 * constructor. loadDeviceId either asks a customer-service binding and resolver for the ID, or
 * binds to a vendor device-ID service and reads the ID from the binder that arrives through a
 * one-slot queue. toInterface and invokeRemote together turn a binder into a service object and
 * run one string-returning transaction on it. getIdentifier returns the ID cached in
 * DeviceIdentifier; on a miss it queries for it and registers a content observer once. Several
 * other interface methods are empty or return fixed values.
 */
package ai.dordevik.anurasdk.output.device;

import ai.dordevik.anurasdk.output.cache.IdConnector;
import ai.dordevik.anurasdk.output.callback.CallbackAdapter;
import ai.dordevik.anurasdk.output.codec2.DeviceIdBinderHelper;
import ai.dordevik.anurasdk.output.codec2.DeviceIdResolver;
import ai.dordevik.anurasdk.output.deviceid.DeviceIdService;
import ai.dordevik.anurasdk.output.deviceid.DeviceIdServiceProxy;
import ai.dordevik.anurasdk.output.identifier.DeviceIdentifier;
import ai.dordevik.anurasdk.output.oaid.MsaServiceConnection;
import ai.dordevik.anurasdk.output.oaid.ResultCallback;
import ai.dordevik.anurasdk.output.observer.ContentObserverImpl;
import ai.dordevik.anurasdk.output.preferences.DeviceIdResult;
import ai.dordevik.anurasdk.output.provider.Clock2;
import ai.dordevik.anurasdk.output.report.LoadCallback;
import ai.dordevik.anurasdk.output.service.CustomerServiceBinding;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.gson.internal.ObjectConstructor;

import org.json.JSONObject;

public final class DeviceIdProvider implements IdConnector, ObjectConstructor<Object>,
    Clock2, ResultCallback, LoadCallback, Clock {

    public static DeviceIdProvider instance;
    /**
     * Selects the branch in loadDeviceId: 7 takes the customer-service path, and any other value
     * takes the bound-service path.
     */
    public final int type;

    public DeviceIdProvider(int type) {
        this.type = type;
    }

    // (The Alipay SDK's network-type read through its expiring cache, the cache codec2/StringCache
    // calls too, went from here: the SDK on the class path holds it.)

    public Boolean isValid(Object o) {
        // Returns true for null as well as for any NetworkInfo, so a missing value counts as
        // valid; the result is boxed.
        return o instanceof NetworkInfo || o == null;
    }

    @Override
    public long getTime() {
        // Wall-clock milliseconds, so the value can jump when the system clock is changed.
        return System.currentTimeMillis();
    }

    public void reset() {
    }

    public DeviceIdProvider withFlag(boolean b) {
        // Ignores the flag and returns the same instance, so chained calls keep working.
        return this;
    }

    public boolean draw(Canvas canvas) {
        // Reports success without drawing anything.
        return true;
    }

    public void release() {
    }

    public void setDataSourceFromDescriptor(MediaMetadataRetriever paramMediaMetadataRetriever,
        Object paramObject) {
        // The object must be a ParcelFileDescriptor, otherwise the cast throws ClassCastException.
        paramMediaMetadataRetriever.setDataSource(((ParcelFileDescriptor)paramObject).getFileDescriptor());
    }

    @Override
    public Object toInterface(IBinder paramIBinder)
    {
        // A null binder yields null rather than a proxy.
        if (paramIBinder == null) {
            return null;
        }
        // A local interface means the service runs in this process; otherwise wrap the binder in a proxy
        IInterface local = paramIBinder.queryLocalInterface(
            "com.zui.deviceidservice.IDeviceidInterface");
        // The instanceof test also rejects a local interface of another type, which then falls
        // through to the proxy.
        if (local != null && local instanceof DeviceIdService) {
            return (DeviceIdService) local;
        }
        return new DeviceIdServiceProxy(paramIBinder, "com.zui.deviceidservice.IDeviceidInterface");
    }

    @Override
    public void loadDeviceId(Context context, CallbackAdapter callback) {
        switch (this.type) {
            case 7:
                // An exception here is printed, and the callback then gets null.
                try {
                    new CustomerServiceBinding(2);
                    // When the binding reports no support, null is sent without calling the
                    // resolver.
                    if (!CustomerServiceBinding.isSupported(context)) {
                        callback.notifyOaid((String) null);
                    } else {
                        DeviceIdResult result = DeviceIdResolver.resolve(context);
                        // The resolver can return null, which is passed on as a null ID.
                        if (result == null) {
                            callback.notifyOaid((String) null);
                        } else {
                            callback.notifyOaid(result.oaid);
                        }
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    callback.notifyOaid((String) null);
                }
                return;
            default:
                // Below API 29 (Android 10) the service lookup is skipped and null is sent.
                if (Build.VERSION.SDK_INT < 29) {
                    callback.notifyOaid((String) null);
                    return;
                }
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // the catch below is the usual not-installed path.
                    if (packageManager.getPackageInfo("com.samsung.android.deviceidservice", 0) == null) {
                        callback.notifyOaid((String) null);
                        return;
                    }
                } catch (Exception e4) {
                    callback.notifyOaid((String) null);
                    return;
                }
                // The one-slot queue is shared with the connection, and the poll below blocks up
                // to five seconds waiting for a binder from it.
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue<>(1);
                MsaServiceConnection connection = new MsaServiceConnection(linkedBlockingQueue, 4);
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                boolean bound = false;
                try {
                    // Flag 1 is Context.BIND_AUTO_CREATE. A false result means the service could
                    // not be bound, and null is sent.
                    bound = context.bindService(intent, connection, 1);
                    if (bound) {
                        // If nothing arrives within five seconds, poll returns null and that null
                        // binder is passed to readId.
                        callback.notifyOaid(DeviceIdBinderHelper.readId((IBinder) linkedBlockingQueue.poll(5L, TimeUnit.SECONDS), "com.samsung.android.deviceidservice.IDeviceIdService", 1));
                    } else {
                        callback.notifyOaid((String) null);
                    }
                } catch (Throwable th) {
                    // The throwable is printed and null is sent. Unbinding inside this handler
                    // happens only if notifying itself throws, just before that new throwable is
                    // rethrown.
                    try {
                        th.printStackTrace();
                        callback.notifyOaid((String) null);
                    } catch (Throwable th2) {
                        if (bound) {
                            try {
                                context.unbindService(connection);
                            } catch (Exception e3) {
                            }
                        }
                        throw th2;
                    }
                }
                // Unbinding after the ID is delivered keeps the binding from outliving the call;
                // failures while unbinding are ignored.
                if (bound) {
                    try {
                        context.unbindService(connection);
                    } catch (Exception e) {
                    }
                }
                return;
        }
    }

    @Override
    public Object construct() {
        // Each call returns a new, empty, insertion-ordered map.
        return new LinkedHashMap<>();
    }

    @Override
    public String getIdentifier(Context context) {
        if (context != null) {
            // The return value is ignored; only the static fields of DeviceIdentifier are read
            // afterwards.
            DeviceIdentifier.getInstance(context);
            if (DeviceIdentifier.supported) {
                DeviceIdentifier.getInstance(context);
                if (DeviceIdentifier.supported) {
                    String oaid = DeviceIdentifier.oaid;
                    // A cached ID is returned at once, without querying or registering anything.
                    if (oaid != null) {
                        return oaid;
                    }
                    // After query(0), the method returns whatever DeviceIdentifier.oaid then
                    // holds, which can still be null.
                    DeviceIdentifier.query(0);
                    // Register once for changes of the OAID
                    if (DeviceIdentifier.observer == null) {
                        Context appContext = DeviceIdentifier.appContext;
                        DeviceIdentifier identifier = DeviceIdentifier.instance;
                        // The observer targets the shared instance with kind 0. It is stored in
                        // the static field before registration, so later calls skip this block.
                        // Passing true also watches URIs below the given one.
                        ContentObserverImpl observer = new ContentObserverImpl(1, null);
                        observer.target = identifier;
                        observer.kind = 0;
                        DeviceIdentifier.observer = observer;
                        appContext.getContentResolver()
                                .registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                true, DeviceIdentifier.observer);
                    }
                    return DeviceIdentifier.oaid;
                }
            }
        }
        // A null context or an unsupported device gives null.
        return null;
    }

    @Override
    public void handleError(int code) {
    }

    // (A Firebase component factory of ML Kit, the library's own code, went from here.)

    @Override
    public Object invokeRemote(Object o) throws RemoteException {
        // The argument must be a DeviceIdServiceProxy, as toInterface returns for a remote binder;
        // a local service object would fail the cast below.
        DeviceIdService stub = (DeviceIdService) o;
        if (stub == null) {
            return null;
        }
        DeviceIdServiceProxy proxy = (DeviceIdServiceProxy) stub;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // readException rethrows any exception the remote side wrote into the reply, before
            // the string is read.
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            proxy.remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels are recycled on every exit, including when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void handleResponse(JSONObject object) {
    }
}
