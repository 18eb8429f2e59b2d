package ai.dordevik.anurasdk.output.dialog

import ai.dordevik.anurasdk.output.subscribe.CancelRenewalCoroutine

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.base.subscribe.template.SubDefaultCancelRenewalDialog

import kotlinx.coroutines.launch

/**
 * Runs one of three deferred actions chosen by kind; owner, tag and extra must hold the types
 * listed for that kind, or the casts in invoke throw.
 */
class DialogLambda(
    /**
     * 1. Fragment 2. FragmentManager
     */
    val owner: Any?,
    /**
     * 1. Long 2. dialog factory
     */
    val tag: Any?,
    /**
     * 1. SubDefaultCancelRenewalDialog 2. fragment tag
     */
    val extra: Any?,
    val kind: Int
) : Function0<Any?> {
    /**
     * Arguments are stored out of order: the factory goes into tag and the fragment tag into
     * extra.
     */
    constructor(owner: FragmentManager, tag: String, extra: () -> DialogFragment?) : this(
        owner,
        extra,
        tag,
        2
    )

    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 was room-runtime's own BaseRoomConnectionManager.DriverWrapper lambda, which
            // the real Room on the class path holds.
            1 -> {
                val fragment = owner as Fragment
                // Tied to the view lifecycle, so the launched work is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = CancelRenewalCoroutine(tag as Long?, fragment, extra as SubDefaultCancelRenewalDialog?)
                )
                Unit
            }

            else -> {
                val manager = owner as FragmentManager
                val fragmentTag = extra as String?
                // Only show the dialog if no fragment with this tag is present yet
                if (manager.findFragmentByTag(fragmentTag) == null) {
                    val fragFn = tag as () -> DialogFragment?
                    fragFn()?.show(manager, fragmentTag)
                } else Unit
            }
        }
    }
}
