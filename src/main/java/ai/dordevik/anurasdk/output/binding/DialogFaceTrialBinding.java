/*
 * Holds the views of one of two layouts. Both constructors set the final rootLayout and title, and
 * each fills its own other fields, leaving the rest null. getRoot returns the ConstraintLayout
 * type itself, so callers need no cast to reach layout-specific methods.
 */
package ai.dordevik.anurasdk.output.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One binding type for the face-trial dialog and the training-detail header
 * (aijkjcy_item_train_detail_header); views a layout does not hold stay null.
 */
public final class DialogFaceTrialBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView title;
    /**
     * subtitle, goMeasure and close are set only by the first constructor; calorieContent,
     * timeContent and trainBigImg only by the second.
     */
    public TextView subtitle;
    public TextView goMeasure;
    public ImageView close;
    public TextView calorieContent;
    public TextView timeContent;
    public ImageView trainBigImg;

    public DialogFaceTrialBinding(ConstraintLayout rootLayout, ImageView close, TextView goMeasure, TextView subtitle,
            TextView title) {
        this.rootLayout = rootLayout;
        this.close = close;
        this.goMeasure = goMeasure;
        this.subtitle = subtitle;
        this.title = title;
    }

    public DialogFaceTrialBinding(ConstraintLayout rootLayout, TextView calorieContent, TextView timeContent,
            TextView title, ImageView trainBigImg) {
        this.rootLayout = rootLayout;
        this.calorieContent = calorieContent;
        this.timeContent = timeContent;
        this.title = title;
        this.trainBigImg = trainBigImg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
