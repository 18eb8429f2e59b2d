/*
 * Shows one DialogTask at a time, in PriorityComparator order. enqueue drops a task whose tag is
 * showing or already queued, then calls showNext. DialogLifecycleCallbacks clears currentTag when
 * that dialog is destroyed, which starts the next task.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.preferences.PriorityComparator

import androidx.fragment.app.FragmentManager

import java.util.PriorityQueue

class DialogQueue(val fragmentManager: FragmentManager) {
    val tasks = PriorityQueue<DialogTask>(PriorityComparator(5))
    val lifecycleCallbacks = DialogLifecycleCallbacks(this)

    init {
        fragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks, false)
    }

    internal var currentTag: String? = null
    /**
     * While this is true showNext shows nothing; clearing it does not resume the queue until
     * something calls showNext again.
     */
    var blocked = false

    fun enqueue(task: DialogTask) {
        if (currentTag == task.tag) return
        if (tasks.isEmpty()) {
            tasks.add(task)
            showNext()
            return
        }
        for (exist in tasks) {
            if (exist.tag == task.tag) {
                return
            }
        }
        tasks.add(task)
        showNext()
    }

    internal fun showNext() {
        if (blocked) return
        if (currentTag != null) return
        // In these states tasks stay queued until a later enqueue or fragment destruction calls
        // showNext.
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
        while (true) {
            if (tasks.isEmpty()) return
            val task = tasks.poll() ?: return
            // A task whose tryShow returns false is discarded, not requeued, and polling moves on
            // to the next one.
            if (task.tryShow()) {
                currentTag = task.tag
                break
            }
        }
    }
}
