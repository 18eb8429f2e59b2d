/*
 * Holds the views of one of three detail layouts behind a single set of fields, so code can take
 * one binding type whatever layout was inflated. Each constructor takes the views of one layout
 * and sets layoutType to 2, 1 or 0. The overloads are told apart by parameter types: a
 * LinearLayout root gives 2, and a ConstraintLayout root followed by a ConstraintLayout or by a
 * TextView gives 1 or 0. getRoot, and any caller that casts a View field, rely on layoutType to
 * know the concrete class.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.feature.bloodpressure.detail.ui.view.BloodPressureLevelChartView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.chip.Chip;

// Serves three layouts: layoutType 0 and 1 have a ConstraintLayout root, 2 a LinearLayout root.
public final class HomeDetailBinding implements ViewBinding {
  /**
   * Only 0, 1 or 2, one per constructor; it is the key for casting rootView and the View-typed
   * fields.
   */
  public final int layoutType;

  /**
   * Declared as ViewGroup so it can hold either the ConstraintLayout of layoutType 0 and 1 or the
   * LinearLayout of layoutType 2.
   */
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  /**
   * A TextView in layoutType 0, a Space in 1 and a LinearLayout in 2.
   */
  @NonNull
  public final View valueContainer;

  @NonNull
  public final View valueIcon;

  @NonNull
  public final View valueField;

  /**
   * A TextView in every layout: a plain TextView in 0, an AppCompatTextView in 1 and a Chip in 2,
   * so text calls need no cast.
   */
  @NonNull
  public final TextView value;

  @NonNull
  public final View valueFooter;

  @NonNull
  public final View bloodPressureList;

  /**
   * A BloodPressureLevelChartView in layoutType 0, a TextureView in 1 and a Chip in 2.
   */
  @NonNull
  public final View bloodPressureLevel;

  /**
   * A LineChart only in layoutType 0; a ConstraintLayout in 1 and a Chip in 2.
   */
  @NonNull
  public final View valueChart;

  /**
   * A Space in layoutType 0 and 1, a Chip in 2.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView bloodPressureSysValue;

  @NonNull
  public final TextView bloodPressureDiaValue;

  @NonNull
  public final TextView bloodPressureStatusValue;

  /**
   * A TextView in layoutType 0 and 2, a ConstraintLayout in 1.
   */
  @NonNull
  public final View subtitle;

  public HomeDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull ImageView titleIcon, @NonNull LinearLayout valueContainer,
      @NonNull ImageView valueIcon, @NonNull EditText valueField, @NonNull Chip value,
      @NonNull LinearLayout valueFooter, @NonNull Chip bloodPressureList,
      @NonNull Chip bloodPressureLevel, @NonNull Chip valueChart, @NonNull Chip statusBar,
      @NonNull TextView bloodPressureSysValue, @NonNull TextView bloodPressureDiaValue,
      @NonNull TextView bloodPressureStatusValue, @NonNull TextView subtitle) {
    this.layoutType = 2;
    this.rootView = rootView;
    this.title = title;
    this.titleIcon = titleIcon;
    this.valueContainer = valueContainer;
    this.valueIcon = valueIcon;
    this.valueField = valueField;
    this.value = value;
    this.valueFooter = valueFooter;
    this.bloodPressureList = bloodPressureList;
    this.bloodPressureLevel = bloodPressureLevel;
    this.valueChart = valueChart;
    this.statusBar = statusBar;
    this.bloodPressureSysValue = bloodPressureSysValue;
    this.bloodPressureDiaValue = bloodPressureDiaValue;
    this.bloodPressureStatusValue = bloodPressureStatusValue;
    this.subtitle = subtitle;
  }

  /**
   * Its second parameter, a ConstraintLayout, separates this layoutType 1 form from the layoutType
   * 0 form, whose second parameter is a TextView. The argument order here is unlike that of the
   * other two constructors.
   */
  public HomeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout subtitle,
      @NonNull Space statusBar, @NonNull TextView title, @NonNull TextView bloodPressureSysValue,
      @NonNull TextView bloodPressureDiaValue, @NonNull TextView bloodPressureStatusValue,
      @NonNull Space valueContainer, @NonNull AppCompatImageView valueField,
      @NonNull AppCompatTextView value, @NonNull AppCompatCheckBox valueFooter,
      @NonNull RecyclerView bloodPressureList, @NonNull AppCompatTextView valueIcon,
      @NonNull ImageView titleIcon, @NonNull TextureView bloodPressureLevel,
      @NonNull ConstraintLayout valueChart) {
    this.layoutType = 1;
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.statusBar = statusBar;
    this.title = title;
    this.bloodPressureSysValue = bloodPressureSysValue;
    this.bloodPressureDiaValue = bloodPressureDiaValue;
    this.bloodPressureStatusValue = bloodPressureStatusValue;
    this.valueContainer = valueContainer;
    this.valueField = valueField;
    this.value = value;
    this.valueFooter = valueFooter;
    this.bloodPressureList = bloodPressureList;
    this.valueIcon = valueIcon;
    this.titleIcon = titleIcon;
    this.bloodPressureLevel = bloodPressureLevel;
    this.valueChart = valueChart;
  }

  public HomeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView titleIcon, @NonNull TextView bloodPressureSysValue,
      @NonNull TextView bloodPressureDiaValue, @NonNull TextView bloodPressureStatusValue,
      @NonNull TextView subtitle, @NonNull ImageView valueIcon,
      @NonNull RecyclerView bloodPressureList,
      @NonNull BloodPressureLevelChartView bloodPressureLevel, @NonNull TextView valueContainer,
      @NonNull TextView valueField, @NonNull TextView value, @NonNull TextView valueFooter,
      @NonNull LineChart valueChart, @NonNull Space statusBar) {
    this.layoutType = 0;
    this.rootView = rootView;
    this.title = title;
    this.titleIcon = titleIcon;
    this.bloodPressureSysValue = bloodPressureSysValue;
    this.bloodPressureDiaValue = bloodPressureDiaValue;
    this.bloodPressureStatusValue = bloodPressureStatusValue;
    this.subtitle = subtitle;
    this.valueIcon = valueIcon;
    this.bloodPressureList = bloodPressureList;
    this.bloodPressureLevel = bloodPressureLevel;
    this.valueContainer = valueContainer;
    this.valueField = valueField;
    this.value = value;
    this.valueFooter = valueFooter;
    this.valueChart = valueChart;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Cases 0 and 1 both cast to ConstraintLayout, and any other value casts to LinearLayout. Each
    // cast holds because every constructor pairs its root class with the layoutType it sets.
    switch (layoutType) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return (LinearLayout) rootView;
    }
  }
}
