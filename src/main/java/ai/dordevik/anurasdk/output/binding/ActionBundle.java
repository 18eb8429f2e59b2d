package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * One binding type for several layouts; kind tells which. Kind 29 wraps
 * aijkjcy_item_list_exercise_action: a title above a horizontal list of trainings. Kinds 24, 26
 * and 27 (login guide, renewal agreement and pay-fail dialogs) hold the two views their dialog
 * sets up.
 */
public final class ActionBundle implements ViewBinding {
    public final int kind;
    public final View rootLayout;
    public View exerciseActionList;
    public View titleLabel;
    public View secondView;
    public View thirdView;

    public ActionBundle(View rootLayout, View secondView, View thirdView, int kind) {
        this.kind = kind;
        this.rootLayout = rootLayout;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    public ActionBundle(ConstraintLayout rootLayout, RecyclerView exerciseActionList, TextView titleLabel, int kind) {
        this.kind = kind;
        this.rootLayout = rootLayout;
        this.exerciseActionList = exerciseActionList;
        this.titleLabel = titleLabel;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
