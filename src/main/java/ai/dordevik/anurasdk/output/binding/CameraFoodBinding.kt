/*
 * Holds the views of one of three layouts behind a single ViewBinding type: a caller picks the
 * constructor for the layout it inflated, and only that constructor's group of lateinit fields
 * gets assigned. Every constructor stores its root in rootView, which getRoot returns, so the root
 * is available whatever layout was bound. Any field the chosen constructor skipped stays
 * uninitialised. Reading it throws UninitializedPropertyAccessException rather than giving null,
 * so code using an instance must already know which layout it wraps.
 */
package ai.dordevik.anurasdk.output.binding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView

/**
 * View binding shared by several layouts; each constructor binds one of them, and only that
 * layout's views are set: bottom_sheet_user_profile_step1 (gender and age),
 * bottom_sheet_user_profile_step2 (height, weight and BMI) and aijkjcy_activity_camera_food (the
 * recognised foods).
 */
class CameraFoodBinding : ViewBinding {
    /**
     * Not lateinit and assigned by every constructor, so getRoot can never hit an uninitialised
     * value.
     */
    private val rootView: View
    /**
     * Set only by the two LinearLayout-rooted constructors. The food-layout constructor has a
     * FrameLayout root, which cannot go here, so for that layout this field stays uninitialised.
     */
    lateinit var rootLayout: LinearLayout
    /**
     * From here to genderMaleLabel, fields are assigned only by the first constructor.
     */
    lateinit var ageRuler: RulerPickerView
    lateinit var ageValue: TextView
    lateinit var btnContinue: TextView
    lateinit var genderFemale: LinearLayout
    lateinit var genderFemaleImg: ImageView
    lateinit var genderFemaleLabel: TextView
    lateinit var genderMale: LinearLayout
    lateinit var genderMaleImg: ImageView
    lateinit var genderMaleLabel: TextView
    /**
     * From here to weightValue, fields are assigned only by the second constructor.
     */
    lateinit var bmiValue: TextView
    lateinit var btnAnalyze: TextView
    lateinit var heightRuler: RulerPickerView
    lateinit var heightUnitCm: TextView
    lateinit var heightUnitFt: TextView
    lateinit var heightUnit: TextView
    lateinit var heightValue: TextView
    lateinit var weightRuler: RulerPickerView
    lateinit var weightUnitKg: TextView
    lateinit var weightUnit: TextView
    lateinit var weightUnitLbs: TextView
    lateinit var weightValue: TextView
    /**
     * From here to statusBar, fields are assigned only by the FrameLayout-rooted constructor.
     */
    lateinit var backIcon: AppCompatImageView
    lateinit var photoImage: ImageView
    lateinit var llFoodIngredients: LinearLayout
    lateinit var foodList: RecyclerView
    lateinit var scrollView: NestedScrollView
    lateinit var addFoodText: TextView
    lateinit var continueText: TextView
    lateinit var currentFoodInput: EditText
    lateinit var statusBar: View

    constructor(
        rootLayout: LinearLayout, ageRuler: RulerPickerView, ageValue: TextView, btnContinue: TextView,
        genderFemale: LinearLayout, genderFemaleImg: ImageView, genderFemaleLabel: TextView,
        genderMale: LinearLayout, genderMaleImg: ImageView, genderMaleLabel: TextView,
    ) {
        // The same LinearLayout goes into rootView and rootLayout, so getRoot() and rootLayout
        // return one object for this layout.
        rootView = rootLayout
        this.rootLayout = rootLayout
        this.ageRuler = ageRuler
        this.ageValue = ageValue
        this.btnContinue = btnContinue
        this.genderFemale = genderFemale
        this.genderFemaleImg = genderFemaleImg
        this.genderFemaleLabel = genderFemaleLabel
        this.genderMale = genderMale
        this.genderMaleImg = genderMaleImg
        this.genderMaleLabel = genderMaleLabel
    }

    constructor(
        rootLayout: LinearLayout, bmiValue: TextView, btnAnalyze: TextView, heightRuler: RulerPickerView,
        heightUnitCm: TextView, heightUnitFt: TextView, heightUnit: TextView, heightValue: TextView,
        weightRuler: RulerPickerView, weightUnitKg: TextView, weightUnit: TextView, weightUnitLbs: TextView,
        weightValue: TextView,
    ) {
        // As in the first constructor, rootView and rootLayout end up as the same view.
        rootView = rootLayout
        this.rootLayout = rootLayout
        this.bmiValue = bmiValue
        this.btnAnalyze = btnAnalyze
        this.heightRuler = heightRuler
        this.heightUnitCm = heightUnitCm
        this.heightUnitFt = heightUnitFt
        this.heightUnit = heightUnit
        this.heightValue = heightValue
        this.weightRuler = weightRuler
        this.weightUnitKg = weightUnitKg
        this.weightUnit = weightUnit
        this.weightUnitLbs = weightUnitLbs
        this.weightValue = weightValue
    }

    constructor(
        root: FrameLayout, backIcon: AppCompatImageView, photoImage: ImageView, llFoodIngredients: LinearLayout,
        foodList: RecyclerView, scrollView: NestedScrollView, addFoodText: TextView, continueText: TextView,
        currentFoodInput: EditText, statusBar: View,
    ) {
        // Only rootView receives this root; rootLayout is left unset because its type is
        // LinearLayout.
        rootView = root
        this.backIcon = backIcon
        this.photoImage = photoImage
        this.llFoodIngredients = llFoodIngredients
        this.foodList = foodList
        this.scrollView = scrollView
        this.addFoodText = addFoodText
        this.continueText = continueText
        this.currentFoodInput = currentFoodInput
        this.statusBar = statusBar
    }

    override fun getRoot(): View = rootView
}
