package ai.dordevik.anurasdk.views.utils

import ai.dordevik.anurasdk.R

/**
 * Class to store measurement UI configuration with default Anura settings.
 */
open class MeasurementUIConfiguration(

    open var measurementOutlineStyle: MeasurementOutlineStyle = MeasurementOutlineStyle.OVAL,

    // true to show the histograms
    open var showHistograms: Boolean = false,

    open var overlayBackgroundColor: Int = AnuraMeasurementUIColors.White.color,
    open var measurementOutlineActiveColor: Int = AnuraMeasurementUIColors.DarkGreen.color,
    open var measurementOutlineInactiveColor: Int = AnuraMeasurementUIColors.DarkBlue.color,

    open var histogramActiveColor: Int = AnuraMeasurementUIColors.Red.color,
    open var histogramInactiveColor: Int = AnuraMeasurementUIColors.LightGray.color,

    open var statusMessagesTextColor: Int = AnuraMeasurementUIColors.DarkBlue.color,
    open var timerTextColor: Int = AnuraMeasurementUIColors.Black.color,

    open var showOverlay: Boolean = true,
    open var lightingQualityStarsFilledImage: Int = R.drawable.ic_star_green_24dp,
    open var lightingQualityStarsEmptyImage: Int = R.drawable.ic_star_border_black_24dp,
    open var heartRateImage: Int = R.drawable.ic_heart_nura,

    open var showHeartRateDuringMeasurement: Boolean = true
    ) {

    enum class MeasurementOutlineStyle {
        CIRCLE, OVAL,
    }

    companion object {
        // Measurement UI size
        const val MEASUREMENT_CIRCLE_SCREEN_HEIGHT_PERCENTAGE = 0.18f // outline height in percentage of screen
        /**
         * 0.45 of the circle mask's size, e.g. a 400 px mask gives a 180 px outline.
         */
        const val MEASUREMENT_CIRCLE_OUTLINE_RATIO = 0.45f // The ratio of the circle outline drawn in the center of the circle mask
        /**
         * 1.0 leaves the outline size unchanged.
         */
        const val MEASUREMENT_CIRCLE_SCALE_FACTOR = 1.0f // Factor to scale the outline drawn in front of the face
        const val MEASUREMENT_OVAL_OUTLINE_RATIO = 0.6f
        /**
         * 0.85 shrinks the oval outline, e.g. 200 px becomes 170 px.
         */
        const val MEASUREMENT_OVAL_SCALE_FACTOR =  0.85f

        // Default for the legacy anura-ui app.
        @JvmField
        val anuraDefaultLegacyUIConfiguration : MeasurementUIConfiguration =
            MeasurementUIConfiguration(
                showHistograms = true,
                overlayBackgroundColor = AnuraMeasurementUIColors.DarkTransparentBlack.color,
                measurementOutlineStyle = MeasurementOutlineStyle.CIRCLE,
                measurementOutlineInactiveColor = AnuraMeasurementUIColors.White.color,
                histogramActiveColor = AnuraMeasurementUIColors.Red.color,
                histogramInactiveColor = AnuraMeasurementUIColors.White.color,
                statusMessagesTextColor = AnuraMeasurementUIColors.White.color,
                timerTextColor = AnuraMeasurementUIColors.White.color
            )
    }
}
