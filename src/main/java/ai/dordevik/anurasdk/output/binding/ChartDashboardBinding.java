/*
 * Gives typed field access to the views of a dashboard screen that has two layouts. Variant 1 puts
 * a line chart, two bar charts and a RecyclerView in the four sections, while variant 0 puts plain
 * LinearLayouts there. Both constructors assign every field. Section and item fields are typed
 * ViewGroup or View so the same name can carry either layout's widget, and callers must check
 * variant before casting to a chart or list class.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public final class ChartDashboardBinding implements ViewBinding {
    // Identifies which of the two layouts this binding wraps.
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final ImageView headerImage;
    public final TextView headerText;
    public final TextView firstSectionTitle;
    /**
     * A LineChart in variant 1 and a LinearLayout in variant 0. In variant 1 the second and third
     * sections are BarCharts and the fourth is a RecyclerView.
     */
    public final ViewGroup firstSection;
    public final TextView secondSectionTitle;
    public final ViewGroup secondSection;
    public final TextView thirdSectionTitle;
    public final ViewGroup thirdSection;
    public final TextView fourthSectionTitle;
    public final ViewGroup fourthSection;
    /**
     * The item fields hold TextView or AppCompatTextView in variant 1 but LinearLayout in variant
     * 0, and lastItem is a FrameLayout there, so text calls are only valid after checking variant.
     */
    public final View firstItem;
    public final View secondItem;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final Space spacer;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final View thirdItem;
    public final View lastItem;
    public final ImageView trailingImage;
    public final View fourthItem;
    public final TextView trailingText;

    /**
     * Variant 1 constructor. Its argument order differs from the variant 0 constructor, so each
     * argument must be matched by position to this list, not to the field order.
     */
    public ChartDashboardBinding(ConstraintLayout rootLayout, TextView headerText, ImageView headerImage,
            LineChart firstSection, BarChart secondSection, BarChart thirdSection, ImageView trailingImage,
            RecyclerView fourthSection, TextView firstSectionTitle, TextView secondSectionTitle,
            TextView thirdSectionTitle, TextView fourthSectionTitle, TextView firstLabel, TextView secondLabel,
            AppCompatTextView firstItem, TextView thirdLabel, TextView fourthLabel, TextView trailingText,
            TextView secondItem, AppCompatTextView thirdItem, Space spacer, TextView fourthItem,
            AppCompatTextView lastItem) {
        // Tag 1 marks the chart layout, so callers can tell which widget classes the shared fields
        // hold.
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.headerImage = headerImage;
        this.firstSection = firstSection;
        this.secondSection = secondSection;
        this.thirdSection = thirdSection;
        this.trailingImage = trailingImage;
        this.fourthSection = fourthSection;
        this.firstSectionTitle = firstSectionTitle;
        this.secondSectionTitle = secondSectionTitle;
        this.thirdSectionTitle = thirdSectionTitle;
        this.fourthSectionTitle = fourthSectionTitle;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstItem = firstItem;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.trailingText = trailingText;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.spacer = spacer;
        this.fourthItem = fourthItem;
        this.lastItem = lastItem;
    }

    @Override
    public final View getRoot() {
        // Both layouts are rooted in a ConstraintLayout, so each branch returns the same field
        // without a cast.
        switch (this.variant) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;
        }
    }

    /**
     * Variant 0 constructor, taking the sections and most items as LinearLayouts, in roughly the
     * field declaration order.
     */
    public ChartDashboardBinding(ConstraintLayout rootLayout, ImageView headerImage, TextView headerText,
            TextView firstSectionTitle, LinearLayout firstSection, TextView secondSectionTitle,
            LinearLayout secondSection, TextView thirdSectionTitle, LinearLayout thirdSection,
            TextView fourthSectionTitle, LinearLayout fourthSection, LinearLayout firstItem, LinearLayout secondItem,
            TextView firstLabel, TextView secondLabel, Space spacer, TextView thirdLabel, TextView fourthLabel,
            LinearLayout thirdItem, FrameLayout lastItem, ImageView trailingImage, LinearLayout fourthItem,
            TextView trailingText) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.headerImage = headerImage;
        this.headerText = headerText;
        this.firstSectionTitle = firstSectionTitle;
        this.firstSection = firstSection;
        this.secondSectionTitle = secondSectionTitle;
        this.secondSection = secondSection;
        this.thirdSectionTitle = thirdSectionTitle;
        this.thirdSection = thirdSection;
        this.fourthSectionTitle = fourthSectionTitle;
        this.fourthSection = fourthSection;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.spacer = spacer;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.thirdItem = thirdItem;
        this.lastItem = lastItem;
        this.trailingImage = trailingImage;
        this.fourthItem = fourthItem;
        this.trailingText = trailingText;
    }
}
