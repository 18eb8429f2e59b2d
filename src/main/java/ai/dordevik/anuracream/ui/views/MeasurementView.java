/*
 * Hosts the measurement screen: init inflates the measurement_view layout into this
 * RelativeLayout, looks up its child views, and uses XML attributes to set the first text and
 * visibility of the icon, white label, star meter, heart-rate badge, countdown and prompt. A
 * caller then drives the screen through the setters, and setMeasurementUIConfiguration must run
 * before setStars, showHeartRate or reset, since they read measurementConfig, which is null until
 * then. startHeartBeating and reset share pulseAnimator and the heartBeating flag, so the pulse
 * starts once and restarts only after a reset. Hidden views use INVISIBLE, so they keep their
 * layout space.
 */
package ai.dordevik.anuracream.ui.views;

import ai.dordevik.anurasdk.R;
import ai.dordevik.anurasdk.output.codec2.ViewBackgrounds;
import ai.dordevik.anurasdk.render.opengl.GLSurfaceViewTracker;
import ai.dordevik.anurasdk.views.AbstractTrackerView;
import ai.dordevik.anurasdk.views.utils.MeasurementUIConfiguration;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * An relative layout view meant to be composed into measurement activities which handled basic
 * functionality needed for measurement activities.
 */
public class MeasurementView extends RelativeLayout {

    /************************************************************************************************
     * Layout and configuration objects
     ***********************************************************************************************/
    public GLSurfaceViewTracker glSurfaceTracker;
    /**
     * Found by the measurement_ui_view id; setMeasurementUIConfiguration passes the same
     * configuration on to it.
     */
    public AbstractTrackerView tracker;
    public TextView whiteLabelView;
    public TextView promptView;
    public TextView countdownView;
    public TextView heartRateView;
    public ImageView anuraIcon;
    /**
     * setStars fills these five images in order from starImage1 upward, so their placement in the
     * layout decides which ones are filled first.
     */
    public ImageView starImage1;
    public ImageView starImage2;
    public ImageView starImage3;
    public ImageView starImage4;
    public ImageView starImage5;
    /**
     * showStars toggles opticalQualityList, while setStarsPosition moves opticalQualityContainer;
     * the two are separate views.
     */
    public LinearLayout opticalQualityList;
    /**
     * Target of pulseAnimator and the view whose background setMeasurementUIConfiguration
     * replaces.
     */
    public RelativeLayout heartRateContainer;
    public RelativeLayout opticalQualityContainer;
    public ObjectAnimator pulseAnimator;

    /**
     * Null until setMeasurementUIConfiguration runs; setStars, showHeartRate and reset dereference
     * it and throw NullPointerException before then.
     */
    public MeasurementUIConfiguration measurementConfig;
    /**
     * Set by startHeartBeating and cleared only by reset, so repeated start calls don't restart
     * the pulse.
     */
    public boolean heartBeating = false;

    /************************************************************************************************
     * Constructors
     ***********************************************************************************************/
    public MeasurementView(Context context) {
        super(context);
        init(context, null);
    }

    public MeasurementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeasurementView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr reaches only the superclass; init obtains its attributes with 0, 0, so a
        // default style doesn't feed the values read there.
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /************************************************************************************************
     * Initialization
     ***********************************************************************************************/
    public final void init(Context context, AttributeSet attrs) {
        // The indices into this array are the R.styleable.MeasurementView_* constants, so the
        // array and those constants must stay in the same order.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.MeasurementView,
                0, 0);

        boolean showAnuraIcon;
        boolean showWhiteLabel;
        boolean showHeartRate;
        String heartRate;
        boolean showStars;
        boolean showCountdown;
        String countdown;
        String whiteLabel;
        boolean showPromptMsg;
        String promptMsg;

        // Defaults when an attribute is absent: icon, prompt and countdown shown; white label,
        // stars and heart rate hidden. The string getters return null, which the later setText
        // calls show as empty text.
        showAnuraIcon = typedArray.getBoolean(R.styleable.MeasurementView_showAnuraIcon, true);
        showWhiteLabel = typedArray.getBoolean(R.styleable.MeasurementView_showWhiteLabel, false);
        whiteLabel = typedArray.getString(R.styleable.MeasurementView_whiteLabel);

        showStars = typedArray.getBoolean(R.styleable.MeasurementView_showStars, false);

        showHeartRate = typedArray.getBoolean(R.styleable.MeasurementView_showHeartRate, false);
        heartRate = typedArray.getString(R.styleable.MeasurementView_heartRate);

        showPromptMsg = typedArray.getBoolean(R.styleable.MeasurementView_showPromptMsg, true);
        promptMsg = typedArray.getString(R.styleable.MeasurementView_promptMsg);

        showCountdown = typedArray.getBoolean(R.styleable.MeasurementView_showCountdown, true);
        countdown = typedArray.getString(R.styleable.MeasurementView_countdown);

        // Every read must come before recycle, since the TypedArray may be reused by the system
        // afterwards.
        typedArray.recycle();

        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below must follow the inflate or they return null.
        View.inflate(context, R.layout.measurement_view, this);
        this.glSurfaceTracker = findViewById(R.id.measurement_opengl_view);
        this.tracker = findViewById(R.id.measurement_ui_view);
        this.anuraIcon = findViewById(R.id.image_nura_icon);
        this.whiteLabelView = findViewById(R.id.label_whitelabel);
        this.opticalQualityContainer = findViewById(R.id.container_optical_quality_meter);
        this.opticalQualityList = findViewById(R.id.list_optical_quality_meter);
        this.starImage1 = findViewById(R.id.image_star_1);
        this.starImage2 = findViewById(R.id.image_star_2);
        this.starImage3 = findViewById(R.id.image_star_3);
        this.starImage4 = findViewById(R.id.image_star_4);
        this.starImage5 = findViewById(R.id.image_star_5);
        this.heartRateContainer = findViewById(R.id.heart_rate_container);
        this.countdownView = findViewById(R.id.label_countdown);
        this.heartRateView = findViewById(R.id.label_heart_rate);
        this.promptView = findViewById(R.id.label_measurement_prompt);

        anuraIcon.setVisibility(showAnuraIcon ? VISIBLE : INVISIBLE);
        whiteLabelView.setVisibility(showWhiteLabel ? VISIBLE : INVISIBLE);
        // The showStars attribute controls the inner list, not opticalQualityContainer.
        opticalQualityList.setVisibility(showStars ? VISIBLE : INVISIBLE);
        // Unlike showHeartRate(), this ignores measurementConfig, which is still null here, and
        // sets only the container, leaving heartRateView's own visibility as the layout gives it.
        heartRateContainer.setVisibility(showHeartRate ? VISIBLE : INVISIBLE);
        countdownView.setVisibility(showCountdown ? VISIBLE : INVISIBLE);
        promptView.setVisibility(showPromptMsg ? VISIBLE : INVISIBLE);
        whiteLabelView.setText(whiteLabel);
        heartRateView.setText(heartRate);
        promptView.setText(promptMsg);
        countdownView.setText(countdown);
        
        // A single value per property animates from the container's current scale to 1.2. With 300
        // ms, infinite repeats and REVERSE, a scale of 1.0 goes to 1.2 in 300 ms and back in the
        // next 300 ms, one beat every 600 ms until cancel.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(heartRateContainer, pvhX, pvhY);
        pulseAnimator.setDuration(300);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        promptView.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
        countdownView.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
    }

    /************************************************************************************************
     * Accessors
     ***********************************************************************************************/
    public ImageView getAnuraIconIv() {
        return anuraIcon;
    }

    public String getPromptMsg() {
        // Reads the text back from the view, so it reflects setPromptMsg or the XML value, and is
        // an empty string when neither set any text.
        return promptView.getText().toString();
    }

    public AbstractTrackerView getTracker() {
        return tracker;
    }

    public GLSurfaceViewTracker getTrackerImageView() {
        return glSurfaceTracker;
    }

    /************************************************************************************************
     * Overrides
     ***********************************************************************************************/
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only forwards to RelativeLayout; no sizing logic runs here.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /************************************************************************************************
     * Functions
     ***********************************************************************************************/
    public void reset() {
        // showHeartRate(false) does nothing when the configuration disables heart rate, and the
        // texts and countdown are left as they are. Clearing heartBeating lets the next
        // startHeartBeating run the animator again.
        showHeartRate(false);
        showStars(false);
        pulseAnimator.cancel();
        heartBeating = false;
    }

    public void setCountdown(String timeValue) {
        countdownView.setText(timeValue);
    }

    public void setCountdownTextColor(int color) {
        countdownView.setTextColor(color);
    }

    public void setHeartRate(String hr) {
        heartRateView.setText(hr);
    }

    public void setIconHeightFromTop(int pixels) {
        // The cast needs the icon's parent to give it margin-capable params, and setLayoutParams
        // is called again so the new margin triggers a layout pass; the value is in raw pixels.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) anuraIcon.getLayoutParams();
        params.topMargin = pixels;
        anuraIcon.setLayoutParams(params);
    }

    public void setIconImageResource(int iconImageResource) {
        anuraIcon.setImageResource(iconImageResource);
    }

    public void setMeasurementUIConfiguration(final MeasurementUIConfiguration mConfig) {
        // Stored first because setStars, showHeartRate and reset read it later.
        measurementConfig = mConfig;

        tracker.setMeasurementUIConfiguration(mConfig);
        setPromptMsgColor(measurementConfig.getStatusMessagesTextColor());
        setCountdownTextColor(mConfig.getTimerTextColor());
        // getHeartRateImage must be a drawable resource id; ResourcesCompat.getDrawable throws
        // Resources.NotFoundException otherwise.
        heartRateContainer.setBackground(
                ResourcesCompat.getDrawable(getResources(), mConfig.getHeartRateImage(), null));

        // OVAL outlines put the icon at the top edge (0 px); any other style pushes it down 20 px.
        if (mConfig.getMeasurementOutlineStyle() == MeasurementUIConfiguration.MeasurementOutlineStyle.OVAL) {
            setIconHeightFromTop(0);
        }
        else {
            setIconHeightFromTop(20);
        }
    }

    public void setPromptMsg(String promptMsg) {
        promptView.setText(promptMsg);
    }

    public void setPromptMsgColor(int color) {
        promptView.setTextColor(color);
    }

    public void setStars(float numberOfStars) {
        // Both images come from measurementConfig, so this needs setMeasurementUIConfiguration to
        // have run.
        final int starUnfilledResource = measurementConfig.getLightingQualityStarsEmptyImage();
        final int starResource = measurementConfig.getLightingQualityStarsFilledImage();

        // set all stars as unfilled and update based on number of stars
        ViewBackgrounds.applyBackgroundResource(this, starUnfilledResource, starImage1);
        ViewBackgrounds.applyBackgroundResource(this, starUnfilledResource, starImage2);
        ViewBackgrounds.applyBackgroundResource(this, starUnfilledResource, starImage5);
        ViewBackgrounds.applyBackgroundResource(this, starUnfilledResource, starImage4);
        ViewBackgrounds.applyBackgroundResource(this, starUnfilledResource, starImage3);

        // Each band maps to a star count by rounding up. 0.0 to 1.0 fills one star, 2.5 falls in
        // (2, 3] and fills three, and 5.0 fills all five. Negative values, values above 5 and NaN
        // match no band and leave all five empty. A score of exactly 0 still shows one filled
        // star.
        if (numberOfStars >= 0.0f && numberOfStars <= 1.0f) {
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage1);
        } else if (numberOfStars > 1.0f && numberOfStars <= 2.0f) {
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage1);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage2);
        } else if (numberOfStars > 2.0f && numberOfStars <= 3.0f) {
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage1);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage2);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage3);
        } else if (numberOfStars > 3.0f && numberOfStars <= 4.0f) {
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage1);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage2);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage3);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage4);
        } else if (numberOfStars > 4.0f && numberOfStars <= 5.0f) {
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage1);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage2);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage3);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage4);
            ViewBackgrounds.applyBackgroundResource(this, starResource, starImage5);
        }
    }

    public void setStarsPosition(int left, int top, int right, int bottom) {

        // LayoutParams here is RelativeLayout.LayoutParams. The new object replaces the
        // container's params, so any size or rules the layout file gave it are dropped, and it
        // fills its parent minus these pixel margins.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        lp.setMargins(left,top,right,bottom);

        opticalQualityContainer.setLayoutParams(lp);
    }

    public void setWhiteLabel(String whiteLabel) {
        whiteLabelView.setText(whiteLabel);
    }

    public void showAnuraIcon(boolean show) {
        anuraIcon.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showCountdown(boolean show) {
        countdownView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showHeartRate(boolean show) {
        // When the configuration turns heart rate off, both calls are skipped and the current
        // visibility stays, including the value set from XML in init.
        if (measurementConfig.getShowHeartRateDuringMeasurement()) {
            heartRateContainer.setVisibility(show ? VISIBLE : INVISIBLE);
            heartRateView.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Show or hide the status message.
     * @param show true shows the message . otherwise hide it .
     */
    public void showPromptMsg(boolean show) {
        promptView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showStars(boolean show) {
        // Changes the list only, not opticalQualityContainer.
        opticalQualityList.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void showWhiteLabel(boolean show) {
        whiteLabelView.setVisibility(show ? VISIBLE : INVISIBLE);
    }


    public void startHeartBeating() {
        // The flag keeps a second call from restarting the running animator; only reset clears it.
        if (!heartBeating) {
            pulseAnimator.start();
            heartBeating = true;
        }
    }
}
