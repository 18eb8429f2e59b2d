/*
 * Holds the views of a home analysis screen together with three nested bindings, all passed in
 * already found and stored in final fields by one constructor. getRoot returns only the outer
 * ConstraintLayout; the roots of the nested bindings are reached through their own getRoot. There
 * is no layoutType here, so each field always holds the concrete class declared for it.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView;
import com.velsaren.monitor.feature.home.ui.view.HomePulseNewIndexProgress;

/**
 * Single-layout binding. reportSection, indexProgress and summarySection are nested bindings,
 * each with its own getRoot, not views.
 */
public final class HomeAnalysisBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final HomePulseNewIndexProgress thirdProgress;

  /**
   * Its own getRoot gives its ConstraintLayout. When it is built through bind, its reportButton is
   * the text view found by id get_pulse_report.
   */
  @NonNull
  public final PulseReportButtonBinding reportSection;

  @NonNull
  public final BloodOxygenMeasureBinding indexProgress;

  @NonNull
  public final HealthAnalysisScoreView scoreView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final LoginDialogBinding summarySection;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView iconView;

  /**
   * secondProgress and pulseProgress share a type, and the constructor takes them as
   * Forth, list, Fifth. Swapping them still compiles.
   */
  @NonNull
  public final HomePulseNewIndexProgress secondProgress;

  /**
   * Filled from the finalItemList argument, which sits between the two same-typed progress
   * arguments.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HomePulseNewIndexProgress pulseProgress;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Arguments are matched to fields by position, not by name, and many names differ. title fills
   * valueLabel, backIcon fills chevronIcon, topBar fills contentContainer, scoreLayout fills
   * footerLayout, scoreIcon fills arrowIcon, scoreTitle fills headerLabel and finalTitle fills
   * titleLabel. scoreIndexProgress fills thirdProgress and shares its type with two later
   * arguments, so these three can trade places without a compile error.
   */
  public HomeAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView backIcon, @NonNull LinearLayout topBar,
      @NonNull ConstraintLayout contentLayout,
      @NonNull HomePulseNewIndexProgress scoreIndexProgress,
      @NonNull PulseReportButtonBinding pulseReport,
      @NonNull BloodOxygenMeasureBinding bloodOxygenMeasure,
      @NonNull HealthAnalysisScoreView scoreView, @NonNull ConstraintLayout scoreLayout,
      @NonNull ImageView scoreIcon, @NonNull LoginDialogBinding summary,
      @NonNull TextView scoreTitle, @NonNull TextView finalTitle, @NonNull ImageView finalIcon,
      @NonNull HomePulseNewIndexProgress finalViewIndexForth,
      @NonNull RecyclerView finalItemList,
      @NonNull HomePulseNewIndexProgress finalViewIndexFifth,
      @NonNull Space finalTitleContainer, @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.valueLabel = title;
    this.chevronIcon = backIcon;
    this.contentContainer = topBar;
    this.contentLayout = contentLayout;
    this.thirdProgress = scoreIndexProgress;
    this.reportSection = pulseReport;
    this.indexProgress = bloodOxygenMeasure;
    this.scoreView = scoreView;
    this.footerLayout = scoreLayout;
    this.arrowIcon = scoreIcon;
    this.summarySection = summary;
    this.headerLabel = scoreTitle;
    this.titleLabel = finalTitle;
    this.iconView = finalIcon;
    this.secondProgress = finalViewIndexForth;
    this.recyclerView = finalItemList;
    this.pulseProgress = finalViewIndexFifth;
    this.spacer = finalTitleContainer;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Returns the outer root only, never the root of a nested binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
