/*
 * Holds typed references to the views of one of several screen layouts, so callers reach them as
 * fields instead of looking them up by id. Each constructor fills every final field for one layout
 * and records a tag in variant. getRoot reads that tag to cast the shared root field back to the
 * layout's real root class. A field can hold a different widget class in each layout, so fields
 * are declared as View or ViewGroup and callers must check variant before casting.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

/**
 * Fields are public and final, so a binding is fixed once built and a reinflated view needs a new
 * instance.
 */
public final class CameraMeasureBinding implements ViewBinding {
    // Identifies which of the two layouts this binding wraps.
    public final int variant;
    /**
     * A ScrollView for variant 0 and a ConstraintLayout in the other constructors; getRoot returns
     * it.
     */
    public final ViewGroup rootScroll;
    public final ImageView backImage;
    public final TextView titleText;
    public final LinearLayout formLayout;
    public final FrameLayout cameraContainer;
    public final View progressView;
    public final ViewGroup contentContainer;
    public final View inputField;
    public final View firstChip;
    public final View chipRow;
    public final View secondChip;
    public final View thirdChip;
    public final View fourthChip;
    public final View histogramView;
    public final TextView subtitleText;
    public final ViewGroup scrollContent;
    public final TextView valueText;
    public final View hintView;
    public final View spacerView;
    public final FrameLayout overlayContainer;
    public final View noteView;

    /**
     * Variant 0 layout rooted in a ScrollView: inputField is an EditText, the four chip fields and
     * histogramView are Chips, and chipRow, progressView and contentContainer are LinearLayouts.
     */
    public CameraMeasureBinding(ScrollView rootScroll, ImageView backImage, TextView titleText,
            LinearLayout formLayout, FrameLayout cameraContainer, LinearLayout progressView,
            LinearLayout contentContainer, EditText inputField, Chip firstChip, LinearLayout chipRow,
            Chip secondChip, Chip thirdChip, Chip fourthChip, Chip histogramView, TextView subtitleText,
            ScrollView scrollContent, TextView valueText, TextView hintView, TextView spacerView,
            FrameLayout overlayContainer, TextView noteView) {
        // Tag 0 makes getRoot cast the root to ScrollView.
        this.variant = 0;
        this.rootScroll = rootScroll;
        this.backImage = backImage;
        this.titleText = titleText;
        this.formLayout = formLayout;
        this.cameraContainer = cameraContainer;
        this.progressView = progressView;
        this.contentContainer = contentContainer;
        this.inputField = inputField;
        this.firstChip = firstChip;
        this.chipRow = chipRow;
        this.secondChip = secondChip;
        this.thirdChip = thirdChip;
        this.fourthChip = fourthChip;
        this.histogramView = histogramView;
        this.subtitleText = subtitleText;
        this.scrollContent = scrollContent;
        this.valueText = valueText;
        this.hintView = hintView;
        this.spacerView = spacerView;
        this.overlayContainer = overlayContainer;
        this.noteView = noteView;
    }

    @Override
    public final View getRoot() {
        // The cast only restates the runtime class; the tag and the root's real class must agree
        // or the cast throws ClassCastException.
        switch (this.variant) {
            case 0:
                return (ScrollView) rootScroll;
            default:
                return (ConstraintLayout) rootScroll;
        }
    }

    /**
     * Variant 1 layout rooted in a ConstraintLayout: contentContainer is a CameraX PreviewView,
     * noteView a constraint Group, inputField and the four chip fields are ImageViews, and chipRow
     * and spacerView are Spaces.
     */
    public CameraMeasureBinding(ConstraintLayout rootScroll, ImageView backImage, ConstraintLayout scrollContent,
            ImageView hintView, Space spacerView, FrameLayout cameraContainer, LinearLayout formLayout,
            TextView titleText, TextView subtitleText, TextView valueText, FrameLayout overlayContainer,
            Group noteView, View progressView, CardView card, PreviewView contentContainer,
            Space chipRow, ImageView inputField, ImageView firstChip, ImageView secondChip, ImageView thirdChip,
            ImageView fourthChip, View histogramView) {
        this.variant = 1;
        this.rootScroll = rootScroll;
        this.backImage = backImage;
        this.scrollContent = scrollContent;
        this.hintView = hintView;
        this.spacerView = spacerView;
        this.cameraContainer = cameraContainer;
        this.formLayout = formLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.overlayContainer = overlayContainer;
        this.noteView = noteView;
        this.progressView = progressView;
        this.contentContainer = contentContainer;
        this.chipRow = chipRow;
        this.inputField = inputField;
        this.firstChip = firstChip;
        this.secondChip = secondChip;
        this.thirdChip = thirdChip;
        this.fourthChip = fourthChip;
        this.histogramView = histogramView;
    }

    /**
     * Patent sheet layout (aijkjcy_bottom_sheet_patent): only the root and its close button are
     * bound; the other views stay null.
     */
    public CameraMeasureBinding(ConstraintLayout rootScroll, ImageView backImage, int variant, boolean unused) {
        // The tag comes from the caller, and the root here is a ConstraintLayout, so a tag of 0
        // would make getRoot cast it to ScrollView and throw; any non-zero tag returns it
        // correctly.
        this.variant = variant;
        this.rootScroll = rootScroll;
        this.backImage = backImage;
        // Java requires every final field to be assigned in each constructor, so the views this
        // layout lacks are set explicitly.
        this.titleText = null;
        this.formLayout = null;
        this.cameraContainer = null;
        this.progressView = null;
        this.contentContainer = null;
        this.inputField = null;
        this.firstChip = null;
        this.chipRow = null;
        this.secondChip = null;
        this.thirdChip = null;
        this.fourthChip = null;
        this.histogramView = null;
        this.subtitleText = null;
        this.scrollContent = null;
        this.valueText = null;
        this.hintView = null;
        this.spacerView = null;
        this.overlayContainer = null;
        this.noteView = null;
    }
}
