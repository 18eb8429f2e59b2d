/*
 * Adapts an Animator to a NoteLoginBinder: when the animation ends it runs the binder's invoke(),
 * while start, repeat and cancel do nothing here.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.animation.Animator

class AnimationEndListener(receiver: NoteLoginBinder, where: Int) : Animator.AnimatorListener {

    val binder: NoteLoginBinder
    val kind: Int

    init {
        this.kind = where
        binder = receiver
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        binder.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
