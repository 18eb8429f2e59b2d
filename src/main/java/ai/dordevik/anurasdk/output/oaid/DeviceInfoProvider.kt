/*
 * Reads an advertising device identifier from vendor services over Binder IPC, and also serves as
 * a token result listener for one-key login. loadDeviceId checks for the com.mdid.msa package,
 * starts one of its services and binds to another. It then waits up to five seconds for a binder
 * through a one-slot queue and reports the id, or null on failure, through callback.notifyOaid.
 * getIdentifier binds to a service in com.huawei.hwid, makes one raw transaction and returns the
 * string or null. The bitmap and cache helpers only delegate or return fixed values.
 */
package ai.dordevik.anurasdk.output.oaid

import ai.dordevik.anurasdk.output.provider.Clock2
import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.codec2.DeviceIdBinderHelper
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.marker.Marker
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.service.ServiceBinderConnection

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.os.Parcel

import com.bumptech.glide.load.Key
import com.mobile.auth.gatewayauth.TokenResultListener

import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

open class DeviceInfoProvider : Any(), Clock2, Marker, ResultCallback, TokenResultListener {
    override fun loadDeviceId(
        context: Context,
        callback: CallbackAdapter
    ) {
        // A package lookup that throws, including for a missing package, counts as not installed.
        val installed = try {
            context.packageManager.getPackageInfo("com.mdid.msa", 0) != null
        } catch (e: Exception) {
            false
        }

        if (!installed) {
            callback.notifyOaid(null)
            return
        } else {
            try {
                val localIntent = Intent("com.bun.msa.action.start.service")
                localIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService")
                localIntent.putExtra("com.bun.msa.param.pkgname", context.packageName)
                // startForegroundService exists only from API 26, so older releases fall back to
                // startService.
                if (Build.VERSION.SDK_INT < 26) { // 8.0 以下的
                    context.startService(localIntent)
                } else {
                    context.startForegroundService(localIntent)
                }
            } catch (e: Exception) {
                // A failed start is only printed, and binding is still tried.
                e.printStackTrace()
            }

            // One-slot queue handed to the connection; this thread blocks on it below.
            val queue = LinkedBlockingQueue<IBinder?>(1)
            val serviceConnection = MsaServiceConnection(queue, 2)
            val intent = Intent("com.bun.msa.action.bindto.service")
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService")
            intent.putExtra("com.bun.msa.param.pkgname", context.packageName)

            var bindSuccess = false
            try {
                bindSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                if (!bindSuccess) {
                    callback.notifyOaid(null)
                } else {
                    // Blocks for up to 5 seconds, so this must not run on the main thread, where
                    // connection callbacks are delivered. On timeout poll returns null, and that
                    // null binder is passed to readId.
                    val binder = queue.poll(5, TimeUnit.SECONDS)
                    val oaid = DeviceIdBinderHelper.readId(binder, "com.bun.lib.MsaIdInterface", 1)
                    callback.notifyOaid(oaid)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                callback.notifyOaid(null)
            } finally {
                // unbindService
                if (bindSuccess) {
                    // Unbinds only after a successful bind, and unbind errors are dropped so they
                    // cannot disturb the result already reported.
                    try {
                        context.unbindService(serviceConnection)
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }

    override fun onTokenSuccess(token: String) {
        OneKeyLoginManager.tokenJson = token
        Logger2.logInfo("初始化时检查环境成功 checkEnvAvailable true：$token")
        OneKeyLoginManager.accelerateOneKeyLogin2(false)
    }

    override fun onTokenFailed(token: String) {
        OneKeyLoginManager.loginSession
        Logger2.logError("PhoneLoginHelper", "初始化时检查环境失败 checkEnvAvailable false：$token")
    }

    fun onStart() {
    }

    fun onError(errCode: Int) {
    }

    fun onFinish() {
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java callers.
         */
        @JvmField
        var instance: DeviceInfoProvider? = null
    }

    fun createQueue() = ArrayDeque<Any>()

    // (A Firebase component factory of ML Kit, the library's own code, went from here.)

    fun getCacheFile(resourceKey: Key): File? = null

    fun createBitmapCopy(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap = Bitmap.createBitmap(width, height, config)

    fun createBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap = Bitmap.createBitmap(width, height, config)

    fun recycleBitmap(bitmap: Bitmap) = bitmap.recycle()

    // (Glide's disk cache write and decode callbacks, empty in its own adapters, went from here.)

    override fun getIdentifier(context: Context?): String? {
        // Setting the package keeps the bind from resolving to a service in another app.
        val intentFilter =
            Intent("com.uodis.opendevice.OPENIDS_SERVICE")
        intentFilter.setPackage("com.huawei.hwid")
        val connection = ServiceBinderConnection(0)
        // context must be non-null, or the non-null assertion throws. If bindService returns
        // false, nothing is bound and null is returned.
        return if (context!!.bindService(
                intentFilter,
                connection,
                Context.BIND_AUTO_CREATE
            )
        ) {
            try {
                val iBinder = connection.waitForBinder()
                val parcelIn = Parcel.obtain()
                val parcelOut = Parcel.obtain()
                var oaid: String? = null
                try {
                    parcelIn.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    iBinder.transact(1, parcelIn, parcelOut, 0)
                    // Rethrows any exception the remote side wrote into the reply; the outer catch
                    // turns it into null.
                    parcelOut.readException()
                    oaid = parcelOut.readString()
                } finally {
                    // Both parcels are recycled even when transact or the reads throw.
                    parcelOut.recycle()
                    parcelIn.recycle()
                }
                oaid
            } catch (exception: Exception) {
                // The finally below still runs after this return, so the connection is unbound on
                // every path after a successful bind.
                return null
            } finally {
                context.unbindService(connection)
            }
        } else null
    }
}
