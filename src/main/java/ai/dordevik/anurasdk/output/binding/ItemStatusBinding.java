/*
 * Holds a status row of three text views under a ConstraintLayout root; getRoot returns that root,
 * and layoutType is whatever the caller passes.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemStatusBinding implements ViewBinding {
  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusValue;

  @NonNull
  public final TextView statusDescription;

  /**
   * status, statusValue and statusDescription are all TextViews, so only their position keeps them
   * apart.
   */
  public ItemStatusBinding(@NonNull ConstraintLayout rootView, @NonNull TextView status,
      @NonNull TextView statusValue, @NonNull TextView statusDescription, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.status = status;
    this.statusValue = statusValue;
    this.statusDescription = statusDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
