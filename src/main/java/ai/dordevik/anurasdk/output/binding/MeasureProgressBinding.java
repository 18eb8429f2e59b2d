/*
 * Holds views for four progress-screen layouts in one class, each built by its own constructor,
 * which sets variant to a value from 0 to 3. A field carries a different widget class in each
 * layout. For example, primaryView is an EditText in variant 0, an ArcProgressBar in variant 1, a
 * ConstraintLayout in variant 2 and an ImageView in variant 3. Callers must branch on variant
 * before casting, and getRoot picks the root from the same tag.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.feature.measure.back.ui.view.ArcProgressBar;

public final class MeasureProgressBinding implements ViewBinding {
    // Identifies which of the four layouts this binding wraps.
    public final int variant;
    public final ViewGroup containerLayout;
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;
    public final View iconView;
    public final View detailView;
    public final TextView titleText;
    public final View footerView;

    /**
     * Variant 0 layout: a LinearLayout root with three EditTexts, an ImageView, a RecyclerView and
     * two TextViews.
     */
    public MeasureProgressBinding(LinearLayout containerLayout, EditText primaryView, EditText secondaryView,
            EditText tertiaryView, ImageView iconView, RecyclerView detailView, TextView titleText,
            TextView footerView) {
        this.variant = 0;
        this.containerLayout = containerLayout;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.iconView = iconView;
        this.detailView = detailView;
        this.titleText = titleText;
        this.footerView = footerView;
    }

    @Override
    public final View getRoot() {
        // In variant 2 containerLayout holds a LinearLayout and the root ConstraintLayout is
        // passed as primaryView, so that branch returns primaryView. Every other variant returns
        // containerLayout, cast to its class.
        switch (this.variant) {
            case 0:
                return (LinearLayout) containerLayout;
            case 1:
                return (ConstraintLayout) containerLayout;
            case 2:
                return (ConstraintLayout) primaryView;
            default:
                return (ConstraintLayout) containerLayout;
        }
    }

    /**
     * Variant 3 layout: tertiaryView is a plain View and detailView a TextView.
     */
    public MeasureProgressBinding(ConstraintLayout containerLayout, ImageView iconView, ImageView primaryView,
            TextView titleText, TextView footerView, TextView secondaryView, View tertiaryView, TextView detailView) {
        this.variant = 3;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
        this.primaryView = primaryView;
        this.titleText = titleText;
        this.footerView = footerView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.detailView = detailView;
    }

    /**
     * Variant 2 layout: footerView is a Space, and iconView, secondaryView and tertiaryView are
     * ConstraintLayouts.
     */
    public MeasureProgressBinding(ConstraintLayout primaryView, ConstraintLayout secondaryView,
            ConstraintLayout tertiaryView, TextView titleText, LinearLayout containerLayout, ConstraintLayout iconView,
            RecyclerView detailView, Space footerView) {
        this.variant = 2;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.titleText = titleText;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
        this.detailView = detailView;
        this.footerView = footerView;
    }

    /**
     * Variant 1 layout: primaryView is an ArcProgressBar and secondaryView an ImageView.
     */
    public MeasureProgressBinding(ConstraintLayout containerLayout, ImageView iconView, TextView titleText,
            ArcProgressBar primaryView, ImageView secondaryView, TextView footerView, TextView tertiaryView,
            TextView detailView) {
        this.variant = 1;
        this.containerLayout = containerLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.footerView = footerView;
        this.tertiaryView = tertiaryView;
        this.detailView = detailView;
    }
}
