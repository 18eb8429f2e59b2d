/*
 * Holds the root and the divider of a pulse index item row, built by one of two constructors that
 * take the views of two layout variants.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.feature.pulse.front.report.ui.view.PulseIndexCommonSegmentProgress;

public final class PulseIndexItemBinding implements ViewBinding {
  /**
   * 0 from the eleven-argument constructor, 1 from the fourteen-argument one.
   */
  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed View, since both constructors accept it as any View.
   */
  @NonNull
  public final View divider;

  public PulseIndexItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView level,
      @NonNull ConstraintLayout layout1, @NonNull View divider, @NonNull ImageView imageView,
      @NonNull TextView levelDes, @NonNull ConstraintLayout layout2, @NonNull TextView range,
      @NonNull PulseIndexCommonSegmentProgress levelProgress, @NonNull TextView text1,
      @NonNull TextView unit) {
    this.layoutType = 0;
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two forms list their shared arguments in different orders. For example, levelDes is third
   * here but sixth in the other form, so check the signature when passing arguments.
   */
  public PulseIndexItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView level,
      @NonNull TextView levelDes, @NonNull ConstraintLayout layout1, @NonNull View divider,
      @NonNull ImageView imageView, @NonNull TextView range, @NonNull ConstraintLayout layout2,
      @NonNull TextView text1, @NonNull PulseIndexCommonSegmentProgress levelProgress,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView unit) {
    this.layoutType = 1;
    this.rootView = rootView;
    this.divider = divider;
  }
}
