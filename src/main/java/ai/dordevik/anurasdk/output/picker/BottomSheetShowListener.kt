/*
 * Restyles the design_bottom_sheet container of a BottomSheetDialog when it appears. Mode 0 makes
 * the container transparent and stops outline clipping. Any other mode does the same and also
 * turns off dragging.
 */
package ai.dordevik.anurasdk.output.picker

import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(val dialog:BottomSheetDialog, val mode:Int): DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface){
        when(mode){
            0->{
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.apply {
                        setBackgroundColor(Color.TRANSPARENT)
                        // With outline clipping off, content can draw past the sheet's outline.
                        clipToOutline = false
                    }
            }
            else->{
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.let { sheet ->
                        sheet.setBackgroundColor(Color.TRANSPARENT)
                        sheet.clipToOutline = false
                    }
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.also { BottomSheetBehavior.from(it).isDraggable = false }
            }
        }
    }
}
