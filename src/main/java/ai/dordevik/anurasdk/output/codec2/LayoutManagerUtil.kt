/*
 * Maps a LinearLayoutManager's orientation, layout direction and reverseLayout flag to the
 * horizontal and vertical directions its items are laid out in.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.layout.HorizontalDirection
import ai.dordevik.anurasdk.output.layout.LayoutDirection
import ai.dordevik.anurasdk.output.layout.VerticalDirection
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

fun LinearLayoutManager.getLayoutInfo(): LayoutDirection {
    val verticalLayout = orientation == LinearLayoutManager.VERTICAL
    val horizontalDirection =
        if (verticalLayout) {
            // In a vertical list, right-to-left comes from the view's layout direction alone;
            // reverseLayout affects only the vertical direction.
            val reverse = layoutDirection == View.LAYOUT_DIRECTION_RTL
            val rtl = reverse
            if (rtl) HorizontalDirection.RIGHT_TO_LEFT else HorizontalDirection.LEFT_TO_RIGHT
        } else {
            var reverse = layoutDirection == View.LAYOUT_DIRECTION_RTL
            // In a horizontal list, reverseLayout flips the direction: RTL with reverseLayout
            // gives left to right.
            if (reverseLayout) reverse = !reverse
            if (reverse) HorizontalDirection.RIGHT_TO_LEFT else HorizontalDirection.LEFT_TO_RIGHT
        }
    // Bottom to top only for a vertical, reversed list; horizontal lists are always top to bottom.
    val verticalDirection =
        if (verticalLayout && reverseLayout) VerticalDirection.BOTTOM_TO_TOP
        else VerticalDirection.TOP_TO_BOTTOM

    return LayoutDirection(horizontalDirection, verticalDirection)
}
