/*
 * Holds the views of one of two layouts so callers reach them without lookups, and gives its root
 * to the view-binding machinery. Each constructor sets only its own layout's views and leaves the
 * other set unassigned, so a caller must read only the fields that match the constructor it used.
 */
package ai.dordevik.anurasdk.output.holder

import ai.dordevik.anuracream.ui.views.MeasurementView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of two layouts, each constructor binding one of them: the SDK measuring screen
 * (aijkjcy_fragment_real_front_camera_measure) and a food's weight row on the food record page
 * (aijkjcy_layout_food_weight_item).
 */
class ExerciseItemHolder : ViewBinding {
    /**
     * Set by both constructors, to the measuring screen's resRoot or the weight row's root, and
     * returned by getRoot.
     */
    private val rootView: View
    val kind: Int
    /**
     * Reading any of these fields that the chosen constructor did not set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resRoot: ConstraintLayout
    lateinit var analysisContainer: ConstraintLayout
    lateinit var ivBack: ImageView
    lateinit var heartRateSpacer: Space
    lateinit var measurementView: MeasurementView
    lateinit var opticalQualitySpacer: Space
    lateinit var inputFrame: FrameLayout
    lateinit var weightInput: EditText
    lateinit var unitText: TextView
    lateinit var editIcon: ImageView
    lateinit var doneIcon: ImageView

    /**
     * The measuring screen's constructor, the only one that takes kind from its caller.
     */
    constructor(
        resRoot: ConstraintLayout,
        analysisContainer: ConstraintLayout,
        ivBack: ImageView,
        heartRateSpacer: Space,
        measurementView: MeasurementView,
        opticalQualitySpacer: Space,
        kind: Int,
    ) {
        rootView = resRoot
        this.kind = kind
        this.resRoot = resRoot
        this.analysisContainer = analysisContainer
        this.ivBack = ivBack
        this.heartRateSpacer = heartRateSpacer
        this.measurementView = measurementView
        this.opticalQualitySpacer = opticalQualitySpacer
    }

    /**
     * The weight row's constructor: kind is fixed at 0, and all measuring-screen fields stay
     * unassigned.
     */
    constructor(
        root: FrameLayout,
        inputFrame: FrameLayout,
        weightInput: EditText,
        unitText: TextView,
        editIcon: ImageView,
        doneIcon: ImageView,
    ) {
        rootView = root
        kind = 0
        this.inputFrame = inputFrame
        this.weightInput = weightInput
        this.unitText = unitText
        this.editIcon = editIcon
        this.doneIcon = doneIcon
    }

    override fun getRoot(): View = rootView
}
