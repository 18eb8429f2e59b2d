/*
 * Holds direct references to the views of the back camera home screen, so callers can reach them
 * without their own lookups. inflate builds the view tree from a layout resource, looks up each
 * required child by id in a fixed order, and passes the found views to the FrameLayout
 * constructor, which marks the instance layoutType 0. The ConstraintLayout constructor marks
 * layoutType 1 and is filled by its caller. getRoot reads layoutType to choose which stored view
 * is the root, so the constructor used decides what getRoot returns. All fields are final and set
 * once in a constructor.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsaren.monitor.R;
import com.github.mikephil.charting.charts.LineChart;

// Serves two layouts: layoutType 0 is the back camera home screen with a FrameLayout root,
// layoutType 1 is rooted at the ConstraintLayout kept in bloodPressureAddContainer.
public final class BackCameraHomeBinding implements ViewBinding {
  /**
   * Fixed by the constructor: 0 from the FrameLayout form and 1 from the ConstraintLayout form.
   * getRoot switches on it, and callers can read it to learn which concrete classes sit behind the
   * fields typed as View.
   */
  public final int layoutType;

  /**
   * In layoutType 0 this is the inflated FrameLayout root. In layoutType 1 it holds the label
   * argument, so getRoot does not return it for that layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView back;

  /**
   * In layoutType 1 this is also the root of the hierarchy, which getRoot returns for every
   * layoutType other than 0.
   */
  @NonNull
  public final ConstraintLayout bloodPressureAddContainer;

  @NonNull
  public final LineChart bloodPressureChart;

  @NonNull
  public final TextView bloodPressureDiaValue;

  @NonNull
  public final ConstraintLayout bloodPressureEmptyContainer;

  /**
   * Typed View because the two layouts supply different classes: an ImageView in layoutType 0 and
   * any View in layoutType 1. The same holds for the other View fields below, so cast them only
   * after checking layoutType.
   */
  @NonNull
  public final View bloodPressureNext;

  @NonNull
  public final TextView bloodPressureStatusValue;

  @NonNull
  public final TextView bloodPressureSysValue;

  /**
   * A ConstraintLayout in layoutType 0, any View in layoutType 1.
   */
  @NonNull
  public final View homePulseContainer;

  /**
   * A ConstraintLayout in layoutType 0 but a TextView in layoutType 1.
   */
  @NonNull
  public final View homePulseEmptyContainer;

  @NonNull
  public final TextView homePulseValue;

  /**
   * A ConstraintLayout in layoutType 0 but a TextView in layoutType 1.
   */
  @NonNull
  public final View pulseAddContainer;

  /**
   * A LineChart in layoutType 0 but a Space in layoutType 1, so chart calls need a cast guarded by
   * layoutType.
   */
  @NonNull
  public final View pulseChart;

  /**
   * An ImageView in layoutType 0, a TextView in layoutType 1.
   */
  @NonNull
  public final View pulseEmptyIcon;

  @NonNull
  public final TextView pulseEmptyStart;

  /**
   * An ImageView in layoutType 0, a TextView in layoutType 1.
   */
  @NonNull
  public final View pulseNext;

  @NonNull
  public final TextView pulseStatusValue;

  @NonNull
  public final View statusBar;

  /**
   * Builds the layoutType 1 form. Arguments are matched to fields by position, in an order unlike
   * the other constructor: root is stored in bloodPressureAddContainer and label in rootView. Ten
   * of the arguments are TextViews, so swapping two of them still compiles.
   */
  public BackCameraHomeBinding(@NonNull ConstraintLayout root, @NonNull ImageView back,
      @NonNull ConstraintLayout bloodPressureEmptyContainer, @NonNull TextView bloodPressureDiaValue,
      @NonNull AppCompatTextView label, @NonNull TextView bloodPressureStatusValue,
      @NonNull TextView bloodPressureSysValue, @NonNull LineChart bloodPressureChart,
      @NonNull View statusBar, @NonNull TextView homePulseValue, @NonNull View bloodPressureNext,
      @NonNull TextView pulseEmptyStart, @NonNull TextView pulseStatusValue,
      @NonNull TextView pulseEmptyIcon, @NonNull TextView pulseNext,
      @NonNull View homePulseContainer, @NonNull TextView homePulseEmptyContainer,
      @NonNull TextView pulseAddContainer, @NonNull Space pulseChart) {
    this.layoutType = 1;
    this.bloodPressureAddContainer = root;
    this.back = back;
    this.bloodPressureEmptyContainer = bloodPressureEmptyContainer;
    this.bloodPressureDiaValue = bloodPressureDiaValue;
    this.rootView = label;
    this.bloodPressureStatusValue = bloodPressureStatusValue;
    this.bloodPressureSysValue = bloodPressureSysValue;
    this.bloodPressureChart = bloodPressureChart;
    this.statusBar = statusBar;
    this.homePulseValue = homePulseValue;
    this.bloodPressureNext = bloodPressureNext;
    this.pulseEmptyStart = pulseEmptyStart;
    this.pulseStatusValue = pulseStatusValue;
    this.pulseEmptyIcon = pulseEmptyIcon;
    this.pulseNext = pulseNext;
    this.homePulseContainer = homePulseContainer;
    this.homePulseEmptyContainer = homePulseEmptyContainer;
    this.pulseAddContainer = pulseAddContainer;
    this.pulseChart = pulseChart;
  }

  /**
   * Builds the layoutType 0 form that inflate uses. The arguments follow the field order here, and
   * their concrete types, such as ImageView, ConstraintLayout and LineChart, are narrower than the
   * View fields they fill.
   */
  public BackCameraHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout bloodPressureAddContainer, @NonNull LineChart bloodPressureChart,
      @NonNull TextView bloodPressureDiaValue,
      @NonNull ConstraintLayout bloodPressureEmptyContainer, @NonNull ImageView bloodPressureNext,
      @NonNull TextView bloodPressureStatusValue, @NonNull TextView bloodPressureSysValue,
      @NonNull ConstraintLayout homePulseContainer,
      @NonNull ConstraintLayout homePulseEmptyContainer, @NonNull TextView homePulseValue,
      @NonNull ConstraintLayout pulseAddContainer, @NonNull LineChart pulseChart,
      @NonNull ImageView pulseEmptyIcon, @NonNull TextView pulseEmptyStart,
      @NonNull ImageView pulseNext, @NonNull TextView pulseStatusValue, @NonNull View statusBar) {
    this.layoutType = 0;
    this.rootView = rootView;
    this.back = back;
    this.bloodPressureAddContainer = bloodPressureAddContainer;
    this.bloodPressureChart = bloodPressureChart;
    this.bloodPressureDiaValue = bloodPressureDiaValue;
    this.bloodPressureEmptyContainer = bloodPressureEmptyContainer;
    this.bloodPressureNext = bloodPressureNext;
    this.bloodPressureStatusValue = bloodPressureStatusValue;
    this.bloodPressureSysValue = bloodPressureSysValue;
    this.homePulseContainer = homePulseContainer;
    this.homePulseEmptyContainer = homePulseEmptyContainer;
    this.homePulseValue = homePulseValue;
    this.pulseAddContainer = pulseAddContainer;
    this.pulseChart = pulseChart;
    this.pulseEmptyIcon = pulseEmptyIcon;
    this.pulseEmptyStart = pulseEmptyStart;
    this.pulseNext = pulseNext;
    this.pulseStatusValue = pulseStatusValue;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Case 0 returns rootView, and its FrameLayout cast holds because only the FrameLayout
    // constructor sets 0. Any other value returns bloodPressureAddContainer; the only other value
    // the constructors set is 1, whose root is that ConstraintLayout.
    switch (layoutType) {
      case 0:
        return (FrameLayout) rootView;
      default:
        return bloodPressureAddContainer;
    }
  }

  /**
   * Inflates with attachToRoot false, so parent, when given, only supplies layout parameters, and
   * the caller must add the returned root to a hierarchy itself. With a null parent the root gets
   * no parent layout parameters. Every id checked below must resolve to a view under the root, or
   * the method throws instead of returning a partial binding.
   */
  @NonNull
  public static BackCameraHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.aijkjcy_fragment_back_camera_home, parent, false);
    // Holds the last id tried, so after a break it names the missing view for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. Lookups run in a fixed order, so only the first missing id is reported. For
    // example, if blood_pressure_chart is absent, the four checks before it have passed and the
    // message names blood_pressure_chart.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blood_pressure_add_container;
      ConstraintLayout bloodPressureAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureAddContainer == null) {
        break missingId;
      }

      // Views that the constructor does not take, such as this icon, must still be present: their
      // lookups only decide whether inflate succeeds.
      id = R.id.blood_pressure_add_icon;
      ImageView bloodPressureAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureAddIcon == null) {
        break missingId;
      }

      id = R.id.blood_pressure_add_text;
      TextView bloodPressureAddText = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureAddText == null) {
        break missingId;
      }

      id = R.id.blood_pressure_chart;
      LineChart bloodPressureChart = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureChart == null) {
        break missingId;
      }

      id = R.id.blood_pressure_dia;
      TextView bloodPressureDia = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureDia == null) {
        break missingId;
      }

      id = R.id.blood_pressure_dia_value;
      TextView bloodPressureDiaValue = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureDiaValue == null) {
        break missingId;
      }

      id = R.id.blood_pressure_empty;
      ConstraintLayout bloodPressureEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureEmptyContainer == null) {
        break missingId;
      }

      id = R.id.blood_pressure_icon;
      ImageView bloodPressureIcon = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureIcon == null) {
        break missingId;
      }

      id = R.id.blood_pressure_index_container;
      ConstraintLayout bloodPressureIndexContainer = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureIndexContainer == null) {
        break missingId;
      }

      id = R.id.blood_pressure_index_dia;
      ConstraintLayout bloodPressureIndexDia = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureIndexDia == null) {
        break missingId;
      }

      id = R.id.blood_pressure_index_state;
      ConstraintLayout bloodPressureIndexState = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureIndexState == null) {
        break missingId;
      }

      id = R.id.blood_pressure_index_sys;
      ConstraintLayout bloodPressureIndexSys = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureIndexSys == null) {
        break missingId;
      }

      id = R.id.blood_pressure_next;
      ImageView bloodPressureNext = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureNext == null) {
        break missingId;
      }

      id = R.id.blood_pressure_state;
      TextView bloodPressureState = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureState == null) {
        break missingId;
      }

      id = R.id.blood_pressure_status_value;
      TextView bloodPressureStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureStatusValue == null) {
        break missingId;
      }

      id = R.id.blood_pressure_sys;
      TextView bloodPressureSys = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureSys == null) {
        break missingId;
      }

      id = R.id.blood_pressure_sys_value;
      TextView bloodPressureSysValue = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureSysValue == null) {
        break missingId;
      }

      id = R.id.blood_pressure_title;
      TextView bloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (bloodPressureTitle == null) {
        break missingId;
      }

      id = R.id.home_pulse;
      TextView homePulse = ViewBindings.findChildViewById(rootView, id);
      if (homePulse == null) {
        break missingId;
      }

      id = R.id.home_pulse_container;
      ConstraintLayout homePulseContainer = ViewBindings.findChildViewById(rootView, id);
      if (homePulseContainer == null) {
        break missingId;
      }

      id = R.id.home_pulse_empty_container;
      ConstraintLayout homePulseEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (homePulseEmptyContainer == null) {
        break missingId;
      }

      id = R.id.home_pulse_icon;
      CardView homePulseIcon = ViewBindings.findChildViewById(rootView, id);
      if (homePulseIcon == null) {
        break missingId;
      }

      id = R.id.home_pulse_title;
      TextView homePulseTitle = ViewBindings.findChildViewById(rootView, id);
      if (homePulseTitle == null) {
        break missingId;
      }

      id = R.id.home_pulse_unit;
      TextView homePulseUnit = ViewBindings.findChildViewById(rootView, id);
      if (homePulseUnit == null) {
        break missingId;
      }

      id = R.id.home_pulse_value;
      TextView homePulseValue = ViewBindings.findChildViewById(rootView, id);
      if (homePulseValue == null) {
        break missingId;
      }

      id = R.id.pulse_add_container;
      ConstraintLayout pulseAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseAddContainer == null) {
        break missingId;
      }

      id = R.id.pulse_add_icon;
      ImageView pulseAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (pulseAddIcon == null) {
        break missingId;
      }

      id = R.id.pulse_add_text;
      TextView pulseAddText = ViewBindings.findChildViewById(rootView, id);
      if (pulseAddText == null) {
        break missingId;
      }

      id = R.id.pulse_chart;
      LineChart pulseChart = ViewBindings.findChildViewById(rootView, id);
      if (pulseChart == null) {
        break missingId;
      }

      id = R.id.pulse_empty_icon;
      ImageView pulseEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (pulseEmptyIcon == null) {
        break missingId;
      }

      id = R.id.pulse_empty_start;
      TextView pulseEmptyStart = ViewBindings.findChildViewById(rootView, id);
      if (pulseEmptyStart == null) {
        break missingId;
      }

      id = R.id.pulse_empty_tips_1;
      TextView pulseEmptyTips1 = ViewBindings.findChildViewById(rootView, id);
      if (pulseEmptyTips1 == null) {
        break missingId;
      }

      id = R.id.pulse_empty_tips_2;
      TextView pulseEmptyTips2 = ViewBindings.findChildViewById(rootView, id);
      if (pulseEmptyTips2 == null) {
        break missingId;
      }

      id = R.id.pulse_empty_tips_warning;
      TextView pulseEmptyTipsWarning = ViewBindings.findChildViewById(rootView, id);
      if (pulseEmptyTipsWarning == null) {
        break missingId;
      }

      id = R.id.pulse_index_container;
      ConstraintLayout pulseIndexContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseIndexContainer == null) {
        break missingId;
      }

      id = R.id.pulse_index_pulse_container;
      ConstraintLayout pulseIndexPulseContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseIndexPulseContainer == null) {
        break missingId;
      }

      id = R.id.pulse_index_state_container;
      ConstraintLayout pulseIndexStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulseIndexStateContainer == null) {
        break missingId;
      }

      id = R.id.pulse_next;
      ImageView pulseNext = ViewBindings.findChildViewById(rootView, id);
      if (pulseNext == null) {
        break missingId;
      }

      id = R.id.pulse_status;
      TextView pulseStatus = ViewBindings.findChildViewById(rootView, id);
      if (pulseStatus == null) {
        break missingId;
      }

      id = R.id.pulse_status_value;
      TextView pulseStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (pulseStatusValue == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class with this id passes.
      id = R.id.v_status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout. Any other root type fails
      // here with ClassCastException, even when every id was found.
      return new BackCameraHomeBinding((FrameLayout) rootView, back, bloodPressureAddContainer,
          bloodPressureChart, bloodPressureDiaValue, bloodPressureEmptyContainer, bloodPressureNext,
          bloodPressureStatusValue, bloodPressureSysValue, homePulseContainer,
          homePulseEmptyContainer, homePulseValue, pulseAddContainer, pulseChart, pulseEmptyIcon,
          pulseEmptyStart, pulseNext, pulseStatusValue, statusBar);
    }
    // getResourceName turns the numeric id into its package:type/entry form. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name appended, the
    // same failure that PulseReportButtonBinding.bind uses.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
