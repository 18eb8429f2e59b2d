/*
 * While the view lifecycle is at least RESUMED, collects UserSession.userFlow into a
 * ViewStateCollector built from 5 and the passed dialog; collection stops below RESUMED and
 * restarts on resume.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.home.ViewStateCollector
import ai.dordevik.anurasdk.output.payment2.UserSession

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun GuideLoginDialog.launchRetainCollection(dialog: GuideLoginDialog) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        UserSession.userFlow.collect(
            ViewStateCollector(5,dialog)
        )
    }
}
