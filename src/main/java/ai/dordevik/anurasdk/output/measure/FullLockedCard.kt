/*
 * Groups the views of a locked card: container, blur layer, lock icon and unlock button.
 */
package ai.dordevik.anurasdk.output.measure

import android.view.View
import android.view.ViewGroup
import eightbitlab.com.blurview.BlurView

data class FullLockedCard(
    val container: ViewGroup,
    val blur: BlurView,
    val lockIcon: View,
    val unlockBtn: View
)
