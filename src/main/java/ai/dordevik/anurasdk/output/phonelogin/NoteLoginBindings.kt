package ai.dordevik.anurasdk.output.phonelogin

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView

/** The SMS login page (activity_pl_note_code): [a] the root, [b] the sliding panel, [c] the backdrop. */
class ActivityNoteCodeBinding(val a: ConstraintLayout, val b: FragmentContainerView, val c: ConstraintLayout)

/** The "no SMS" login page (pl_activity_no_sms), laid out as [ActivityNoteCodeBinding]. */
class ActivityNoSmsBinding(val a: ConstraintLayout, val b: FragmentContainerView, val c: ConstraintLayout)
