/*
 * Groups a locked card's container, blur view, lock icon and a radius in dp.
 */
package ai.dordevik.anurasdk.output.measure

import android.view.View
import android.view.ViewGroup
import eightbitlab.com.blurview.BlurView

data class MiniLockedCard(
    val container: ViewGroup,
    val blur: BlurView,
    val lockIcon: View,
    val radiusDp: Float
)
