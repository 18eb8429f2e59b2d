/*
 * Holds a card row of icon, title and subtitle under a ConstraintLayout root, and getRoot returns
 * that root.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemCardBinding implements ViewBinding {
  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView subtitleLabel;

  /**
   * Takes layoutType from the caller with no check.
   */
  public ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle, int layoutType) {
    this.layoutType = layoutType;
    this.rootLayout = rootView;
    this.iconView = icon;
    this.titleLabel = title;
    this.subtitleLabel = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * The four-argument form takes title before icon and fixes layoutType at 0. It gives the same
   * result as the five-argument form called with 0.
   */
  public ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull TextView subtitle) {
    this.layoutType = 0;
    this.rootLayout = rootView;
    this.titleLabel = title;
    this.iconView = icon;
    this.subtitleLabel = subtitle;
  }
}
