package ai.dordevik.anurasdk.output.openid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The binding to the Heytap OpenID service: its binder once connected, the connection that brings it
 * and the lock a reader waits on; the id is asked for this app, named by its package and the SHA-1 of
 * its signing certificate.
 */
public final class CustomerServiceBinding {
    public volatile IBinder service;
    public final Object connection = new OpenIdServiceConnection(this);
    public final Object lock = new Object();

    public String getOpenId(Context context) throws RemoteException {
        String packageName = context.getPackageName();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(signatureSha1(context, packageName));
            data.writeString("OUID");
            service.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static String signatureSha1(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
