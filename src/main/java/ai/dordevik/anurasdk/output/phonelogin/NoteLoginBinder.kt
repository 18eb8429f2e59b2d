/*
 * Supplies either the closing step or a freshly inflated view binding for PlNoteLoginActivity,
 * picked by kind. AnimationEndListener calls invoke() when its animation ends; the result is Unit
 * or a binding typed as Any, which callers must cast.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.PlNoteLoginActivity

class NoteLoginBinder(receiver: PlNoteLoginActivity, where: Int) : Function0<Any> {
    val activity: PlNoteLoginActivity

    // 0: finish without transition, 1: note code binding, otherwise: no-sms binding
    val kind: Int

    init {
        this.kind = where
        activity = receiver
    }

    override fun invoke(): Any {
        if (this.kind == 0) {
            // The activity's own finish(), not its override that starts this slide-out again.
            activity.finishAfterSlide()
            // Zero enter and exit animations stop a default window transition from playing after
            // the slide-out.
            activity.overridePendingTransition(0, 0)
            return Unit

        } else if (this.kind != 1) {
            // Both binding paths inflate with no parent and without attaching, then require the
            // nav host child. A layout lacking it throws NullPointerException naming the resource,
            // such as package:id/pl_nav_host_fragment.
            val layoutId: View = activity.layoutInflater.inflate(R.layout.pl_activity_no_sms, null, false)
            val id1 = R.id.pl_nav_host_fragment
            val id2 = ViewBindings.findChildViewById<FragmentContainerView>(layoutId, id1)
            if (id2 == null) {
                val string = layoutId.resources.getResourceName(id1)
                throw NullPointerException("Missing required view with ID: " + string)
            }
            // The root ConstraintLayout is passed twice, as the binding's root and as its own view
            // field.
            val layoutId2 = layoutId as ConstraintLayout
            return ActivityNoSmsBinding(layoutId2, id2, layoutId2)
        } else {
            val layoutId: View = activity.layoutInflater.inflate(R.layout.activity_pl_note_code, null, false)
            val id1 = R.id.pl_nav_host_fragment
            val id2 = ViewBindings.findChildViewById<FragmentContainerView>(layoutId, id1)
            if (id2 == null) {
                val string = layoutId.resources.getResourceName(id1)
                throw NullPointerException("Missing required view with ID: " + string)
            }
            val layoutId2 = layoutId as ConstraintLayout
            return ActivityNoteCodeBinding(layoutId2, id2, layoutId2)
        }
    }
}
