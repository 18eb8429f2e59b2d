/*
 * Holds the views of one of three training layouts. Each constructor stores the caller's kind and
 * root, then fills only its own View fields, leaving the rest null. back is the one field two
 * constructors share, set by both the first and the third. Every view field is typed View, so
 * callers cast to the type the constructor accepted before using text, image or player methods.
 * kind is stored as passed and is not checked against the constructor used.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * One binding type for the training screens: kind 3 wraps aijkjcy_fragment_train_detail, kind 4
 * aijkjcy_fragment_train_finish and kind 5 aijkjcy_fragment_train_video. Views a layout does not
 * hold stay null.
 */
public final class FragmentBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    /**
     * Set by the first constructor; back is also set by the third.
     */
    public View back, start, title, titleBack, titleContainer, trainDetail;
    /**
     * Set only by the second constructor.
     */
    public View calorieNum, measurePulse, save, timeNum, trainFinishBg, trainFinishIcon;
    /**
     * This line and the next are set only by the third constructor.
     */
    public View marginContainer, cardView, videoView, actionGroupProgress, actionName, timeText;
    public View previous, next, playContainer, progressIndicator, playPauseIcon, fullscreen;

    public FragmentBinding(ConstraintLayout root, ImageView back, TextView start, TextView title, ImageView titleBack,
            LinearLayout titleContainer, RecyclerView trainDetail, int kind) {
        this.kind = kind;
        this.root = root;
        this.back = back;
        this.start = start;
        this.title = title;
        this.titleBack = titleBack;
        this.titleContainer = titleContainer;
        this.trainDetail = trainDetail;
    }

    public FragmentBinding(ConstraintLayout root, TextView calorieNum, TextView measurePulse, TextView save,
            TextView timeNum, ImageView trainFinishBg, ImageView trainFinishIcon, int kind) {
        this.kind = kind;
        this.root = root;
        this.calorieNum = calorieNum;
        this.measurePulse = measurePulse;
        this.save = save;
        this.timeNum = timeNum;
        this.trainFinishBg = trainFinishBg;
        this.trainFinishIcon = trainFinishIcon;
    }

    /**
     * Only this constructor fills the player fields. previous, next and playContainer are accepted
     * as plain Views, so any view type fits them.
     */
    public FragmentBinding(ConstraintLayout root, View marginContainer, CardView cardView, PlayerView videoView,
            ImageView back, ImageView fullscreen, LinearLayout actionGroupProgress, TextView actionName,
            TextView timeText, View previous, View next, View playContainer, ProgressBar progressIndicator,
            ImageView playPauseIcon, int kind) {
        this.kind = kind;
        this.root = root;
        this.marginContainer = marginContainer;
        this.cardView = cardView;
        this.videoView = videoView;
        this.back = back;
        this.fullscreen = fullscreen;
        this.actionGroupProgress = actionGroupProgress;
        this.actionName = actionName;
        this.timeText = timeText;
        this.previous = previous;
        this.next = next;
        this.playContainer = playContainer;
        this.progressIndicator = progressIndicator;
        this.playPauseIcon = playPauseIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
