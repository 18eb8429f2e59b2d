/*
 * Shows one day's diet record and lets the user edit it. onCreateView looks up every view by id,
 * puts them into one composite binding, subscribes to view-model and shared LiveData results,
 * loads today's records and starts a week-page load from the stored first-install date.
 * renderRecord stores the incoming DietWrapBean in recordBean and redraws the calorie totals,
 * nutrient bars, each meal's food rows and the exercise rows. findFoodRecord reads recordBean, so
 * it only works after renderRecord has run once. showExerciseDialog and showFoodEditDialog build
 * their dialogs' bindings by hand the same way and attach listeners that hold this fragment.
 */
package com.velsaren.monitor.feature.diet.ui.fragment

import ai.dordevik.anurasdk.output.cache.BindingHolder

import ai.dordevik.anurasdk.output.F8.TenViewBinding
import ai.dordevik.anurasdk.output.camera3.NumberInputFilter
import ai.dordevik.anurasdk.output.R2.ExerciseFieldWatcher
import ai.dordevik.anurasdk.output.dialog3.FoodDeleteClickListener
import ai.dordevik.anurasdk.output.dialog3.FoodEditActionListener2
import ai.dordevik.anurasdk.output.dialog3.RecordClickListener
import ai.dordevik.anurasdk.output.R2.ExerciseEditDialog
import ai.dordevik.anurasdk.output.dietserializers.MealType
import ai.dordevik.anurasdk.output.dietrecord.DietRecordViewModel
import ai.dordevik.anurasdk.output.datetime.DateUtils
import ai.dordevik.anurasdk.output.livedata2.ResultLiveDataHolder
import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder
import ai.dordevik.anurasdk.output.listener.InputWatcher
import ai.dordevik.anurasdk.output.week.DietFragmentRef
import ai.dordevik.anurasdk.output.week.DietMealClickListener
import ai.dordevik.anurasdk.output.week.DietResultCallback
import ai.dordevik.anurasdk.output.week.FoodItemClickListener
import ai.dordevik.anurasdk.output.week.FunctionObserver
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.binding.DietFragmentBinding
import ai.dordevik.anurasdk.output.binding.ExerciseDialogBinding
import ai.dordevik.anurasdk.output.binding.DietWeekBinding
import ai.dordevik.anurasdk.output.binding.ItemIconBinding
import ai.dordevik.anurasdk.output.week.FoodEditClickListener

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.DietCommonBean
import com.velsaren.monitor.feature.diet.camera.model.DietWrapBean
import com.velsaren.monitor.feature.diet.camera.model.ExerciseListItemBean
import com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean
import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DietFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView. Every binding!! elsewhere assumes the
     * view exists, so reaching one after onDestroyView throws NullPointerException.
     */
    var binding: DietFragmentBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so it survives view recreation. Records, results
     * and week pages all arrive through its LiveData.
     */
    val viewModel: DietRecordViewModel by viewModels()
    /**
     * Set in onCreateView to today's date, formatted with DateUtils.formatter. It is lateinit, so
     * reading it before that point throws UninitializedPropertyAccessException.
     */
    lateinit var currentDate: String

    //饮食记录
    lateinit var recordBean: DietWrapBean

    //日期
    var weekDayNames: MutableList<String> = mutableListOf("")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.aijkjcy_fragment_diet, container, false)

        // 1. 日期row
        val incDate = ViewBindings.findChildViewById<View>(view, R.id.inc_date)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_date))
        // Every lookup in this method throws NullPointerException with the missing resource name.
        // A layout that lacks any of these ids therefore fails here, at creation, rather than at
        // first use.
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(incDate, R.id.view_pager)
            ?: throw NullPointerException("Missing required view with ID: " + incDate.resources.getResourceName(R.id.view_pager))
        val weekHeader = ViewBindings.findChildViewById<LinearLayout>(incDate, R.id.week_header)
            ?: throw NullPointerException("Missing required view with ID: " + incDate.resources.getResourceName(R.id.week_header))
        val dateHeaderBinding = DietWeekBinding(incDate as LinearLayout, viewPager, weekHeader, 1)

        // 2. 早餐
        val incBreakfast = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_breakfast)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_breakfast))
        val breakfastPhoto = ViewBindings.findChildViewById<AppCompatImageView>(incBreakfast, R.id.iv_take_breakfast_photo)
            ?: throw NullPointerException("Missing required view with ID: " + incBreakfast.resources.getResourceName(R.id.iv_take_breakfast_photo))
        val breakfastContent = ViewBindings.findChildViewById<LinearLayout>(incBreakfast, R.id.ll_breakfast_content)
            ?: throw NullPointerException("Missing required view with ID: " + incBreakfast.resources.getResourceName(R.id.ll_breakfast_content))
        val breakfastTotal = ViewBindings.findChildViewById<TextView>(incBreakfast, R.id.tv_break_fast_total_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incBreakfast.resources.getResourceName(R.id.tv_break_fast_total_cal))
        val incDietBreakfastBinding = ItemIconBinding(incBreakfast as LinearLayout, breakfastPhoto, breakfastContent, breakfastTotal, 0)

        // 3. 卡路里汇总
        val incDietCal = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_cal)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_cal))
        val pbCab = ViewBindings.findChildViewById<ProgressBar>(incDietCal, R.id.pb_cab)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.pb_cab))
        val pbFat = ViewBindings.findChildViewById<ProgressBar>(incDietCal, R.id.pb_fat)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.pb_fat))
        val pbProtein = ViewBindings.findChildViewById<ProgressBar>(incDietCal, R.id.pb_protein)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.pb_protein))
        val pbRemain = ViewBindings.findChildViewById<ProgressBar>(incDietCal, R.id.pb_remain)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.pb_remain))
        val tvCabPercent = ViewBindings.findChildViewById<TextView>(incDietCal, R.id.tv_cab_percent)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_cab_percent))
        val tvFatPercent = ViewBindings.findChildViewById<TextView>(incDietCal, R.id.tv_fat_percent)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_fat_percent))
        val tvProteinPercent = ViewBindings.findChildViewById<TextView>(incDietCal, R.id.tv_protein_percent)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_protein_percent))
        val tvTotalDietCal = ViewBindings.findChildViewById<AppCompatTextView>(incDietCal, R.id.tv_total_diet_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_total_diet_cal))
        val tvTotalExerciseCal = ViewBindings.findChildViewById<AppCompatTextView>(incDietCal, R.id.tv_total_exercise_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_total_exercise_cal))
        val tvTotalRemainCal = ViewBindings.findChildViewById<AppCompatTextView>(incDietCal, R.id.tv_total_remain_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incDietCal.resources.getResourceName(R.id.tv_total_remain_cal))
        val incCalBinding = TenViewBinding(
            incDietCal as LinearLayout, pbCab, pbFat, pbProtein, pbRemain,
            tvCabPercent, tvFatPercent, tvProteinPercent,
            tvTotalDietCal, tvTotalExerciseCal, tvTotalRemainCal, 4
        )

        // 4. 晚餐
        val incDinner = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_dinner)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_dinner))
        val dinnerPhoto = ViewBindings.findChildViewById<AppCompatImageView>(incDinner, R.id.iv_take_dinner_photo)
            ?: throw NullPointerException("Missing required view with ID: " + incDinner.resources.getResourceName(R.id.iv_take_dinner_photo))
        val dinnerContent = ViewBindings.findChildViewById<LinearLayout>(incDinner, R.id.ll_dinner_content)
            ?: throw NullPointerException("Missing required view with ID: " + incDinner.resources.getResourceName(R.id.ll_dinner_content))
        val dinnerTotal = ViewBindings.findChildViewById<TextView>(incDinner, R.id.tv_dinner_total_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incDinner.resources.getResourceName(R.id.tv_dinner_total_cal))
        val incDietDinnerBinding = ItemIconBinding(incDinner as LinearLayout, dinnerPhoto, dinnerContent, dinnerTotal, 1)

        // 5. 运动
        val incExercise = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_exercise)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_exercise))
        val exerciseContent = ViewBindings.findChildViewById<LinearLayout>(incExercise, R.id.ll_exercise_content)
            ?: throw NullPointerException("Missing required view with ID: " + incExercise.resources.getResourceName(R.id.ll_exercise_content))
        val addExerciseRecord = ViewBindings.findChildViewById<TextView>(incExercise, R.id.tv_add_exercise_record)
            ?: throw NullPointerException("Missing required view with ID: " + incExercise.resources.getResourceName(R.id.tv_add_exercise_record))
        val exerciseTotal = ViewBindings.findChildViewById<TextView>(incExercise, R.id.tv_total_exercise_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incExercise.resources.getResourceName(R.id.tv_total_exercise_cal))
        val incDietExerciseBinding = BindingHolder(
            17, incExercise as LinearLayout, exerciseContent, addExerciseRecord, exerciseTotal
        )

        // 6. 午餐
        val incLunch = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_lunch)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_lunch))
        // The result is discarded. This lookup only makes sure iv_photo exists inside the lunch
        // section.
        ViewBindings.findChildViewById<AppCompatImageView>(incLunch, R.id.iv_photo)
            ?: throw NullPointerException("Missing required view with ID: " + incLunch.resources.getResourceName(R.id.iv_photo))
        val lunchPhoto = ViewBindings.findChildViewById<AppCompatImageView>(incLunch, R.id.iv_take_lunch_photo)
            ?: throw NullPointerException("Missing required view with ID: " + incLunch.resources.getResourceName(R.id.iv_take_lunch_photo))
        val lunchContent = ViewBindings.findChildViewById<LinearLayout>(incLunch, R.id.ll_lunch_content)
            ?: throw NullPointerException("Missing required view with ID: " + incLunch.resources.getResourceName(R.id.ll_lunch_content))
        val lunchTotal = ViewBindings.findChildViewById<TextView>(incLunch, R.id.tv_lunch_total_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incLunch.resources.getResourceName(R.id.tv_lunch_total_cal))
        val incLunchBinding = ItemIconBinding(incLunch as LinearLayout, lunchPhoto, lunchContent, lunchTotal, 2)

        // 7. 加餐
        val incSnack = ViewBindings.findChildViewById<View>(view, R.id.inc_diet_snack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.inc_diet_snack))
        val snackPhoto = ViewBindings.findChildViewById<AppCompatImageView>(incSnack, R.id.iv_take_snack_photo)
            ?: throw NullPointerException("Missing required view with ID: " + incSnack.resources.getResourceName(R.id.iv_take_snack_photo))
        val snackContent = ViewBindings.findChildViewById<LinearLayout>(incSnack, R.id.ll_snack_content)
            ?: throw NullPointerException("Missing required view with ID: " + incSnack.resources.getResourceName(R.id.ll_snack_content))
        val snackTotal = ViewBindings.findChildViewById<TextView>(incSnack, R.id.tv_total_snack_cal)
            ?: throw NullPointerException("Missing required view with ID: " + incSnack.resources.getResourceName(R.id.tv_total_snack_cal))
        val incSnackBinding = ItemIconBinding(incSnack as LinearLayout, snackPhoto, snackContent, snackTotal, 3)

        // This image view is passed into the composite binding. It later gets the sixth
        // DietMealClickListener below.
        val ivAiTakePhoto = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_ai_take_photo)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_ai_take_photo))
        // Like the lunch iv_photo lookup, this only checks that the scroll view exists and keeps
        // nothing.
        ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scrollView))
        val statusBarView = ViewBindings.findChildViewById<View>(view, R.id.v_status_bar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_status_bar))

        // 合并为最终binding
        binding = DietFragmentBinding(
            view as FrameLayout,
            dateHeaderBinding,
            incDietBreakfastBinding,
            incCalBinding,
            incDietDinnerBinding,
            incDietExerciseBinding,
            incLunchBinding,
            incSnackBinding,
            ivAiTakePhoto,
            statusBarView
        )

        // 初始化当前日期
        currentDate = (DateUtils.formatter as SimpleDateFormat)
            .format(Date(System.currentTimeMillis()))
        // All observers below are tied to viewLifecycleOwner, so they detach when the view is
        // destroyed, at the same point where binding becomes null. A recreated view registers a
        // fresh set. Each DietResultCallback gets this fragment and a distinct integer.
        viewModel.records.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 6))
        )
        // ResultLiveDataHolder, StatusLiveDataHolder and SelfTestLiveData are reached statically
        // rather than through this fragment's view model. Other screens can therefore post to them
        // too.
        ResultLiveDataHolder.resultLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 7))
        )
        StatusLiveDataHolder.statusLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 8))
        )
        viewModel.addExerciseResult.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 9))
        )
        viewModel.updateExerciseResult.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 1))
        )
        viewModel.updateFoodResult.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 2))
        )
        viewModel.deleteFoodResult.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 3))
        )
        viewModel.deleteExerciseResult.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 4))
        )
        SelfTestLiveData.top.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 5))
        )

        (binding!!.f as ItemIconBinding).iconImage.setOnClickListener(DietMealClickListener(this, 0))
        (binding!!.j as ItemIconBinding).iconImage.setOnClickListener(DietMealClickListener(this, 1))
        (binding!!.h as ItemIconBinding).iconImage.setOnClickListener(DietMealClickListener(this, 2))
        (binding!!.k as ItemIconBinding).iconImage.setOnClickListener(DietMealClickListener(this, 3))
        ((binding!!.i as BindingHolder).third as TextView)
            .setOnClickListener(DietMealClickListener(this, 4))
        (binding!!.c as AppCompatImageView).setOnClickListener(DietMealClickListener(this, 5))

        // The same date is given as both bounds, so only the current day's records are requested.
        // This must come after currentDate is assigned, or the lateinit read throws.
        viewModel.loadRecords(currentDate, currentDate)
        // Needs both binding and currentDate to be set, which is why it runs here and not earlier
        // in the method.
        updateWeekHeader()
        // 首次安装日期
        val date = (DateUtils.formatter as SimpleDateFormat).format(
            Date(
                requireContext()
                    .getSharedPreferences("diet_configuration", Context.MODE_PRIVATE)
                    .getLong("sp_key_first_install_date", 0)
            )
        )
        // date holds the stored first-install time, formatted with the same formatter as
        // currentDate. If the key was never written, getLong returns 0 and the epoch instant is
        // formatted instead.
        val dietViewModel = viewModel
        @Suppress("UNCHECKED_CAST")
        val initialLoad = ai.dordevik.anurasdk.output.s3.DietWeekPagesLoader(date, dietViewModel, null)
                as suspend CoroutineScope.() -> Unit
        // Launched in viewModelScope, not in a view-bound scope. The load keeps running across
        // view recreation and is cancelled only when the ViewModel is cleared. The cast gives the
        // loader the suspend CoroutineScope receiver type that launch expects.
        dietViewModel.viewModelScope.launch(block = initialLoad)
        // Registered after the load starts. LiveData hands its latest value to a new active
        // observer, so pages posted before this line are still delivered.
        viewModel.weekPages.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DietResultCallback(this, 0))
        )

        return binding!!.b as FrameLayout
    }

    /**
     * Redraws the whole summary from value. The calorie target comes from the stored profile, the
     * totals come from summing the four meals, and each list container is cleared before it is
     * refilled. Calling it repeatedly therefore replaces rows instead of duplicating them.
     */
    fun renderRecord(value: DietWrapBean) {
        recordBean = value
        val context = requireContext()
        // Profile values come from a separate preferences file. When a key is missing, the
        // defaults of age 30 and height 170 are used.
        val preferences = context.getSharedPreferences("your_preferences_name", Context.MODE_PRIVATE)
        val age = preferences.getInt("age_key", 30)           // 默认年龄为30
        val height = preferences.getFloat("height_key", 170f)   // 默认身高为170cm

        // 判断性别；未设置性别时使用通用公式
        val weight = if (preferences.contains("is_girl_key")) {
            val isGirl = preferences.getBoolean("is_girl_key", false)
            if (isGirl) {
                // Worked example with the defaults: 655 + 621.595 + 170*1.85 − 30*4.676 = 1276.595
                // + 314.5 − 140.28 = 1450.815.
                655f + 621.595f + height * 1.85f - age * 4.676f
            } else {
                // Worked example with the defaults: 66 + 893.75 + 170*5.003 − 30*6.775 = 959.75 +
                // 850.51 − 203.25 = 1607.01.
                66f + 893.75f + height * 5.003f - age * 6.775f
            }
        } else {
            // Worked example with the defaults: 661 + 624 + 170*1.72 − 30*4.7 = 1285 + 292.4 − 141
            // = 1436.4.
            661f + 624.0f + height * 1.72f - age * 4.7f
        }

        // Only the three per-nutrient targets below use dailyEnergy. The remaining-calorie text
        // and bar use weight directly. Example: 1450.815 * 1.2 = 1740.978.
        val dailyEnergy = weight * 1.2f
        // Using 1740.978: 1740.978*0.22/9 ≈ 42.56, which toInt truncates to 42. Each target below
        // is truncated toward zero the same way.
        val proteinIntakeMax = (dailyEnergy * 0.22f / 9).toInt()
        // Using 1740.978: 1740.978*0.15/4 ≈ 65.29, which becomes 65.
        val proteinIntakeMin = ((dailyEnergy * 0.15f) / 4).toInt()
        // Using 1740.978: 1740.978*0.55/4 ≈ 239.38, which becomes 239. This value becomes the max
        // of one progress bar and the denominator of one label.
        val fatIntake = (dailyEnergy * 0.55f / 4).toInt()
        // Sums breakfast, lunch, dinner and extra meals only. Exercise calories are added
        // separately when the remainder is computed. Example: with 1436.4 from the fallback
        // formula, 1000 eaten and 200 burned, the remainder is 200 + 1436.4 − 1000 = 636.4, shown
        // as 636 on a bar whose max is 1636.
        val total = recordBean.breakfast.calories + recordBean.lunch.calories +
                recordBean.dinner.calories + recordBean.extraMeals.calories
        val proteinTotal = recordBean.breakfast.protein + recordBean.lunch.protein +
                recordBean.dinner.protein + recordBean.extraMeals.protein
        val fatRemain = recordBean.breakfast.fat + recordBean.lunch.fat +
                recordBean.dinner.fat + recordBean.extraMeals.fat
        val carbTotal = recordBean.breakfast.carbs + recordBean.lunch.carbs +
                recordBean.dinner.carbs + recordBean.extraMeals.carbs
        // A record whose exercise.calories is null counts as 0 exercise calories. The progress
        // bars clamp out-of-range values, so a negative remaining value shows an empty bar.
        val exerciseCal = recordBean.exercise.calories ?: 0f
        // 更新各组件 UI
        ((binding!!.g as TenViewBinding).j as AppCompatTextView).text = total.toInt().toString()
        ((binding!!.g as TenViewBinding).k as AppCompatTextView).text = exerciseCal?.toInt().toString()
        ((binding!!.g as TenViewBinding).l as AppCompatTextView).text =
            (exerciseCal!! + weight - total).toInt().toString()
        ((binding!!.g as TenViewBinding).i as TextView).text =
            "${proteinTotal.toInt()}/${proteinIntakeMin}g"
        ((binding!!.g as TenViewBinding).h as TextView).text = "${fatRemain.toInt()}/${proteinIntakeMax}g"
        ((binding!!.g as TenViewBinding).g as TextView).text = "${carbTotal.toInt()}/${fatIntake}g"

        // 早餐
        (binding!!.f as ItemIconBinding).labelText.text = getString(
            R.string.aijkjcy_format_kcal, recordBean.breakfast.calories
        )
        // 午餐
        (binding!!.j as ItemIconBinding).labelText.text = getString(
            R.string.aijkjcy_format_kcal, recordBean.lunch.calories
        )
        // 晚餐
        (binding!!.h as ItemIconBinding).labelText.text = getString(
            R.string.aijkjcy_format_kcal, recordBean.dinner.calories
        )
        // 加餐
        (binding!!.k as ItemIconBinding).labelText.text = getString(
            R.string.aijkjcy_format_kcal, recordBean.extraMeals.calories
        )
        // 运动
        ((binding!!.i as BindingHolder).fourth as TextView).text = getString(
            R.string.aijkjcy_format_kcal, exerciseCal
        )
        ((binding!!.g as TenViewBinding).c as ProgressBar).max = fatIntake
        ((binding!!.g as TenViewBinding).c as ProgressBar).progress = carbTotal.toInt()

        ((binding!!.g as TenViewBinding).d as ProgressBar).max = proteinIntakeMax
        ((binding!!.g as TenViewBinding).d as ProgressBar).progress = fatRemain.toInt()

        ((binding!!.g as TenViewBinding).e as ProgressBar).max = proteinIntakeMin
        ((binding!!.g as TenViewBinding).e as ProgressBar).progress = proteinTotal.toInt()

        ((binding!!.g as TenViewBinding).f as ProgressBar).max = (exerciseCal + weight).toInt()
        ((binding!!.g as TenViewBinding).f as ProgressBar).progress =
            (exerciseCal + weight - total).toInt()

        // 刷新 breakfast 食物子项
        val breakfastList = ArrayList<ImageListFoodItemBean>()
        // Flattens every photo group's foodList into one list in photo order. For example, two
        // photos with 3 and 2 foods give 5 rows. A null imageList or foodList throws
        // NullPointerException.
        recordBean.breakfast.imageList!!.forEach { e ->
            run { breakfastList.addAll(e.foodList!!) }
        }
        (binding!!.f as ItemIconBinding).contentLayout.removeAllViews()
        // For each food, this looks up its photo record, inflates a row into the meal container,
        // loads the record's image with Glide bound to this fragment's lifecycle, and sets the
        // name and calories. The lookup is wrapped in a Ref.ObjectRef because
        // FoodItemClickListener takes the holder. Lunch and snack instead pass the bean straight
        // to FoodEditClickListener.
        breakfastList.forEach { e ->
            val url = Ref.ObjectRef<PostDeleteFoodBean>()
            url.element = findFoodRecord(e, MealType.BREAKFAST.serialName())
            // By their use here, first is the row root, second the image, third the calorie text
            // and fourth the name text. The exercise rows below rely on the same layout.
            val foodItem = BindingHolder.inflateDietFoodItem(layoutInflater, (binding!!.f as ItemIconBinding).contentLayout)
            Glide.with(this).load(url.element.imageUrl).into(foodItem.second as AppCompatImageView)
            (foodItem.fourth as TextView).text = e.name
            // The inflated row is added to the container explicitly, after removeAllViews has
            // emptied it above.
            val itemRoot = foodItem.first as LinearLayout
            (binding!!.f as ItemIconBinding).contentLayout.addView(itemRoot)
            (foodItem.third as TextView).text = getString(R.string.aijkjcy_format_kcal, e.calories)
            //点击编辑
            itemRoot.setOnClickListener(FoodItemClickListener(this, e, url, 0))
        }

        // 刷新 lunch 食物子项
        val lunchList = ArrayList<ImageListFoodItemBean>()
        // Same flattening as breakfast, applied to lunch photo groups.
        recordBean.lunch.imageList!!.forEach { e ->
            run { lunchList.addAll(e.foodList!!) }
        }
        (binding!!.j as ItemIconBinding).contentLayout.removeAllViews()
        // Unlike the breakfast rows, the lookup result is used as is and handed to
        // FoodEditClickListener with index 0.
        lunchList.forEach { food ->
            val foodItem = BindingHolder.inflateDietFoodItem(layoutInflater, (binding!!.j as ItemIconBinding).contentLayout)
            val url = findFoodRecord(food, MealType.LUNCH.serialName())
            Glide.with(this).load(url.imageUrl).into(foodItem.second as AppCompatImageView)
            (foodItem.fourth as TextView).text = food.name
            val itemRoot = foodItem.first as LinearLayout
            (binding!!.j as ItemIconBinding).contentLayout.addView(itemRoot)
            (foodItem.third as TextView).text = getString(R.string.aijkjcy_format_kcal, food.calories)
            //点击编辑
            itemRoot.setOnClickListener(FoodEditClickListener(this, food, url, 0))
        }

        // 刷新 dinner 食物子项
        val dinnerList = ArrayList<ImageListFoodItemBean>()
        // Same flattening, applied to dinner photo groups.
        recordBean.dinner.imageList!!.forEach { e ->
            run { dinnerList.addAll(e.foodList!!) }
        }
        (binding!!.h as ItemIconBinding).contentLayout.removeAllViews()
        // Mirrors the breakfast rows but passes index 1 to FoodItemClickListener.
        dinnerList.forEach { e ->
            val foodItem = BindingHolder.inflateDietFoodItem(layoutInflater, (binding!!.h as ItemIconBinding).contentLayout)
            val url = Ref.ObjectRef<PostDeleteFoodBean>()
            url.element = findFoodRecord(e, MealType.DINNER.serialName())
            Glide.with(this).load(url.element.imageUrl).into(foodItem.second as AppCompatImageView)
            (foodItem.fourth as TextView).text = e.name
            val itemRoot = foodItem.first as LinearLayout
            (binding!!.h as ItemIconBinding).contentLayout.addView(itemRoot)
            (foodItem.third as TextView).text = getString(R.string.aijkjcy_format_kcal, e.calories)
            //点击编辑
            itemRoot.setOnClickListener(FoodItemClickListener(this, e, url, 1))
        }

        // 刷新 snack 食物子项
        val snackList = ArrayList<ImageListFoodItemBean>()
        // Same flattening, applied to the extraMeals photo groups, which are looked up with
        // MealType.SNACK.
        recordBean.extraMeals.imageList!!.forEach { e ->
            run { snackList.addAll(e.foodList!!) }
        }
        (binding!!.k as ItemIconBinding).contentLayout.removeAllViews()
        // Mirrors the lunch rows but passes index 1 to FoodEditClickListener.
        snackList.forEach { food ->
            val foodItem = BindingHolder.inflateDietFoodItem(layoutInflater, (binding!!.k as ItemIconBinding).contentLayout)
            val url = findFoodRecord(food, MealType.SNACK.serialName())
            Glide.with(this).load(url.imageUrl).into(foodItem.second as AppCompatImageView)
            (foodItem.fourth as TextView).text = food.name
            val itemRoot = foodItem.first as LinearLayout
            (binding!!.k as ItemIconBinding).contentLayout.addView(itemRoot)
            (foodItem.third as TextView).text = getString(R.string.aijkjcy_format_kcal, food.calories)
            //点击编辑
            itemRoot.setOnClickListener(FoodEditClickListener(this, food, url, 1))
        }

        //exercise
        val exercise = ArrayList<ExerciseListItemBean>()
        // Copies exerciseList into a local list. A null exerciseList throws NullPointerException.
        recordBean.exercise.exerciseList!!.forEach { e ->
            run {
                exercise.add(e)
            }
        }
        ((binding!!.i as BindingHolder).second as LinearLayout).removeAllViews()
        // Exercise rows reuse the food-row layout. No image is loaded with Glide; the icon comes
        // from a bundled resource picked by iconId.
        exercise.forEach { e ->
            val exerciseItem = BindingHolder.inflateDietFoodItem(
                layoutInflater,
                (binding!!.i as BindingHolder).second as LinearLayout
            )
            (exerciseItem.fourth as TextView).text = e.name
            val itemRoot = exerciseItem.first as LinearLayout
            ((binding!!.i as BindingHolder).second as LinearLayout).addView(itemRoot)
            (exerciseItem.third as TextView).text =
                getString(R.string.aijkjcy_format_kcal, e.calories?.toFloat() ?: 0f)
            // A null e.calories is shown as 0 in the line above.
            val iconView = exerciseItem.second as AppCompatImageView
            // The branch whose ExerciseIcon entry's c() equals iconId sets the image from that
            // same entry's d(). There is no else branch, so a null or unmatched iconId leaves the
            // image as inflated.
            when (e.iconId) {
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM0.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM0.d())
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM1.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM1.d())
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM2.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM2.d())
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM3.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM3.d())
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM4.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM4.d())
                ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM5.c() ->
                    iconView.setImageResource(ai.dordevik.anurasdk.output.n3.ExerciseIcon.ITEM5.d())
            }
            //点击编辑
            itemRoot.setOnClickListener(ai.dordevik.anurasdk.output.adapters.ClickDispatcher(11, this, e))
        }
    }

    // 根据餐类型查找食物所在的记录及图片
    fun findFoodRecord(
        image: ImageListFoodItemBean?, mealType: String?,
    ): PostDeleteFoodBean {
        // Invalid input returns a default PostDeleteFoodBean before recordBean is read. Callers
        // get the same default when no match is found.
        if (image == null || mealType.isNullOrEmpty() || image.id.isNullOrEmpty()) {
            return PostDeleteFoodBean()
        }
        val foodRecordId = image.id

        // Picks the meal whose photo groups are searched. An unrecognized mealType falls back to a
        // newly built DietCommonBean.
        val mealBean = when (mealType) {
            MealType.BREAKFAST.serialName() -> recordBean.breakfast
            MealType.LUNCH.serialName() -> recordBean.lunch
            MealType.DINNER.serialName() -> recordBean.dinner
            MealType.SNACK.serialName() -> recordBean.extraMeals
            else -> DietCommonBean(0f, 0f, 0f, 0f)
        }

        // Scans photo groups in order, and the first group containing a food with this id wins.
        // The return inside the forEach lambda exits findFoodRecord itself, not just the current
        // iteration.
        mealBean.imageList!!.forEach { imageListItemBean ->
            if (imageListItemBean.foodList?.any { it.id == foodRecordId } == true) {
                // The result pairs the group's id, as a string, with the food id and the group's
                // image.
                return PostDeleteFoodBean(
                    imageListItemBean.id.toString(),
                    foodRecordId,
                    imageListItemBean.image
                )
            }
        }

        // Reached when no group contains the id. This is the same default bean as for invalid
        // input.
        return PostDeleteFoodBean()
    }

    /**
     * 更新周header
     */
    fun updateWeekHeader() {
        // Index 0 is Sunday, matching DAY_OF_WEEK − Calendar.SUNDAY below.
        weekDayNames = mutableListOf(
            getString(R.string.aijkjcy_week_sunday),
            getString(R.string.aijkjcy_week_monday),
            getString(R.string.aijkjcy_week_tuesday),
            getString(R.string.aijkjcy_week_wednesday),
            getString(R.string.aijkjcy_week_thursday),
            getString(R.string.aijkjcy_week_friday),
            getString(R.string.aijkjcy_week_saturday),
        )
        val dateStr = currentDate
        // Parses currentDate and compares year, month and day with the present moment in the
        // default time zone. Any parse failure makes this false, which leaves the plain names in
        // place.
        val isToday = try {
            val date = (DateUtils.formatter as SimpleDateFormat).parse(dateStr)
                ?: throw IllegalArgumentException("Invalid date format")
            val inputDateCal = Calendar.getInstance().apply { time = date }
            val todayCal = Calendar.getInstance()
            inputDateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                    inputDateCal.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH) &&
                    inputDateCal.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            false
        }
        if (isToday) {
            val calendar = DateUtils.parse2(currentDate)
            // Examples: Sunday (1) gives 0, Wednesday (4) gives 3, Saturday (7) gives 6.
            val dayNameIndex = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY)
                .let {
                    if (it == 1 - Calendar.SUNDAY) 0 else it
                }
            // Replaces that weekday's name with the today label. updateWeekViews later highlights
            // the label by matching this text.
            weekDayNames[dayNameIndex] =
                getString(R.string.aijkjcy_week_today)
            updateWeekViews()
            return
        }

        weekDayNames = mutableListOf(
            getString(R.string.aijkjcy_week_sunday),
            getString(R.string.aijkjcy_week_monday),
            getString(R.string.aijkjcy_week_tuesday),
            getString(R.string.aijkjcy_week_wednesday),
            getString(R.string.aijkjcy_week_thursday),
            getString(R.string.aijkjcy_week_friday),
            getString(R.string.aijkjcy_week_saturday),
        )
        updateWeekViews()
    }

    /**
     * 更新周子项
     */
    @SuppressLint("ResourceAsColor")
    private fun updateWeekViews() {
        // Child k of the week header receives weekDayNames[k], so the header must have at most
        // seven children or the index throws IndexOutOfBoundsException. Children that are not
        // TextViews are skipped by the as? casts.
        val parent = (binding!!.e as DietWeekBinding).d_3 as LinearLayout
        parent.children.forEachIndexed { index, child ->
            (child as? TextView)?.text = weekDayNames[index]
            val tTb = child as? TextView
            // The highlight is chosen by comparing text to the today label, not by comparing
            // dates. Only the entry replaced in updateWeekHeader turns red.
            if (weekDayNames[index] == getString(R.string.aijkjcy_week_today)) {
                tTb?.setTextColor(resources.getColor(R.color.aijkjcy_primary_red))
            } else {
                tTb?.setTextColor(resources.getColor(R.color.aijkjcy_color_333333))
            }
        }
    }

    /**
     * Opens the add/edit dialog for one exercise. A null argument means a new entry.
     */
    fun showExerciseDialog(exercise: ExerciseListItemBean?) {
        // The dialog works on a field-by-field copy, so the bean behind the displayed row is not
        // the one the dialog holds. The original is still handed to the listener built further
        // down.
        val copyExercise = if (exercise != null) {
            ExerciseListItemBean().apply {
                image = exercise.image
                iconId = exercise.iconId
                calories = exercise.calories
                duration = exercise.duration
                trainId = exercise.trainId
                name = exercise.name
                day = exercise.day
                id = exercise.id
            }
        } else {
            null
        }
        val dialog = ExerciseEditDialog(requireContext())
        dialog.c = copyExercise

        // Inflated without a parent, then installed as the content view after the binding is
        // assembled. Each required id is checked the same way as in onCreateView.
        val dialogView = dialog.layoutInflater.inflate(R.layout.aijkjcy_dialog_diet_exercise, null, false)
        val secondaryView = ViewBindings.findChildViewById<EditText>(dialogView, R.id.et_cal)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.et_cal))
        val inputEdit2 = ViewBindings.findChildViewById<EditText>(dialogView, R.id.et_name)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.et_name))
        val inputEdit3 = ViewBindings.findChildViewById<EditText>(dialogView, R.id.et_time)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.et_time))
        val iconImage = ViewBindings.findChildViewById<ImageView>(dialogView, R.id.iv_close)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.iv_close))
        val listView = ViewBindings.findChildViewById<RecyclerView>(dialogView, R.id.rcv_icon_list)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.rcv_icon_list))
        val footerView = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_dialog_delete)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_dialog_delete))
        val dialogSure = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_dialog_sure)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_dialog_sure))
        // Only checks that the title exists; the view is not kept.
        ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_dialog_title)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_dialog_title))
        val root = dialogView as LinearLayout
        dialog.b = ExerciseDialogBinding(root, secondaryView, inputEdit2, inputEdit3, iconImage, listView, footerView, dialogSure)
        // setContentView runs before dialog.a() and before the listeners below are attached.
        dialog.setContentView(root)
        dialog.a()

        (dialog.b.b as ImageView).setOnClickListener(ai.dordevik.anurasdk.output.callbacks.ClickDispatcher(25, dialog))
        (dialog.b.i as RecyclerView).layoutManager =
            LinearLayoutManager(dialog.context, RecyclerView.HORIZONTAL, false)
        // Shown horizontally using the LinearLayoutManager set on the line above. Its pick
        // listener is attached only after the initial selection is made.
        val adapter = ai.dordevik.anurasdk.output.u3.ExerciseIconAdapter()
        (dialog.b.i as RecyclerView).adapter = adapter
        val current = dialog.c
        // When editing, the fields are prefilled and the extra footer view is shown. A null
        // duration or calories throws NullPointerException at the !! below.
        if (current != null) {
            // A null iconId is passed as −1, the same value used for a new entry.
            adapter.a(current.iconId ?: -1)
            (dialog.b.g as EditText).setText(current.name)
            (dialog.b.h as EditText).setText(current.duration!!.toString())
            (dialog.b.f as EditText).setText(current.calories!!.toString())
            dialog.b.c.visibility = View.VISIBLE
        } else {
            dialog.b.c.visibility = View.GONE
            // Ensures dialog.c is non-null afterwards, so later code on the dialog always has a
            // bean to fill.
            dialog.c = ExerciseListItemBean()
            adapter.a(-1)
        }
        (dialog.b.d as TextView).isEnabled = dialog.c()
        adapter.f = ai.dordevik.anurasdk.output.R2.ExerciseIconPickListener(dialog)
        // One filter array is shared by the duration and calories fields. The name field has no
        // filter.
        val filters = arrayOf<InputFilter>(NumberInputFilter())

        (dialog.b.h as EditText).filters = filters
        (dialog.b.f as EditText).filters = filters

        (dialog.b.h as EditText).addTextChangedListener(ExerciseFieldWatcher(dialog, 0))
        (dialog.b.f as EditText).addTextChangedListener(ExerciseFieldWatcher(dialog, 1))
        (dialog.b.g as EditText).addTextChangedListener(ExerciseFieldWatcher(dialog, 2))
        // Carries the caller's original exercise, which is null for a new entry, rather than the
        // copy held by the dialog.
        val sSingleListener = DietFragmentRef(this, exercise)
        (dialog.b.d as TextView).setOnClickListener(RecordClickListener(dialog, sSingleListener, 0))
        // Carries only the fragment. It is attached to the view that is visible only when editing
        // an existing exercise.
        val singleListener = DietFragmentRef(this)
        dialog.b.c.setOnClickListener(RecordClickListener(dialog, singleListener, 1))

        // Shown only after every view and listener has been wired.
        dialog.show()
    }

    fun showFoodEditDialog(bean: ImageListFoodItemBean?, url: String?, date: String?) {
        if (bean != null) {
            ImageListFoodItemBean().apply {
                name = bean.name
                weight = bean.weight
                calories = bean.calories
                fat = bean.fat
                carbs = bean.carbs
                protein = bean.protein
                id = bean.id
            }
        }
        // Receives bean and date exactly as passed in. bean may be null.
        val dialog = ai.dordevik.anurasdk.output.R2.FoodEditDialog(requireContext())
        dialog.c = bean
        dialog.d = date
        val dialogView =
            dialog.layoutInflater.inflate(R.layout.aijkjcy_dialog_diet_food_edit, null, false)
        val inputEdit = ViewBindings.findChildViewById<EditText>(dialogView, R.id.et_food_weight)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.et_food_weight))
        val iconImage = ViewBindings.findChildViewById<ImageView>(dialogView, R.id.iv_close)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.iv_close))
        val popularList = ViewBindings.findChildViewById<ImageView>(dialogView, R.id.iv_photo)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.iv_photo))
        val title = ViewBindings.findChildViewById<TextView>(dialogView, R.id.name)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.name))
        val secondaryView = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_cal)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_cal))
        val note = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_carbohydrate)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_carbohydrate))
        val footerView = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_dialog_delete)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_dialog_delete))
        val titleText = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_dialog_title)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_dialog_title))
        val title2 = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_fat)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_fat))
        val footerRow = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv_protein)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv_protein))

        val root = dialogView as LinearLayout
        // The food dialog reuses TenViewBinding with its own ten views and a trailing integer.
        dialog.b = TenViewBinding(
            root,
            inputEdit,
            iconImage,
            popularList,
            title,
            secondaryView,
            note,
            footerView,
            titleText,
            title2,
            footerRow,
            3
        )
        dialog.setContentView(root)
        dialog.a()

        (dialog.b.d as ImageView).setOnClickListener(FoodDeleteClickListener(dialog, 0))

        // Applied to the weight field only.
        val filters = arrayOf<InputFilter>(NumberInputFilter())

        (dialog.b.c as EditText).filters = filters

        (dialog.b.c as EditText).addTextChangedListener(InputWatcher(2, dialog))

        // 键盘动作键
        (dialog.b.c as EditText).setOnEditorActionListener(FoodEditActionListener2(dialog))
        (dialog.b.i as TextView).setOnClickListener(FoodDeleteClickListener(dialog, 1))

        // Prefills only when a bean is given; otherwise the layout's own content stays. A null
        // date shows as empty text. A null weight throws NullPointerException at the !!. toInt
        // truncates, so a weight of 150.7 shows as 150.
        if (bean != null) {
            (dialog.b.j as TextView).text = if (date == null) "" else date
            (dialog.b.f as TextView).text = bean.name
            (dialog.b.c as EditText).setText(bean.weight!!.toInt().toString())
            val weightEdit = dialog.b.c as EditText
            // Puts the cursor after the prefilled digits.
            weightEdit.setSelection(weightEdit.text.length)
            // Glide is bound to the ImageView here rather than to the fragment.
            Glide.with(dialog.b.e as ImageView).load(url).into(dialog.b.e as ImageView)
        }
        // Two separate DietFragmentRef instances, both holding this fragment, are given to the
        // dialog.
        dialog.e = DietFragmentRef(this)
        dialog.f = DietFragmentRef(this)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment instance lives on, for example on the back
        // stack. The next onCreateView builds a new binding.
        binding = null
    }
}
