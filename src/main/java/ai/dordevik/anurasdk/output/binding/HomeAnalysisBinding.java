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

import ai.dordevik.anurasdk.output.measure.BloodOxygenMeasureBinding;

import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView;
import com.velsaren.monitor.feature.home.ui.view.HomePulseNewIndexProgress;

/**
 * Single-layout binding. pulseReport, bloodOxygenMeasure and summary are nested bindings, each
 * with its own getRoot, not views.
 */
public final class HomeAnalysisBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final HomePulseNewIndexProgress scoreIndexProgress;

  /**
   * When built through PulseReportButtonBinding.bind, this carries layoutType 4.
   */
  @NonNull
  public final PulseReportButtonBinding pulseReport;

  @NonNull
  public final BloodOxygenMeasureBinding bloodOxygenMeasure;

  @NonNull
  public final HealthAnalysisScoreView scoreView;

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final ImageView scoreIcon;

  @NonNull
  public final HomeAiResultSummaryBinding summary;

  @NonNull
  public final TextView scoreTitle;

  @NonNull
  public final TextView finalTitle;

  @NonNull
  public final ImageView finalIcon;

  /**
   * finalViewIndexForth and finalViewIndexFifth share a type, and the constructor takes them as
   * Forth, list, Fifth. Swapping them still compiles.
   */
  @NonNull
  public final HomePulseNewIndexProgress finalViewIndexForth;

  @NonNull
  public final RecyclerView finalItemList;

  @NonNull
  public final HomePulseNewIndexProgress finalViewIndexFifth;

  @NonNull
  public final Space finalTitleContainer;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Stores every argument unchanged. Many parameters share a type (TextView, ImageView,
   * ConstraintLayout, HomePulseNewIndexProgress), so the compiler cannot catch arguments passed in
   * the wrong position.
   */
  public HomeAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull ImageView backIcon, @NonNull LinearLayout topBar,
      @NonNull ConstraintLayout contentLayout,
      @NonNull HomePulseNewIndexProgress scoreIndexProgress,
      @NonNull PulseReportButtonBinding pulseReport,
      @NonNull BloodOxygenMeasureBinding bloodOxygenMeasure,
      @NonNull HealthAnalysisScoreView scoreView, @NonNull ConstraintLayout scoreLayout,
      @NonNull ImageView scoreIcon, @NonNull HomeAiResultSummaryBinding summary,
      @NonNull TextView scoreTitle, @NonNull TextView finalTitle, @NonNull ImageView finalIcon,
      @NonNull HomePulseNewIndexProgress finalViewIndexForth,
      @NonNull RecyclerView finalItemList,
      @NonNull HomePulseNewIndexProgress finalViewIndexFifth,
      @NonNull Space finalTitleContainer, @NonNull ConstraintLayout bottomLayout) {
    this.rootView = rootView;
    this.title = title;
    this.backIcon = backIcon;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
    this.scoreIndexProgress = scoreIndexProgress;
    this.pulseReport = pulseReport;
    this.bloodOxygenMeasure = bloodOxygenMeasure;
    this.scoreView = scoreView;
    this.scoreLayout = scoreLayout;
    this.scoreIcon = scoreIcon;
    this.summary = summary;
    this.scoreTitle = scoreTitle;
    this.finalTitle = finalTitle;
    this.finalIcon = finalIcon;
    this.finalViewIndexForth = finalViewIndexForth;
    this.finalItemList = finalItemList;
    this.finalViewIndexFifth = finalViewIndexFifth;
    this.finalTitleContainer = finalTitleContainer;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
