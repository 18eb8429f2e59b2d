/*
 * Holds a report button row. bind checks the required children under an existing root and builds
 * the binding, while the public constructor lets callers supply the views and layoutType directly.
 * getRoot returns the ConstraintLayout root.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsaren.monitor.R;

public final class PulseReportButtonBinding implements ViewBinding {
  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView reportButton;

  public PulseReportButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView reportButton, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Works on a view that is already inflated. Both ids must be found before the root is cast to
   * ConstraintLayout; pdf serves only as a presence check.
   */
  @NonNull
  public static PulseReportButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.get_pulse_report;
      TextView reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.pdf;
      ImageView pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      // bind always marks its result as layoutType 4.
      return new PulseReportButtonBinding((ConstraintLayout) rootView, reportButton, 4);
    }
    // id holds the first missing id, and its resource name goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
