/*
 * Groups attribute IDs by custom view: each int[] lists the attributes that view reads, and each
 * companion int gives a position in that array. That position is how a TypedArray from
 * Context.obtainStyledAttributes is indexed; for example, reading index ArcProgressBar_progress,
 * which is 1, returns the value for attribute 0x7f0404b8. Every array is sorted by rising ID, so
 * the index values follow that order and not the order the constants are declared in.
 */
package com.velsaren.monitor;

public final class R$styleable {

    public static int[] ArcProgressBar = {0x7f0403bc, 0x7f0404b8, 0x7f0405a5};
    public static int ArcProgressBar_max_progress = 0;
    public static int ArcProgressBar_progress = 1;
    public static int ArcProgressBar_strokeWidth = 2;
    public static int[] FaceMeasureProgress = {0x7f040228, 0x7f040229, 0x7f04022a};
    public static int FaceMeasureProgress_face_measure_progressColor = 0;
    public static int FaceMeasureProgress_face_measure_textColor = 1;
    public static int FaceMeasureProgress_face_measure_trackColor = 2;
    public static int[] HealthAnalysisScoreView = {0x7f0402d3, 0x7f0405a2, 0x7f040664};
    public static int HealthAnalysisScoreView_isScoreBold = 0;
    public static int HealthAnalysisScoreView_statusBgColor = 1;
    public static int HealthAnalysisScoreView_trackColor = 2;
    public static int[] HomePulseNewIndexProgress = {0x7f0401f4, 0x7f04058d};
    public static int HomePulseNewIndexProgress_endColor = 0;
    public static int HomePulseNewIndexProgress_startColor = 1;
    /**
     * Platform attributes with 0x0101 IDs sort ahead of app attributes, so android_textSize takes
     * index 0 and the app's dividerSize only index 4.
     */
    public static int[] HorizontalPicker = {0x01010095, 0x01010098, 0x010100ab, 0x0101021d, 0x7f0401ca, 0x7f040530, 0x7f040622, 0x7f040683};
    public static int HorizontalPicker_android_ellipsize = 2;
    public static int HorizontalPicker_android_marqueeRepeatLimit = 3;
    public static int HorizontalPicker_android_textColor = 1;
    public static int HorizontalPicker_android_textSize = 0;
    public static int HorizontalPicker_dividerSize = 4;
    public static int HorizontalPicker_sideItems = 5;
    public static int HorizontalPicker_textSizeSelected = 6;
    public static int HorizontalPicker_values = 7;
    public static int[] VideoProgressView = {0x7f0403bc, 0x7f0404b8, 0x7f0404bc, 0x7f0404bd};
    public static int VideoProgressView_max_progress = 0;
    public static int VideoProgressView_progress = 1;
    public static int VideoProgressView_progress_background_color = 2;
    public static int VideoProgressView_progress_color = 3;

    private R$styleable() {
    }
}
