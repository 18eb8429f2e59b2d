/*
 * Takes an integer from a height or weight control and stores it on the profile fragment in metric
 * units. It shows the entered number in the matching text view of the binding and then has the
 * fragment recompute BMI. The mode chosen at construction decides which field is set and how the
 * number is converted.
 */
package ai.dordevik.anurasdk.output.dialog2;

import ai.dordevik.anurasdk.output.binding.CameraFoodBinding;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class UnitSliderListener implements Function1 {
    /**
     * 0 means height in centimetres, 1 weight in pounds, 2 weight in kilograms, and any other
     * value height in inches.
     */
    public final int mode;
    public final UserProfileStep1Fragment fragment;
    public final CameraFoodBinding config;

    public UnitSliderListener(UserProfileStep1Fragment fragment, CameraFoodBinding config, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.config = config;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        // Unboxing expects a non-null Integer; anything else throws before any field changes.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                UserProfileStep1Fragment userProfileStep1Fragment = this.fragment;
                userProfileStep1Fragment.heightCm = intValue;
                ((TextView) this.config.heightValue).setText(String.valueOf(intValue));
                // updateBmi runs after the field is assigned, so it sees the new value.
                userProfileStep1Fragment.updateBmi();
                // Every case returns Unit.INSTANCE, the result a Kotlin Function1 callback with no
                // value must give.
                return Unit.INSTANCE;
            case 1:
                UserProfileStep1Fragment userProfileStep1Fragment2 = this.fragment;
                userProfileStep1Fragment2.getClass();
                // pounds to kilograms
                userProfileStep1Fragment2.weightKg = MathKt.roundToInt(((double) intValue) * 0.453592d);
                ((TextView) this.config.weightValue).setText(String.valueOf(intValue));
                // The label keeps the pound figure while weightKg holds rounded kilograms: for 150
                // lb it shows 150 and stores roundToInt(68.0388) = 68.
                userProfileStep1Fragment2.updateBmi();
                return Unit.INSTANCE;
            case 2:
                UserProfileStep1Fragment userProfileStep1Fragment3 = this.fragment;
                userProfileStep1Fragment3.weightKg = intValue;
                ((TextView) this.config.weightValue).setText(String.valueOf(intValue));
                userProfileStep1Fragment3.updateBmi();
                return Unit.INSTANCE;
            default:
                UserProfileStep1Fragment userProfileStep1Fragment4 = this.fragment;
                userProfileStep1Fragment4.getClass();
                // inches to centimetres
                userProfileStep1Fragment4.heightCm = MathKt.roundToInt(((double) intValue) * 2.54d);
                ((TextView) this.config.heightValue).setText(UserProfileStep1Fragment.formatFeetInches(intValue));
                // For 70 inches it stores roundToInt(177.8) = 178 cm, and formatFeetInches builds
                // the label from the raw inch count.
                userProfileStep1Fragment4.updateBmi();
                return Unit.INSTANCE;
        }
    }
}
