package com.velsaren.monitor.feature.diet.camera.ui.activity

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.dispatch5.DispatchLambda
import ai.dordevik.anurasdk.output.camera3.FoodRecordEditorActionListener
import ai.dordevik.anurasdk.output.camera3.IngredientFocusListener
import ai.dordevik.anurasdk.output.camera3.NumberInputFilter
import ai.dordevik.anurasdk.output.camera3.RecordActivityClickListener
import ai.dordevik.anurasdk.output.camera3.RecordActivityInsetsListener
import ai.dordevik.anurasdk.output.camera4.FoodRecordViewModel
import ai.dordevik.anurasdk.output.codec2.FloatFormat
import ai.dordevik.anurasdk.output.holder.ExerciseItemHolder
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.model.NutritionalValues
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The food record page: the analysed foods of a photo with their weights and nutrients. Changing
 * a weight rescales that food; a food can be removed; the record button adds the foods to the diet
 * diary, for the meal the diary named or one the user picks.
 */
class CameraFoodRecordActivity : AppCompatActivity() {

    class Binding(
        val root: View,
        val statusBar: View,
        val foodContainer: LinearLayout,
        val calories: TextView,
        val protein: TextView,
        val fat: TextView,
        val carbs: TextView,
        val record: TextView,
    )

    var binding: Binding? = null

    /** The foods as they will be recorded, in the order of the rows in foodContainer. */
    val foodItems = ArrayList<CameraFoodAnalysisItemBean>()

    val viewModel: FoodRecordViewModel by lazy { SwitchSupplier(24, this).invoke() as FoodRecordViewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.aijkjcy_activity_camera_food_record, null, false)
        val binding = Binding(
            root,
            root.findViewById(R.id.v_status_bar),
            root.findViewById(R.id.ll_food_container),
            root.findViewById(R.id.tv_total_calories),
            root.findViewById(R.id.tv_total_protein),
            root.findViewById(R.id.tv_total_fat),
            root.findViewById(R.id.tv_total_carbs),
            root.findViewById(R.id.tv_record),
        )
        this.binding = binding
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(root, RecordActivityInsetsListener(this))
        root.findViewById<View>(R.id.iv_back).setOnClickListener(RecordActivityClickListener(this, 0))
        binding.record.setOnClickListener(RecordActivityClickListener(this, 1))

        intent.getStringExtra("key_food_record_data")?.let { data ->
            Json.decodeFromString(ListSerializer(CameraFoodAnalysisItemBean.serializer()), data).forEach { item ->
                foodItems.add(item)
                addFoodRow(item)
            }
        }
        showNutritionValues(sumNutrition(foodItems))

        // A saved food is announced and the page closes (DispatchLambda kind 5); a failure is told.
        val onSaved = DispatchLambda(5, this)
        viewModel.addResult.observe(this) { success ->
            onSaved(success)
            if (!success) {
                Toast.makeText(this, getString(R.string.aijkjcy_dialog_net_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun addFoodRow(item: CameraFoodAnalysisItemBean) {
        val container = binding!!.foodContainer
        val row = layoutInflater.inflate(R.layout.aijkjcy_layout_food_weight_item, container, false) as FrameLayout
        // The food as analysed, that a new weight scales from.
        row.tag = item
        row.findViewById<TextView>(R.id.tv_name).text = item.name
        row.findViewById<TextView>(R.id.tv_cal).text = getString(R.string.aijkjcy_format_kcal, item.calories ?: 0f)
        val weight = row.findViewById<EditText>(R.id.et_weight)
        weight.setText(item.weight?.toString())
        weight.filters = arrayOf<InputFilter>(NumberInputFilter())
        weight.setOnEditorActionListener(FoodRecordEditorActionListener(this))
        weight.doAfterTextChanged { text -> onWeightChanged(row, text?.toString().orEmpty()) }
        // Leaving the field commits the weight (an empty one goes back to the analysed weight); while
        // the field has focus, the done icon stands in place of the unit and the edit icon.
        val rowHolder = ExerciseItemHolder(row, row.findViewById(R.id.fl_weight), weight, row.findViewById(R.id.tv_unit),
            row.findViewById(R.id.iv_edit), row.findViewById(R.id.iv_done))
        weight.onFocusChangeListener = IngredientFocusListener(rowHolder, item, this, 2)
        row.findViewById<View>(R.id.iv_delete).setOnClickListener(ClickDispatcher(9, this, rowHolder))
        container.addView(row)
    }

    /** An empty weight leaves the food without an amount, and recording stays off until it has one. */
    private fun onWeightChanged(row: View, text: String) {
        val index = binding!!.foodContainer.indexOfChild(row)
        if (index < 0) return
        val analysed = row.tag as CameraFoodAnalysisItemBean
        val weight = text.toIntOrNull()
        val scale = if (weight == null || analysed.weight == null || analysed.weight == 0) 0f else weight.toFloat() / analysed.weight
        val item = analysed.copy(
            weight = weight,
            calories = (analysed.calories ?: 0f) * scale,
            protein = (analysed.protein ?: 0f) * scale,
            fat = (analysed.fat ?: 0f) * scale,
            carbs = (analysed.carbs ?: 0f) * scale,
        )
        foodItems[index] = item
        row.findViewById<TextView>(R.id.tv_cal).text = getString(R.string.aijkjcy_format_kcal, item.calories)
        showNutritionValues(sumNutrition(foodItems))
    }

    fun showNutritionValues(values: NutritionalValues) {
        val binding = binding!!
        binding.calories.text = getString(R.string.aijkjcy_format_kcal, values.totalCalories)
        binding.protein.text = getString(R.string.aijkjcy_format_gram, FloatFormat.formatOneDecimal(values.totalProtein))
        binding.fat.text = getString(R.string.aijkjcy_format_gram, FloatFormat.formatOneDecimal(values.totalFat))
        binding.carbs.text = getString(R.string.aijkjcy_format_gram, FloatFormat.formatOneDecimal(values.totalCarbs))
        binding.record.isEnabled = foodItems.isNotEmpty() && foodItems.all { it.weight != null }
    }

    /** When the last press on the page began, and the longest press that still counts as a tap (ms). */
    @JvmField
    var lastUpdateTime = 0L

    @JvmField
    val maxWeightGrams = 200

    fun hideKeyboard() {
        val view = currentFocus
        if (view is EditText) {
            view.clearFocus()
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    companion object {
        @JvmField
        val initMarker = 0

        /** The nutrients of all the foods together. */
        @JvmStatic
        fun sumNutrition(foodItems: List<CameraFoodAnalysisItemBean>) = NutritionalValues(
            totalProtein = foodItems.sumOf { (it.protein ?: 0f).toDouble() }.toFloat(),
            totalFat = foodItems.sumOf { (it.fat ?: 0f).toDouble() }.toFloat(),
            totalCarbs = foodItems.sumOf { (it.carbs ?: 0f).toDouble() }.toFloat(),
            totalCalories = foodItems.sumOf { (it.calories ?: 0f).toDouble() }.toFloat(),
        )
    }
}
