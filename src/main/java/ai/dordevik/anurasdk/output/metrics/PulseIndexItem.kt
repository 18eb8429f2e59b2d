/*
 * Describes one measured health indicator for display: a Float value and an Int type code together
 * select its icon, title, unit, reference range, level, tip, cause, risk category, value format
 * and gauge colors. Every member switches on type, and those that classify the value compare it
 * against the inherited thresholds list, which is indexed from 0. getReferenceText needs
 * AppContextHolder2.appContext to be set first, or it throws IllegalStateException for types that
 * need a string. Type 20 has few explicit branches of its own. Any code outside 0..20 behaves like
 * type 20, except in getValueText, which falls through to super.
 */
package ai.dordevik.anurasdk.output.metrics

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import com.velsaren.monitor.R

/**
 * Each override is a pure lookup on type and value, with no state kept between calls. So an
 * instance can be queried in any order and any number of times.
 */
class PulseIndexItem: Factor {
  /**
   * Fixed at construction and read by every override. Codes 0..20 each have a branch in
   * getIconResId and getTitleResId. Other codes reach the else branches.
   */
  val type: Int

  /**
   * Both constructors pass value straight to Factor and store type. They differ only in the extra
   * Boolean parameter.
   */
  constructor(value: Float, type: Int, isInverted: Boolean): super(value) {
    this.type = type
  }

  constructor(value: Float, type: Int): super(value) {
    this.type = type
  }

  /**
   * Several codes share a drawable, for example 5, 12 and 18 all map to the blood-pressure icon
   * and 4, 15 and 16 to the pulse icon. The drawable alone therefore does not identify the type.
   */
  override fun getIconResId(): Int {
    return when(type) {
      1 -> R.drawable.aijkjcy_icon_body_type
      3 -> R.drawable.aijkjcy_icon_heart
      5 -> R.drawable.aijkjcy_icon_blood_pressure
      9 -> R.drawable.aijkjcy_icon_pulse_var
      14 -> R.drawable.aijkjcy_icon_brain
      17 -> R.drawable.aijkjcy_icon_stoke
      2 -> R.drawable.aijkjcy_icon_breeth
      16 -> R.drawable.aijkjcy_icon_pulse_new
      18 -> R.drawable.aijkjcy_icon_blood_pressure
      0 -> R.drawable.aijkjcy_icon_bmi
      20 -> R.drawable.aijkjcy_icon_waist_to_height_ratio
      4 -> R.drawable.aijkjcy_icon_pulse_new
      15 -> R.drawable.aijkjcy_icon_pulse_new
      8 -> R.drawable.aijkjcy_icon_heart
      6 -> R.drawable.aijkjcy_icon_type_2_diabetes
      12 -> R.drawable.aijkjcy_icon_blood_pressure
      19 -> R.drawable.aijkjcy_icon_type_2_diabetes
      7 -> R.drawable.aijkjcy_icon_fatty_iver
      10 -> R.drawable.aijkjcy_icon_glycated_hemoglobin
      13 -> R.drawable.aijkjcy_icon_hypertriglyceridemia
      11 -> R.drawable.aijkjcy_icon_hypercholesterolemia
      else -> R.drawable.aijkjcy_icon_waist_to_height_ratio
    }
  }

  /**
   * A title string resource is picked per code. Unknown codes reuse the type-20 title.
   */
  override fun getTitleResId(): Int {
    return when(type) {
      1 -> R.string.aijkjcy_home_pulse_new_health_heart_body_type
      3 -> R.string.aijkjcy_home_pulse_new_health_heart_load
      5 -> R.string.aijkjcy_home_pulse_new_health_dia
      9 -> R.string.aijkjcy_home_pulse_new_health_pulse_var
      14 -> R.string.aijkjcy_home_pulse_new_health_heart_brain
      17 -> R.string.aijkjcy_home_pulse_new_health_index_title_stroke
      2 -> R.string.aijkjcy_home_pulse_new_health_breath
      16 -> R.string.aijkjcy_home_pulse_new_health_pulse
      18 -> R.string.aijkjcy_home_pulse_new_health_sys
      0 -> R.string.aijkjcy_home_pulse_new_health_heart_bmi
      20 -> R.string.aijkjcy_home_pulse_new_health_heart_waist_to_height_ratio
      4 -> R.string.aijkjcy_home_pulse_new_health_index_title_cardiovascular_disease
      15 -> R.string.aijkjcy_pulse_new_report_overall_metabolism_risk
      8 -> R.string.aijkjcy_home_pulse_new_health_index_title_heart_disease
      6 -> R.string.aijkjcy_pulse_new_report_fasting_blood_glucose_risk
      12 -> R.string.aijkjcy_home_pulse_new_health_index_title_high_blood_pressure
      19 -> R.string.aijkjcy_home_pulse_new_health_index_title_type_2_diabetes
      7 -> R.string.aijkjcy_home_pulse_new_health_index_title_fatty_liver
      10 -> R.string.aijkjcy_pulse_new_report_glycated_hemoglobin_risk
      13 -> R.string.aijkjcy_pulse_new_report_hypertriglyceridemia_risk
      11 -> R.string.aijkjcy_pulse_new_report_hypercholesterolemia_risk
      else -> R.string.aijkjcy_home_pulse_new_health_heart_waist_to_height_ratio
    }
  }

  /**
   * Returns a string resource for the unit label, or -1 when the type has no unit. -1 is not a
   * valid resource id, so a caller must test for it before resolving it.
   */
  override fun getUnitResId(): Int {
    return when(type) {
      0 -> R.string.aijkjcy_home_pulse_new_index_unit_bmi
      1 -> R.string.aijkjcy_home_pulse_new_index_unit_empty
      3 -> R.string.aijkjcy_home_pulse_new_index_unit_dB
      5 -> R.string.aijkjcy_home_pulse_new_index_unit_mmHg
      9 -> R.string.aijkjcy_home_pulse_new_index_unit_ms
      14 -> R.string.aijkjcy_home_pulse_new_index_unit_empty
      2 -> R.string.aijkjcy_home_pulse_new_index_unit_brpm
      16 -> R.string.aijkjcy_home_pulse_new_index_unit_bpm
      18 -> R.string.aijkjcy_home_pulse_new_index_unit_mmHg
      20 -> R.string.aijkjcy_home_pulse_new_index_unit_empty
      // This is the same set of eleven codes for which isInverted returns true, getReferenceText
      // returns "" and getCauseResId returns -1.
      4, 6, 7, 8, 10, 11, 12, 13, 15, 17, 19 -> -1
      else -> R.string.aijkjcy_home_pulse_new_index_unit_empty
    }
  }

  /**
   * Builds "low–high" text by formatting the reference_value string with two bounds taken from
   * thresholds. A null appContext raises IllegalStateException through the elvis operator, so
   * Android context setup must happen before this call. Codes that return "" never touch the
   * context.
   */
  override fun getReferenceText(): String {
    return when(type) {
      0 -> {
        // The bounds are Float.toString output, so they keep a decimal point. With the type-0 list
        // (10, 18.5, 25, ...) as thresholds, the arguments become "18.5" and "25.0".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toString(), thresholds[2].toString()) ?: throw IllegalStateException("call init first")
      }
      1 -> {
        // The lower bound is the literal "0" rather than thresholds[0]. With the type-1 list the
        // range reads "0" to "7.07".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, "0", thresholds[2].toString()) ?: throw IllegalStateException("call init first")
      }
      2 -> {
        // toInt() truncates toward zero before printing, so whole-number bounds show no ".0". With
        // the type-2 list (0, 12, 25, 35) this gives "12" and "25".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toInt().toString(), thresholds[2].toInt().toString()) ?: throw IllegalStateException("call init first")
      }
      3 -> {
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, "0", thresholds[2].toString()) ?: throw IllegalStateException("call init first")
      }
      5 -> {
        // Upper bound is thresholds[3], skipping index 2. With the type-5 list (30, 60, 70, 80,
        // ...) this gives "60" and "80".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toInt().toString(), thresholds[3].toInt().toString()) ?: throw IllegalStateException("call init first")
      }
      9 -> {
        // The range is open above. The lower bound is thresholds[3] and the upper bound is a
        // second localized string. Either getString can hit a null context, so both are guarded.
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[3].toString(),AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value_infinity) ?: throw IllegalStateException("call init first")) ?: throw IllegalStateException("call init first")
      }
      14 -> {
        // Uses thresholds[0] as the lower bound, unlike the other branches. With the type-14 list
        // (1, 2, 3, ...) this gives "1.0" and "3.0".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[0].toString(), thresholds[2].toString()) ?: throw IllegalStateException("call init first")
      }
      16 -> {
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toInt().toString(), thresholds[2].toInt().toString()) ?: throw IllegalStateException("call init first")
      }
      18 -> {
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toInt().toString(), thresholds[3].toInt().toString()) ?: throw IllegalStateException("call init first")
      }
      // These codes show no reference range, and they return before any context lookup.
      4, 6, 7, 8, 10, 11, 12, 13, 15, 17, 19 -> ""
      else -> {
        // Reached by code 20 and by any unknown code. With the else list (0.25, 0.43, 0.53, ...)
        // this gives "0.43" and "0.53".
        AppContextHolder2.appContext?.getString(R.string.aijkjcy_pulse_new_index_reference_value, thresholds[1].toString(), thresholds[2].toString()) ?: throw IllegalStateException("call init first")
      }
    }
  }

  /**
   * Maps the value to a low, normal or high string resource. Checks run in order, so the first
   * matching condition wins. Types that test only the high side never return low.
   */
  override fun getLevelResId(): Int {
    return when(type) {
      0 -> {
        when {
          // The lower bound is strict and the upper bound is inclusive. With the type-0 list, 18.4
          // → low, 18.5 → normal, 24.9 → normal and 25 → high.
          value < thresholds[1] -> R.string.aijkjcy_pulse_index_low
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      1 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      3 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      // Only a low side is tested here, against thresholds[3]. With the type-9 list (…, 35.5, ...)
      // a value of 20 → low and 40 → normal.
      9 -> {
        when {
          value < thresholds[3] -> R.string.aijkjcy_pulse_index_low
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      14 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      // The normal band spans two intervals, [thresholds[1], thresholds[3]). With the type-5 list,
      // 59 → low, 75 → normal and 80 → high.
      5 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_pulse_index_low
          value >= thresholds[3] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      18 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_pulse_index_low
          value >= thresholds[3] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      16 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_pulse_index_low
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      8 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      19 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      7 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      10 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      13 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      11 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      // The same high-only rule as the single-code branches above. For example, a type-4 value of
      // 0.08 is at least thresholds[2] (0.0725 in the type-4 list), so it gives high.
      4, 6, 12, 15, 17 -> {
        when {
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
      else -> {
        // Reached by code 20 and unknown codes. Values below thresholds[1] are low and values at
        // or above thresholds[2] are high.
        when {
          value < thresholds[1] -> R.string.aijkjcy_pulse_index_low
          value >= thresholds[2] -> R.string.aijkjcy_pulse_index_high
          else -> R.string.aijkjcy_pulse_index_normal
        }
      }
    }
  }

  /**
   * Formats the value according to type. String.format uses the default Locale, so the decimal
   * separator may be a comma on some devices. Codes not listed here, including all risk codes, use
   * Factor's formatting.
   */
  override fun getValueText(): String {
    return when(type) {
      1 -> {
        // Two decimals, so 6.634 prints as "6.63".
        String.format("%.2f", value)
      }
      3 -> {
        String.format("%.1f", value)
      }
      9 -> {
        String.format("%.1f", value)
      }
      14 -> {
        String.format("%.1f", value)
      }
      5 -> {
        // toInt() truncates rather than rounds, so 79.9 prints as "79".
        value.toInt().toString()
      }
      16 -> {
        value.toInt().toString()
      }
      18 -> {
        value.toInt().toString()
      }
      0 -> {
        String.format("%.1f", value)
      }
      20 -> {
        String.format("%.2f", value)
      }
      2 -> {
        value.toInt().toString()
      }
      else -> {
        // Unknown codes land here too, so they do not share type 20's "%.2f" format.
        super.getValueText()
      }
    }
  }

  /**
   * Returns a fresh ascending list for each type. Index 0 and the last entry bound the scale, and
   * the inner entries are the cut points that the classifiers index. Most lists have six entries.
   * Codes 16 and 2 have four, and their tip, level and risk branches only read indexes 1 and 2.
   * The same ascending order must hold after any edit, because the band checks assume
   * thresholds[i] < thresholds[i+1].
   */
  override fun getThresholds(): List<Float> {
    return when(type) {
      0 -> { // thresholds[1]:bmi low value, thresholds[2]:bmi normal value, thresholds[3]:bmi 超重，thresholds[4]:bmi 中度肥胖
        listOf(10f, 18.5f, 25f, 30f, 35f, 60f)
      }
      1 -> { // thresholds[1]:身型低值，thresholds[2]:身型高值
        listOf(6.19f, 6.63f, 7.07f, 7.95f,8.39f,8.83f)
      }
      5 -> { // thresholds[1]:血压低值，thresholds[3]:血压高值
        listOf(30f, 60f, 70f, 80f,90f,120f)
      }
      9 -> { // thresholds[1]:心变低值，thresholds[2]:心变正常值，thresholds[3]:心变高值
        listOf(0f, 10.8f, 16.4f, 35.5f,51.5f, 80f)
      }
      14 -> { // thresholds[2]:脑力负荷下限，thresholds[3]:脑力负荷上限值
        listOf(1f, 2f, 3f, 4f,5f,5.9f)
      }
      17 -> { // thresholds[2]:中风风险下限，thresholds[3]:中风风险上限值
        listOf(0f, 0.033f, 0.0479f, 0.066f,0.132f,0.66f)
      }
      16 -> { // thresholds[1]:脉率低值，thresholds[2]:脉率标准值
        // Only four entries, so reading thresholds[3] is the highest valid index for this type,
        // and thresholds[4] would throw IndexOutOfBoundsException.
        listOf(0f, 60f, 100f, 140f)
      }
      18 -> { // thresholds[1]:收缩压低值，thresholds[3]:收缩压高值
        listOf(45f, 90f, 120f, 130f,140f,180f)
      }
      4 -> { // thresholds[2]:心血管病风险低于值，thresholds[3]:心血管病风险高于值
        listOf(0f, 0.05f, 0.0725f, 0.1f,0.2f, 1f)
      }
      15 -> { // thresholds[2]:综合代谢健康风险低于值，thresholds[3]:综合代谢健康风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      8 -> { // thresholds[2]:心梗风险低于值，thresholds[3]:心梗风险高于值
        listOf(0f, 0.0165f, 0.0239f, 0.033f,0.066f, 0.33f)
      }
      6 -> { // thresholds[2]:空腹血糖风险标准值，thresholds[3]:空腹血糖风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      12 -> { // thresholds[2]:高血压风险低于值，thresholds[3]:高血压风险风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      19 -> { // thresholds[2]:2型糖尿病风险低于值，thresholds[3]:2型糖尿病风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.75f, 1f)
      }
      7 -> { // thresholds[2]:脂肪肝风险低于值，thresholds[3]:脂肪肝风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      10 -> { // thresholds[2]:糖化血红蛋白风险低于值，thresholds[3]:糖化血红蛋白风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      13 -> { // thresholds[2]:高甘油三酯血症风险低于值，thresholds[3]:高甘油三酯血症风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      11 -> { // thresholds[2]:高胆固醇血症风险低于值，thresholds[3]:高胆固醇血症风险高于值
        listOf(0f, 0.25f, 0.45f, 0.55f,0.775f, 1f)
      }
      20 -> { // 腰高比
        listOf(0.25f, 0.43f, 0.53f, 0.58f,0.63f, 0.75f)
      }
      3 -> { // 心脏负荷
        listOf(3.71f, 3.8f, 3.9f, 4.08f,4.18f, 4.28f)
      }
      2 -> { // 呼吸
        // Also four entries. getColors gives codes 2 and 16 three colors to match.
        listOf(0f, 12f, 25f, 35f)
      }
      else -> {
        // Identical to the type-20 list, so unknown codes classify exactly like type 20.
        listOf(0.25f, 0.43f, 0.53f, 0.58f,0.63f, 0.75f)
      }
    }
  }

  /**
   * Returns true for exactly the eleven codes that also have no unit, no reference text and no
   * cause resource. Every other code, including unknown ones, gets false.
   */
  override fun isInverted(): Boolean {
    return when(type) {
      0,1 -> false
      3 -> false
      5 -> false
      9 -> false
      14 -> false
      4, 6, 7, 8, 10, 11, 12, 13, 15, 17, 19 -> true
      2 -> false
      20 -> false
      16 -> false
      18 -> false
      else -> {
        false
      }
    }
  }

  /**
   * Picks an advice string by band. Most types have five bands split at thresholds[1]..[4], with
   * the last band open above. Each check repeats the lower bound already implied by the previous
   * failed check, so the explicit lower bounds do not change the result.
   */
  override fun getTipResId(): Int {
    return when(type) {
      0 -> {
        // With the type-0 list, a value of 27 fails < 18.5 and < 25, then satisfies 25 ≤ 27 < 30,
        // so it gives bmi_high_1. A value of 40 falls to high_3.
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_bmi_low
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_bmi_normal
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_bmi_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_bmi_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_bmi_high_3
        }
      }
      1 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_body_shape_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_body_shape_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_body_shape_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_body_shape_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_body_shape_high_3
        }
      }
      3 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiac_workload_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiac_workload_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiac_workload_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiac_workload_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_cardiac_workload_high_3
        }
      }
      5 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_dia_low
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_dia_normal_1
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_dia_normal_2
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_dia_high_1
          else -> R.string.aijkjcy_home_pulse_new_index_tips_dia_high_2
        }
      }
      // The band names run the opposite way here: the lower bands use the low tips and the upper
      // two use the normal tips. With the type-9 list, 20 → low_3 and 60 → normal_2.
      9 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_rate_var_low_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_rate_var_low_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_rate_var_low_3
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_rate_var_normal_1
          else -> R.string.aijkjcy_home_pulse_new_index_tips_heart_rate_var_normal_2
        }
      }
      14 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_mental_stress_index_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_mental_stress_index_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_mental_stress_index_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_mental_stress_index_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_mental_stress_index_high_3
        }
      }
      17 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_stroke_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_stroke_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_stroke_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_stroke_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_stroke_risk_high_3
        }
      }
      // Only three bands, using thresholds[1] and [2]. With the type-2 list, 10 → low, 18 → normal
      // and 25 → high, because the upper bound is inclusive.
      2 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_breath_low
          value >= thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_breath_high
          else -> R.string.aijkjcy_home_pulse_new_index_tips_breath_normal
        }
      }
      16 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_pulse_low
          value >= thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_pulse_high
          else -> R.string.aijkjcy_home_pulse_new_index_tips_pulse_normal
        }
      }
      18 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_sys_low
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_sys_normal_1
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_sys_normal_2
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_sys_high_1
          else -> R.string.aijkjcy_home_pulse_new_index_tips_sys_high_2
        }
      }
      4 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiovascular_disease_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiovascular_disease_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiovascular_disease_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_cardiovascular_disease_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_cardiovascular_disease_risk_high_3
        }
      }
      15 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_overall_metabolic_health_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_overall_metabolic_health_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_overall_metabolic_health_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_overall_metabolic_health_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_overall_metabolic_health_risk_high_3
        }
      }
      8 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_attack_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_attack_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_attack_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_heart_attack_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_heart_attack_risk_high_3
        }
      }
      6 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_fasting_blood_glucose_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_fasting_blood_glucose_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_fasting_blood_glucose_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_fasting_blood_glucose_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_fasting_blood_glucose_risk_high_3
        }
      }
      12 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertension_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertension_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertension_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertension_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_hypertension_risk_high_3
        }
      }
      19 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_type_2_diabetes_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_type_2_diabetes_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_type_2_diabetes_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_type_2_diabetes_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_type_2_diabetes_risk_high_3
        }
      }
      7 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_fatty_liver_disease_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_fatty_liver_disease_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_fatty_liver_disease_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_fatty_liver_disease_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_fatty_liver_disease_risk_high_3
        }
      }
      10 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_hemoglobin_a1c_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_hemoglobin_a1c_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_hemoglobin_a1c_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_hemoglobin_a1c_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_hemoglobin_a1c_risk_high_3
        }
      }
      13 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertriglyceridemia_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertriglyceridemia_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertriglyceridemia_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_hypertriglyceridemia_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_hypertriglyceridemia_risk_high_3
        }
      }
      11 -> {
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_hypercholesterolemia_risk_normal_1
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_hypercholesterolemia_risk_normal_2
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_hypercholesterolemia_risk_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_hypercholesterolemia_risk_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_hypercholesterolemia_risk_high_3
        }
      }
      else -> {
        // Reached by code 20 and unknown codes. With the else list, 0.5 falls in [0.43, 0.53) and
        // gives the normal tip.
        when {
          value < thresholds[1] -> R.string.aijkjcy_home_pulse_new_index_tips_waist_to_height_ratio_low
          thresholds[1] <= value && value < thresholds[2] -> R.string.aijkjcy_home_pulse_new_index_tips_waist_to_height_ratio_normal
          thresholds[2] <= value && value < thresholds[3] -> R.string.aijkjcy_home_pulse_new_index_tips_waist_to_height_ratio_high_1
          thresholds[3] <= value && value < thresholds[4] -> R.string.aijkjcy_home_pulse_new_index_tips_waist_to_height_ratio_high_2
          else -> R.string.aijkjcy_home_pulse_new_index_tips_waist_to_height_ratio_high_3
        }
      }
    }
  }

  /**
   * Returns -1 for the eleven risk codes, which have no cause string. Callers must not pass -1 to
   * resource lookups. Unknown codes fall back to the type-20 cause.
   */
  override fun getCauseResId(): Int {
    return when(type) {
      1 -> R.string.aijkjcy_home_pulse_new_index_cause_body_shape
      3 -> R.string.aijkjcy_home_pulse_new_index_cause_cardiac_workload
      5 -> R.string.aijkjcy_home_pulse_new_index_cause_dia
      9 -> R.string.aijkjcy_home_pulse_new_index_cause_heart_rate_var
      14 -> R.string.aijkjcy_home_pulse_new_index_cause_mental_stress_index
      17 -> -1
      2 -> R.string.aijkjcy_home_pulse_new_index_cause_breath
      16 -> R.string.aijkjcy_home_pulse_new_index_cause_pulse
      18 -> R.string.aijkjcy_home_pulse_new_index_cause_sys
      0 -> R.string.aijkjcy_home_pulse_new_index_cause_bmi
      20 -> R.string.aijkjcy_home_pulse_new_index_cause_waist_to_height_ratio
      4 -> -1
      15 -> -1
      8 -> -1
      6 -> -1
      12 -> -1
      19 -> -1
      7 -> -1
      10 -> -1
      13 -> -1
      11 -> -1
      else -> R.string.aijkjcy_home_pulse_new_index_cause_waist_to_height_ratio
    }
  }

  /**
   * Classifies the value into NORMAL, RISK or EXCEPTION. The cut points differ from getLevelResId,
   * so the level text and the risk category can disagree for the same value.
   */
  override fun getRiskLevel(): RiskCategory {
    return when(type) {
      0 -> { // thresholds[1]:bmi low value，thresholds[2]:bmi正常值，thresholds[3]:bmi超重值，
        when {
          // NORMAL needs both bounds. Values below thresholds[1] skip this check and land in RISK
          // unless they also reach thresholds[3].
          thresholds[1] <= value && value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          // With the type-0 list: 22 → NORMAL, 17 → RISK, 27 → RISK and 30 → EXCEPTION.
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      1 -> { // thresholds[2]:身型风险高值，thresholds[3]:身值异常值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      3 -> { // thresholds[2]:心脏负荷高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      // Below thresholds[1] is RISK, not EXCEPTION. With the type-5 list: 50 → RISK, 70 → NORMAL,
      // 85 → RISK and 90 → EXCEPTION.
      5 -> { // thresholds[3]:舒张压高值，thresholds[4]:舒张压异常值
        when {
          thresholds[1] <= value && value < thresholds[3] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[4] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      // The scale is reversed: small values are the worst. With the type-9 list: 10 → EXCEPTION
      // because it is below 16.4, 20 → RISK and 35.5 → NORMAL.
      9 -> { // thresholds[3]:心率变异低值
        when {
          value < thresholds[2] -> {
            RiskCategory.EXCEPTION
          }
          value >= thresholds[3] -> {
            RiskCategory.NORMAL
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      17 -> { // thresholds[2]:中风风险高值，thresholds[3]:中风风险异常值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      // This type can never be EXCEPTION. Both out-of-range sides give RISK, for example 10 →
      // RISK, 20 → NORMAL and 25 → RISK.
      2 -> { // thresholds[2]:呼吸高值
        when {
          value < thresholds[1] -> {
            RiskCategory.RISK
          }
          value >= thresholds[2] -> {
            RiskCategory.RISK
          }
          else -> {
            RiskCategory.NORMAL
          }
        }
      }
      16 -> { // thresholds[2]:脉率高值
        when {
          value < thresholds[1] -> {
            RiskCategory.RISK
          }
          value >= thresholds[2] -> {
            RiskCategory.RISK
          }
          else -> {
            RiskCategory.NORMAL
          }
        }
      }
      18 -> { // thresholds[3]:收缩压高值，thresholds[4]:收缩压异常值
        when {
          thresholds[1] <= value && value < thresholds[3] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[4] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      // With the type-14 list: 2.5 → NORMAL, 3.5 → RISK and 4 → EXCEPTION.
      14 -> { // thresholds[2]:脑力负荷高风险值，thresholds[3]:脑力负荷低值，thresholds[4]:脑力负荷异常值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      // This pattern is shared by all eleven risk codes: NORMAL below thresholds[2], EXCEPTION
      // from thresholds[3] up, and RISK in between. With the type-4 list, 0.06 → NORMAL, 0.08 →
      // RISK and 0.1 → EXCEPTION.
      4 -> { // 心血管病, thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      15 -> { // 综合代谢 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      8 -> { // 心梗 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      6 -> { // 空腹血糖 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      12 -> { // 高血压 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      19 -> { // 2型糖尿病 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      7 -> { // 脂肪肝 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      10 -> { // 糖化血红蛋白 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      13 -> { // 高甘油三酯血症 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      11 -> { // 高胆固醇 thresholds2:低值，thresholds3:高值
        when {
          value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
      else -> { // thresholds[1]:低值，thresholds[2]:正常值，thresholds[3]:高值
        // Reached by code 20 and unknown codes. With the else list: 0.3 → RISK, 0.5 → NORMAL, 0.55
        // → RISK and 0.6 → EXCEPTION.
        when {
          thresholds[1] <= value && value < thresholds[2] -> {
            RiskCategory.NORMAL
          }
          value >= thresholds[3] -> {
            RiskCategory.EXCEPTION
          }
          else -> {
            RiskCategory.RISK
          }
        }
      }
    }
  }

  /**
   * Returns color resources ordered from low to high values. For every type the count equals the
   * number of gaps between adjacent thresholds entries: five for the six-entry lists and three for
   * codes 2 and 16.
   */
  override fun getColors(): List<Int> {
    return when(type) {
      1 -> {
        listOf(
          R.color.aijkjcy_pulse_index_light_green,
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_light_red,
          R.color.aijkjcy_pulse_index_red
        )
      }
      3 -> {
        listOf(
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_light_green,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_light_red,
          R.color.aijkjcy_pulse_index_red
        )
      }
      // This is the reverse of the code-3 order, so the red end sits at low values. That matches
      // getRiskLevel treating small type-9 values as EXCEPTION.
      9 -> {
        listOf(
          R.color.aijkjcy_pulse_index_red,
          R.color.aijkjcy_pulse_index_light_red,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_light_green,
          R.color.aijkjcy_pulse_index_green
        )
      }
      // Three colors for the three gaps in the four-entry threshold lists of codes 2 and 16.
      // Yellow is below, green is normal and red is above.
      2, 16 -> {
        listOf(
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_red
        )
      }
      // Yellow appears at both the first and fourth positions, so a color alone does not tell
      // which side of the normal band a value lies on.
      5, 18 -> {
        listOf(
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_light_green,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_red
        )
      }
      // Also used by code 14, which is not one of the isInverted codes.
      4, 6, 7, 8, 10, 11, 12, 13, 14, 15, 17, 19 -> {
        listOf(
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_light_green,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_light_red,
          R.color.aijkjcy_pulse_index_red
        )
      }
      else -> {
        // Reached by code 20 and unknown codes, which share the same five-gap scale as the else
        // threshold list.
        listOf(
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_green,
          R.color.aijkjcy_pulse_index_yellow,
          R.color.aijkjcy_pulse_index_light_red,
          R.color.aijkjcy_pulse_index_red
        )
      }
    }
  }
}
