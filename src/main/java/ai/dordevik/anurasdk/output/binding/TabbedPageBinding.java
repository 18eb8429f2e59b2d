/*
 * Holds the views of a tabbed page with a header, a score view, a scrollable list and a
 * ViewPager2, all passed in already found and stored by one constructor. header is a nested
 * HomeDetailBinding, so which concrete views it carries depends on its own layoutType. getRoot
 * returns only the outer ConstraintLayout.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView;
import com.google.android.material.tabs.TabLayout;

public final class TabbedPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleLabel;

  /**
   * One of two TabLayout fields. tabLayout comes fifth among the arguments and listTabLayout
   * fourteenth; since both share a type, swapping them still compiles.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView scoreLabel;

  /**
   * Check header.layoutType before casting any of its View-typed fields.
   */
  @NonNull
  public final HomeDetailBinding header;

  @NonNull
  public final TextView scoreDescription;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final HealthAnalysisScoreView scoreView;

  @NonNull
  public final ScrollView listScrollView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TabLayout listTabLayout;

  /**
   * This class does not set up pages; attaching an adapter and linking the pager to a TabLayout
   * happen outside it.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  public TabbedPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleLabel,
      @NonNull TabLayout tabLayout, @NonNull TextView scoreLabel,
      @NonNull HomeDetailBinding header, @NonNull TextView scoreDescription,
      @NonNull LinearLayout listContainer, @NonNull TextView listTitle,
      @NonNull HealthAnalysisScoreView scoreView, @NonNull ScrollView listScrollView,
      @NonNull Space spacer, @NonNull TabLayout listTabLayout, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.contentLayout = contentLayout;
    this.titleLabel = titleLabel;
    this.tabLayout = tabLayout;
    this.scoreLabel = scoreLabel;
    this.header = header;
    this.scoreDescription = scoreDescription;
    this.listContainer = listContainer;
    this.listTitle = listTitle;
    this.scoreView = scoreView;
    this.listScrollView = listScrollView;
    this.spacer = spacer;
    this.listTabLayout = listTabLayout;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
