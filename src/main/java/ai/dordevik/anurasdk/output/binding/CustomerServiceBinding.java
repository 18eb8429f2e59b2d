package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of a blood-pressure history row (layoutType 7). */
public final class CustomerServiceBinding implements ViewBinding {
    public final int layoutType;
    public final ConstraintLayout root;
    public final TextView bloodPressureDateTime;
    public final TextView bloodPressureDiaValue;
    public final TextView bloodPressureStatusValue;
    public final TextView bloodPressureSysValue;

    public CustomerServiceBinding(ConstraintLayout root, TextView bloodPressureDateTime, TextView bloodPressureDiaValue,
            TextView bloodPressureStatusValue, TextView bloodPressureSysValue, int layoutType) {
        this.layoutType = layoutType;
        this.root = root;
        this.bloodPressureDateTime = bloodPressureDateTime;
        this.bloodPressureDiaValue = bloodPressureDiaValue;
        this.bloodPressureStatusValue = bloodPressureStatusValue;
        this.bloodPressureSysValue = bloodPressureSysValue;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
