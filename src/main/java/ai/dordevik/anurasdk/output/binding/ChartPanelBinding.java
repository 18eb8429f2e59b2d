/*
 * Holds the root ConstraintLayout of a panel with an icon, a RecyclerView list and a spacer, each
 * set once by the constructor; getRoot returns that ConstraintLayout.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ChartPanelBinding implements ViewBinding {
  /**
   * Taken from the caller as given, with no range check; nothing in this class reads it.
   */
  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Space spacer;

  public ChartPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull RecyclerView listView, @NonNull Space spacer, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.iconView = iconView;
    this.listView = listView;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
