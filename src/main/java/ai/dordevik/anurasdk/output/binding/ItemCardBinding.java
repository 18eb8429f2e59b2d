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
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Takes layoutType from the caller. The four-argument constructor instead fixes it at 0 and
   * takes title before icon.
   */
  public ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull TextView subtitle, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView icon, @NonNull TextView subtitle) {
    this.layoutType = 0;
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.subtitle = subtitle;
  }
}
