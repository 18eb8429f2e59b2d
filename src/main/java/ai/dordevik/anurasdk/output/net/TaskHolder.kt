package ai.dordevik.anurasdk.output.net

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * One class serves several variants chosen by type. holder and payload change meaning per variant,
 * so each method casts them to what its own variant stores and throws ClassCastException on any
 * other.
 */
class TaskHolder(@JvmField val type: Int, @JvmField var holder: Any?, @JvmField var payload: Any?) : ViewBinding {

    constructor(type: Int, flag: Boolean) : this(type, null, null)
    constructor(payload: Any?, holder: Any?, type: Int, flag: Boolean) : this(type, holder, payload)
    // Play services' ClientTelemetry API key (kind 1), Objects.ToStringHelper (kind 7: addParam,
    // toString), GoogleApiAvailabilityCache (kind 8) and pending-result maps (kind 4:
    // notifyCallbacks), and Glide's ResourceDecoderRegistry (getRegisteredTypes, listFor) are the
    // libraries' own code; so are Moshi's JsonReader.Options.of (toJsonArray), PermissionX's
    // TaskChain.addTaskToChain (appendTask) and the ByteDance BDConvert SDK's carrier uid fetch
    // (onTimeout, resolveUid, parseTokenResponse; not served, and only that SDK makes it).

    /** The health tips dialog's confirm text (kind 14). */
    val confirm: Any? get() = holder

    /** The week strip's week_content row (kind 17). */
    val content: Any? get() = holder

    /** The self-test page's container frame (kind 16). */
    val c: Any? get() = holder

    override fun getRoot(): View {
        return when (type) {
            13 -> payload as ConstraintLayout
            14 -> payload as CardView
            15 -> payload as ConstraintLayout
            16 -> payload as FrameLayout
            17 -> payload as FrameLayout

            else -> payload as LinearLayout
        }
    }

    /**
     * arg1 is always 1 for messages sent here.
     */
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, data: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = data
        message.replyTo = replyTo
        (payload as Messenger).send(message)
    }

}
