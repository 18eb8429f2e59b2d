package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anuracream.ui.views.MeasurementView;

import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

public abstract class ViewBackgrounds {

  /**
   * Applies a background to a measurement view
   *
   * @param view       Measurement View
   * @param resourceId Measurement background resource ID
   * @param output     Output view to apply background
   */
  public static void applyBackgroundResource(final MeasurementView view,final int resourceId, final ImageView output) {
    output.setBackground(
        ResourcesCompat.getDrawable(view.getResources(), resourceId, null));
  }
}
