/*
 * Wraps the LinearLayout root inflated from a fixed layout resource, with no child lookups.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.R;

public final class LinearRootBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LinearRootBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root has no parent layout parameters
    // until the caller adds it. The cast throws ClassCastException if the layout root is not a
    // LinearLayout.
    return new LinearRootBinding((LinearLayout) inflater.inflate(R.layout.aijkjcy_fragment_pulse_primary_index_list, null, false));
  }
}
