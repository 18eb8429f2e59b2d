/*
 * Shows a non-cancellable bottom sheet where the user picks a gender and an age on a ruler; the
 * same class also holds height, weight and BMI logic that works on a second binding. onCreateView
 * inflates the layout and wraps its children in viewBinding. onViewCreated then expands and locks
 * the sheet and wires the gender, ruler and continue controls. The height, weight and BMI methods,
 * and the unit switches, read the heightCm/weightKg and unit fields and do nothing while
 * measureBinding is null. onDestroyView clears both bindings, so every method that touches views
 * returns early after that.
 */
package ai.dordevik.anurasdk.output.dialog2

import ai.dordevik.anurasdk.output.binding.CameraFoodBinding
import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlin.math.roundToInt

/**
 * 第一步：性别 + 年龄
 */
class UserProfileStep1Fragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; methods that touch views read it with an
     * early return, so calls before or after the view exists do nothing.
     */
    var viewBinding: CameraFoodBinding? = null

    /** 性别：1=男, 其他=女 */
    var gender: Int = 1
    /** 年龄 */
    var age: Int = 40

    /** 身高（cm） */
    @JvmField
    var heightCm: Int = 175
    /** 体重（kg） */
    @JvmField
    var weightKg: Int = 70
    /** 身高单位：true=英制(feet/inches), false=公制(cm) */
    var heightInFeet: Boolean = false
    /** 体重单位：true=英制(lbs), false=公制(kg) */
    var weightInLbs: Boolean = false

    /**
     * Only declared and held here; nothing in this class reads or assigns it.
     */
    var stateHolder: (() -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Refusing both back-press and outside-touch cancel here covers the dialog itself;
        // onViewCreated repeats the cancel ban at fragment level.
        return BottomSheetDialog(requireContext(), R.style.ChoiceMeasureBottomSheetTheme).also {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to container; the dialog takes the returned root as its
        // content.
        val v = inflater.inflate(R.layout.bottom_sheet_user_profile_step1, container, false)

        // 查找必需的子视图，缺失时抛出异常
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(v, id)
                ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        // The result is discarded, so this only makes inflation fail fast if age_hint is missing
        // from the layout.
        requireChild<TextView>(R.id.age_hint)
        val ageRuler = requireChild<RulerPickerView>(R.id.age_ruler)
        val ageValue = requireChild<TextView>(R.id.age_value)
        val btnContinue = requireChild<TextView>(R.id.btn_continue)
        val genderFemale = requireChild<LinearLayout>(R.id.gender_female)
        val genderFemaleImg = requireChild<ImageView>(R.id.gender_female_img)
        val genderFemaleLabel = requireChild<TextView>(R.id.gender_female_label)
        val genderMale = requireChild<LinearLayout>(R.id.gender_male)
        val genderMaleImg = requireChild<ImageView>(R.id.gender_male_img)
        val genderMaleLabel = requireChild<TextView>(R.id.gender_male_label)
        // The layout root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val root = v as LinearLayout
        viewBinding = CameraFoodBinding(
            root,
            ageRuler,
            ageValue,
            btnContinue,
            genderFemale,
            genderFemaleImg,
            genderFemaleLabel,
            genderMale,
            genderMaleImg,
            genderMaleLabel,
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
        // measureBinding is cleared too, so the height, weight and BMI methods stop writing to
        // destroyed views.
        measureBinding = null
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(
            MaterialR.id.design_bottom_sheet,
        )?.setBackgroundResource(android.R.color.transparent)

        // Together with the cleared design_bottom_sheet container, a transparent window leaves
        // only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 禁止点击外部和按返回键取消
        setCancelable(false)
        // 直接展开并禁止拖动
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Opening fully expanded, with dragging off and skipCollapsed set, means the sheet can
            // neither be half-collapsed nor swiped away.
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
            skipCollapsed = true
        }
        val magicLives = viewBinding ?: return
        // 性别切换点击
        magicLives.genderMale.setOnClickListener(ProfileStepClickListener(this, 0))
        magicLives.genderFemale.setOnClickListener(ProfileStepClickListener(this, 1))

        // 初始化性别选中状态
        updateGender(gender)

        // 初始化年龄显示
        magicLives.ageValue.text = "$age"

        // 年龄滑动选择
        magicLives.ageRuler.setRange(5, 120, age, 10)
        // Each age ruler change goes to a TrainUpdateDispatcher built with code 3, this fragment
        // and the current binding.
        magicLives.ageRuler.onValueChanged = TrainUpdateDispatcher(3, this, magicLives) as (Int) -> Unit

        // 继续按钮：换上第二步（身高体重）
        magicLives.btnContinue.setOnClickListener(ProfileStepClickListener(this, 2))
    }

    /**
     * Stores g even with no view, so a gender set early is applied by the updateGender(gender)
     * call in onViewCreated. Only 1 counts as male and any other value as female, so exactly one
     * option is ever shown as selected.
     */
    fun updateGender(g: Int) {
        gender = g
        val magicLives = viewBinding ?: return
        val isMale = g == 1

        // 直接使用 male/female 的选中和未选中图标资源
        // 男性选中图标，未选中图标
        val maleImageRes = if (isMale) R.drawable.aijkjcy_ic_user_profile_bottom_sheet_male_selected
        else R.drawable.aijkjcy_ic_user_profile_bottom_sheet_male_unselected

        magicLives.genderMaleImg.setImageResource(maleImageRes)

        // 女性选中图标，未选中图标
        val femaleImgRes = if (!isMale) R.drawable.aijkjcy_ic_user_profile_bottom_sheet_female_selected
        else R.drawable.aijkjcy_ic_user_profile_bottom_sheet_female_unselected
        magicLives.genderFemaleImg.setImageResource(femaleImgRes)

        // 文字颜色
        val selectedColor = requireContext().getColor(R.color.aijkjcy_c_FF0C48)
        val unselectedColor = requireContext().getColor(R.color.aijkjcy_c_999999)

        magicLives.genderMaleLabel.setTextColor(if (isMale) selectedColor else unselectedColor)
        // Label colours are always complementary, like the two icons above.
        magicLives.genderFemaleLabel.setTextColor(if (isMale) unselectedColor else selectedColor)
    }

    var measureBinding: CameraFoodBinding? = null

    /**
     * A selected tab gets the tab shape, white bold text; an unselected one loses its background
     * (resource 0) and goes grey and normal weight.
     */
    fun setUnitTabStyle(tv: TextView, isSelected: Boolean) {
        if (isSelected) {
            tv.setBackgroundResource(R.drawable.aijkjcy_shape_unit_tab_selected)
            tv.setTextColor(requireContext().getColor(android.R.color.white))
            tv.setTypeface(null, android.graphics.Typeface.BOLD)
        } else {
            tv.setBackgroundResource(0)
            tv.setTextColor(requireContext().getColor(R.color.aijkjcy_c_999999))
            tv.setTypeface(null, android.graphics.Typeface.NORMAL)
        }
    }

    /** 更新 BMI 显示 */
    fun updateBmi() {
        // The return inside apply leaves updateBmi itself, so a non-positive height never reaches
        // the division.
        measureBinding?.apply {
            if (heightCm <= 0) return
            val h = heightCm / 100.0f
            // Example: 175 cm and 70 kg give h = 1.75, h² = 3.0625, bmi ≈ 22.86, shown as "22.9"
            // and coloured by the middle band.
            val bmi = weightKg / (h * h)
            bmiValue.text = String.format("%.1f", bmi)
            // 根据 BMI 区间切换文字颜色
            val colorResId = when {
                bmi < 18.5f -> R.color.aijkjcy_bmi_color_fat      // 偏瘦
                // A value from 18.5 up to 23.9 takes the middle colour; anything above 23.9, such
                // as 23.95, falls into else.
                bmi <= 23.9f -> R.color.aijkjcy_bmi_color_good    // 正常
                else -> R.color.aijkjcy_bmi_color_fat_much        // 偏胖
            }
            bmiValue.setTextColor(ContextCompat.getColor(requireContext(), colorResId))
        }
    }

    /** 初始化/刷新身高滑尺 */
    fun updateHeightRuler() {
        val mb = measureBinding ?: return
        mb.apply {
            if (heightInFeet) {
                // heightCm is converted to whole inches, clamped to the ruler's 48–108 range.
                // Example: 175 / 2.54 ≈ 68.9, rounded to 69, displayed as 5'9".
                val ftIn = (heightCm / 2.54).roundToInt().coerceIn(48, 108)
                // The unit label is blanked because the formatted feet/inches text carries its own
                // marks.
                heightUnit.text = ""
                heightValue.text = formatFeetInches(ftIn)
                heightRuler.setRange(48, 108, ftIn, 12)
                // A fresh listener is installed on every refresh, so ruler callbacks always match
                // the unit currently shown.
                heightRuler.onValueChanged = UnitSliderListener(this@UserProfileStep1Fragment, mb, 3) as (Int) -> Unit
            } else {
                heightUnit.text = getString(R.string.aijkjcy_user_profile_unit_cm)
                heightValue.text = "$heightCm"
                heightRuler.setRange(120, 260, heightCm, 10)
                heightRuler.onValueChanged = UnitSliderListener(this@UserProfileStep1Fragment, mb, 0) as (Int) -> Unit
            }
        }
    }

    /** 初始化/刷新体重滑尺 */
    fun updateWeightRuler() {
        val mb = measureBinding ?: return
        mb.apply {
            if (weightInLbs) {
                // Example: 70 kg / 0.453592 ≈ 154.3, rounded to 154 lbs, then clamped to the
                // ruler's 20–700 range.
                val lbs = (weightKg / 0.453592).roundToInt().coerceIn(20, 700)
                weightValue.text = "$lbs"
                weightUnit.text = getString(R.string.aijkjcy_user_profile_unit_lbs)
                weightRuler.setRange(20, 700, lbs, 20)
                weightRuler.onValueChanged = UnitSliderListener(this@UserProfileStep1Fragment, mb, 1) as (Int) -> Unit
            } else {
                weightValue.text = "$weightKg"
                weightUnit.text = getString(R.string.aijkjcy_user_profile_unit_kg)
                // Metric mode passes weightKg unclamped; a value outside 10–300 is handed to the
                // ruler as is.
                weightRuler.setRange(10, 300, weightKg, 10)
                weightRuler.onValueChanged = UnitSliderListener(this@UserProfileStep1Fragment, mb, 2) as (Int) -> Unit
            }
        }
    }

    /** 切换身高单位 */
    fun setHeightUnit(isFeet: Boolean) {
        // The flag is set before updateHeightRuler runs, because that method picks its branch from
        // it.
        heightInFeet = isFeet
        measureBinding?.apply {
            setUnitTabStyle(heightUnitCm, !isFeet)
            setUnitTabStyle(heightUnitFt, isFeet)
        }
        updateHeightRuler()
    }

    /** 切换体重单位 */
    fun setWeightUnit(isLbs: Boolean) {
        // Assigned first so updateWeightRuler rebuilds the ruler in the new unit; the two tabs
        // always get opposite styles.
        weightInLbs = isLbs
        measureBinding?.apply {
            setUnitTabStyle(weightUnitKg, !isLbs)
            setUnitTabStyle(weightUnitLbs, isLbs)
        }
        updateWeightRuler()
    }

    companion object {
        /** 将总英寸数格式化为 英尺'英寸" */
        @JvmStatic
        fun formatFeetInches(totalInches: Int): String {
            // Integer division gives whole feet and the remainder gives inches, e.g. 69 → 5'9".
            return "${totalInches / 12}'${totalInches % 12}\""
        }
    }
}
