/*
 * Groups the views of three layouts under one ViewBinding, and the constructor used decides which
 * layout it holds. Each constructor stores the caller's layoutType and root, then fills only its
 * own four view fields, leaving the others null. No constructor checks layoutType against the
 * views it received; the number is kept as passed. Code reading an instance must therefore rely on
 * it, or on which fields are non-null, to know what it holds.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One binding type for several layouts; layoutType tells which: 7 a blood-pressure history row, 5
 * aijkjcy_dialog_fragment_train_exit, 6 aijkjcy_dialog_online_custom_layout. Views a layout does not
 * hold stay null.
 */
public final class CustomerServiceBinding implements ViewBinding {
    public final int layoutType;
    /**
     * Declared as ViewGroup so it can hold either the ConstraintLayout roots of the first two
     * constructors or the FrameLayout root of the third.
     */
    public final ViewGroup root;
    public TextView bloodPressureDateTime;
    public TextView bloodPressureDiaValue;
    public TextView bloodPressureStatusValue;
    public TextView bloodPressureSysValue;
    /**
     * Declared as View even where the constructor took a TextView or ImageView, so callers cast
     * before using text or image methods.
     */
    public View completeTrain;
    public View continueTrain;
    public View mask;
    public View remainingActions;
    public View dialPhone;
    public View ivClose;
    public View tvCall;
    public View tvRemarkInfo;

    public CustomerServiceBinding(ConstraintLayout root, TextView bloodPressureDateTime, TextView bloodPressureDiaValue,
            TextView bloodPressureStatusValue, TextView bloodPressureSysValue, int layoutType) {
        this.layoutType = layoutType;
        this.root = root;
        this.bloodPressureDateTime = bloodPressureDateTime;
        this.bloodPressureDiaValue = bloodPressureDiaValue;
        this.bloodPressureStatusValue = bloodPressureStatusValue;
        this.bloodPressureSysValue = bloodPressureSysValue;
    }

    public CustomerServiceBinding(ConstraintLayout root, TextView completeTrain, TextView continueTrain, View mask,
            TextView remainingActions, int layoutType) {
        this.layoutType = layoutType;
        this.root = root;
        this.completeTrain = completeTrain;
        this.continueTrain = continueTrain;
        this.mask = mask;
        this.remainingActions = remainingActions;
    }

    public CustomerServiceBinding(FrameLayout root, TextView dialPhone, ImageView ivClose, TextView tvCall,
            TextView tvRemarkInfo, int layoutType) {
        this.layoutType = layoutType;
        this.root = root;
        this.dialPhone = dialPhone;
        this.ivClose = ivClose;
        this.tvCall = tvCall;
        this.tvRemarkInfo = tvRemarkInfo;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
