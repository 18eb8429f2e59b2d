/*
 * Holds the views of one of several layouts. Each public constructor takes the views of one layout
 * and leaves the other groups' fields null. variant records which layout the object was built
 * from: the card constructor always sets 8, and the others take it from the caller. The two
 * retain-dialog constructors share the pay-channel and pay-button setup through the private
 * constructor and then add their own views. bind builds the home card from an inflated view and
 * fails on the first child id it cannot find.
 */
package ai.dordevik.anurasdk.output.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velsaren.monitor.R;

/**
 * View binding shared by several layouts; variant tells which one it was built from:
 * 6 the self-test question page, 7 the self-test result page, 8 the home's health-manage card
 * (layout_sub_home_health_manage), 3 the retain dialog on leaving the report (aijkjcy_dialog_sub_retain),
 * 4 the unpaid retain dialog (aijkjcy_dialog_sub_unpaid_retain); the measured home's health index row
 * (aijkjcy_item_home_new_ai_health_index_status) is built with 8 too, by HealthIndexAdapter.
 */
public final class BloodOxygenMeasureBinding implements ViewBinding {
    /**
     * Callers rely on this value to know which of the field groups below are filled.
     */
    public final int variant;
    public final ViewGroup root;
    /**
     * Self-test question page views, set only by the constructor that takes a ViewPager2 and a
     * progress indicator.
     */
    public View closeQuestion, nextBtn, prevBtn, progressBar, progressText, questionBottom, questionPager,
            questionStatusBar;
    /**
     * Health-manage card views. bind stores the blood-oxygen entrance in measureButton and the
     * heart-rate entrance in measureCard.
     */
    public View measureButton, measureCard, bloodOxygenValueContainer, bloodOxygenEmpty, bloodOxygenValue,
            hrValueContainer, hrEmpty, hrValue;
    /**
     * Self-test result page views, set only by the NestedScrollView constructor.
     */
    public View goToMeasure, reportBack, reportLevel, reportScore, reportStatusBar, reportSuggestion,
            reportTestName, reportTime;
    /**
     * Pay-channel views shared by both retain dialogs, set through the private constructor.
     */
    public ImageView alipayCheckImg, wechatCheckImg;
    public ConstraintLayout alipayContainer, wechatContainer;
    /**
     * healthSummaryText and productDesc belong to the ConstraintLayout-root dialog, and
     * discountType, discountValue and subDesc to the FrameLayout-root one; both dialogs set
     * subBtPay.
     */
    public TextView healthSummaryText, productDesc, subBtPay, discountType, discountValue, subDesc;
    public ViewPager2 subPageBannerView;
    /**
     * Health index row views, set only by the first constructor.
     */
    public ImageView icon, mask, statusImg;
    public TextView indexName, status, unit, value;
    public LinearLayout statusTitleContainer;

    /**
     * Fills only the health index row's fields; the caller passes the variant.
     */
    public BloodOxygenMeasureBinding(ConstraintLayout root, ImageView icon, TextView indexName, ImageView mask,
            TextView status, ImageView statusImg, LinearLayout statusTitleContainer, TextView unit, TextView value,
            int variant) {
        this.variant = variant;
        this.root = root;
        this.icon = icon;
        this.indexName = indexName;
        this.mask = mask;
        this.status = status;
        this.statusImg = statusImg;
        this.statusTitleContainer = statusTitleContainer;
        this.unit = unit;
        this.value = value;
    }

    /**
     * Fills only the question page's fields.
     */
    public BloodOxygenMeasureBinding(ConstraintLayout root, ImageView closeQuestion, TextView nextBtn, TextView prevBtn,
            LinearProgressIndicator progressBar, TextView progressText, LinearLayout questionBottom,
            ViewPager2 questionPager, View questionStatusBar, int variant) {
        this.variant = variant;
        this.root = root;
        this.closeQuestion = closeQuestion;
        this.nextBtn = nextBtn;
        this.prevBtn = prevBtn;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.questionBottom = questionBottom;
        this.questionPager = questionPager;
        this.questionStatusBar = questionStatusBar;
    }

    /**
     * The result page's root is a scroll view, which is why root is typed as ViewGroup rather than
     * a specific layout.
     */
    public BloodOxygenMeasureBinding(NestedScrollView root, TextView goToMeasure, ImageView reportBack,
            TextView reportLevel, TextView reportScore, View reportStatusBar, TextView reportSuggestion,
            TextView reportTestName, TextView reportTime, int variant) {
        this.variant = variant;
        this.root = root;
        this.goToMeasure = goToMeasure;
        this.reportBack = reportBack;
        this.reportLevel = reportLevel;
        this.reportScore = reportScore;
        this.reportStatusBar = reportStatusBar;
        this.reportSuggestion = reportSuggestion;
        this.reportTestName = reportTestName;
        this.reportTime = reportTime;
    }

    /**
     * Takes no variant parameter, so a card built this way is always variant 8.
     */
    public BloodOxygenMeasureBinding(ConstraintLayout root, ConstraintLayout measureButton, ConstraintLayout measureCard,
            LinearLayout bloodOxygenValueContainer, TextView bloodOxygenEmpty, TextView bloodOxygenValue,
            LinearLayout hrValueContainer, TextView hrEmpty, TextView hrValue) {
        this.variant = 8;
        this.root = root;
        this.measureButton = measureButton;
        this.measureCard = measureCard;
        this.bloodOxygenValueContainer = bloodOxygenValueContainer;
        this.bloodOxygenEmpty = bloodOxygenEmpty;
        this.bloodOxygenValue = bloodOxygenValue;
        this.hrValueContainer = hrValueContainer;
        this.hrEmpty = hrEmpty;
        this.hrValue = hrValue;
    }

    /**
     * Retain dialog with a ConstraintLayout root: the shared pay views are set first, then the
     * summary, the description and the banner pager.
     */
    public BloodOxygenMeasureBinding(ConstraintLayout root, ImageView alipayCheckImg, ConstraintLayout alipayContainer,
            TextView healthSummaryText, TextView productDesc, TextView subBtPay, ViewPager2 subPageBannerView,
            ImageView wechatCheckImg, ConstraintLayout wechatContainer, int variant) {
        this(root, alipayCheckImg, alipayContainer, wechatCheckImg, wechatContainer, subBtPay, variant);
        this.healthSummaryText = healthSummaryText;
        this.productDesc = productDesc;
        this.subPageBannerView = subPageBannerView;
    }

    /**
     * Retain dialog with a FrameLayout root: it carries a discount type, a discount value and a
     * description instead of a banner.
     */
    public BloodOxygenMeasureBinding(FrameLayout root, ImageView alipayCheckImg, ConstraintLayout alipayContainer,
            TextView discountType, TextView discountValue, TextView subBtPay, TextView subDesc, ImageView wechatCheckImg,
            ConstraintLayout wechatContainer, int variant) {
        this(root, alipayCheckImg, alipayContainer, wechatCheckImg, wechatContainer, subBtPay, variant);
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.subDesc = subDesc;
    }

    /** The pay-channel choice and pay button both retain dialogs have. */
    private BloodOxygenMeasureBinding(ViewGroup root, ImageView alipayCheckImg, ConstraintLayout alipayContainer,
            ImageView wechatCheckImg, ConstraintLayout wechatContainer, TextView subBtPay, int variant) {
        this.variant = variant;
        this.root = root;
        this.alipayCheckImg = alipayCheckImg;
        this.alipayContainer = alipayContainer;
        this.wechatCheckImg = wechatCheckImg;
        this.wechatContainer = wechatContainer;
        this.subBtPay = subBtPay;
    }

    /** Binds the home's health-manage card: the blood-oxygen entrance and the heart-rate entrance. */
    public static BloodOxygenMeasureBinding bind(View view) {
        // The id order fixes the casts below: the two entrances at 0 and 1, then for blood oxygen
        // and then heart rate a value container, an empty text and a value text.
        int[] ids = {R.id.blood_oxygen_entrance, R.id.hr_entrance, R.id.blood_oxygen_value_container, R.id.blood_oxygen_empty,
                R.id.blood_oxygen_value, R.id.hr_value_container, R.id.hr_empty, R.id.hr_value};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // The first missing id stops binding with a NullPointerException that names the id's
            // resource; for example, a layout lacking hr_empty fails at index 6, and later ids are
            // never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The casts assume each view's type, and the root itself must be a ConstraintLayout; a
        // different type throws ClassCastException.
        return new BloodOxygenMeasureBinding((ConstraintLayout) view, (ConstraintLayout) views[0], (ConstraintLayout) views[1],
                (LinearLayout) views[2], (TextView) views[3], (TextView) views[4], (LinearLayout) views[5], (TextView) views[6],
                (TextView) views[7]);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
