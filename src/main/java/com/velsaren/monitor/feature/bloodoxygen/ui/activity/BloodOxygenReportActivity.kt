/*
 * Shows one blood oxygen reading passed in through the launching intent. onCreate inflates the
 * layout, checks that each required child exists, wraps the found views in a TenViewBinding and
 * only then sets the content view. The SpO2 value is mapped once to a level index from 0 to 3.
 * That one index drives the tag text, the tag background and the advice text, so all three
 * mappings must keep the same order. The measurement time is formatted with the device locale, and
 * the back and save buttons get ReportClickListener instances that hold this activity.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.activity

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.F8.TenViewBinding
import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.bloodoxygen.ReportClickListener

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.view.BloodOxygenStandardLineView

/**
 * 血氧测量结果页
 *
 * 展示本次测量结果。
 *
 * 布局使用 [com.velsaren.monitor.feature.bloodoxygen.ui.view.BloodOxygenStandardLineView]
 * 展示血氧的正常分级范围。
 *
 * Intent extras:
 * - "extra_spo2": 血氧数值
 * - "extra_measure_time": 测量时间（毫秒时间戳）
 */
class BloodOxygenReportActivity : EdgeToEdgeActivity() {

    companion object {
        /**
         * This is the index the first branch of the level mapping in onCreate produces, which is a
         * reading of 95 or more.
         */
        const val NORMAL_LEVEL_INDEX = 0
    }

    // ==================== 视图绑定 ====================
    /**
     * ViewBinding 实例
     *
     * 对应布局 [R.layout.activity_blood_oxygen_report]。
     */
    private lateinit var binding: TenViewBinding

    // ==================== Activity 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化 View 绑定，加载布局
        val view = layoutInflater.inflate(R.layout.activity_blood_oxygen_report, null, false)

        // 按顺序查找必需的子视图，任一缺失时抛出异常
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A lookup whose result is discarded still runs its check, so removing any of these ids
        // from the layout makes onCreate throw a NullPointerException that names the missing
        // resource.
        val advice1Tag = findRequiredView<View>(R.id.advice_1_tag)
        val back = findRequiredView<ImageView>(R.id.back)
        val btnSave = findRequiredView<TextView>(R.id.btn_save)
        val dataSource = findRequiredView<TextView>(R.id.data_source)
        findRequiredView<TextView>(R.id.disclaimer)
        val healthAdvice1 = findRequiredView<TextView>(R.id.health_advice_1)
        findRequiredView<TextView>(R.id.health_advice_title)
        val levelBar = findRequiredView<BloodOxygenStandardLineView>(R.id.level_bar)
        val levelTag = findRequiredView<TextView>(R.id.level_tag)
        findRequiredView<ScrollView>(R.id.scroll)
        val spaceTop = findRequiredView<Space>(R.id.space_top)
        findRequiredView<TextView>(R.id.time_title)
        val timeValue = findRequiredView<TextView>(R.id.time_value)
        findRequiredView<TextView>(R.id.title)
        findRequiredView<ConstraintLayout>(R.id.title_bar)
        val value = findRequiredView<TextView>(R.id.value)

        // The cast assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val root = view as ConstraintLayout
        // The arguments are positional, so their order must match the TenViewBinding constructor.
        binding = TenViewBinding(
            root, advice1Tag, back, btnSave, dataSource, healthAdvice1,
            levelBar, levelTag, spaceTop, timeValue, value, 1
        )
        // The content is set only after every lookup has succeeded, so a missing view fails before
        // anything is shown.
        setContentView(root)

        // 测量确认页展示埋点（进入确认页时触发）
        AnalyticsEvents.logEvent("event_bo_measure_confirm_page_show", null)

        // The status-bar inset becomes the height of the top spacer.
        ai.dordevik.anurasdk.output.insets.SelfTestLiveData.top.observe(this) {
            (binding.j as Space).layoutParams = (binding.j as Space).layoutParams.apply { height = it }
        }

        // 从 Intent 获取血氧数据
        val spo2 = intent.getIntExtra("extra_spo2", 95)
        // If the extras are absent, the reading defaults to 95 and the time to the moment the page
        // is created, so the page shows a normal level with the current time.
        val measureTime = intent.getLongExtra("extra_measure_time", System.currentTimeMillis())

        // 确定等级：根据 SpO2 数值计算等级索引
        val level = when {
            // The checks run top down, so each bound is an inclusive lower edge: 95 gives 0, 93
            // gives 1, 85 gives 2, and 79 or any negative value gives 3. Values above 100 are not
            // capped and also give 0.
            spo2 >= 95 -> 0   // 正常
            spo2 >= 91 -> 1   // 轻度降低
            spo2 >= 80 -> 2   // 中度降低
            else -> 3         // 重度降低
        }

        // 设置血氧数值
        (binding.l as TextView).text = getString(R.string.aijkjcy_report_blood_oxygen_value_format, spo2)

        // 设置等级标签
        (binding.i as TextView).text = getLevelLabel(level)
        (binding.i as TextView).setBackgroundResource(getLevelBackgroundRes(level))
        (binding.i as TextView).visibility = android.view.View.VISIBLE

        // 设置血氧标准线视图，展示当前血氧数值在正常分级范围中的位置
        (binding.h as BloodOxygenStandardLineView).setBloodOxygen(spo2)

        // 设置健康建议（根据等级显示对应建议）
        val advice = getString(
            when (level) {
                // This uses the same 0 to 3 order as getLevelLabel and getLevelBackgroundRes, and
                // any index above 2 shares the severe branch.
                0 -> R.string.aijkjcy_report_blood_oxygen_advice_normal
                1 -> R.string.aijkjcy_report_blood_oxygen_advice_mild
                2 -> R.string.aijkjcy_report_blood_oxygen_advice_moderate
                else -> R.string.aijkjcy_report_blood_oxygen_advice_severe
            }
        )
        (binding.g as TextView).text = advice
        (binding.g as TextView).visibility = android.view.View.VISIBLE

        // 设置测量时间
        (binding.k as TextView).text = try {
            // HH and mm pad to two digits while M and d do not, so a reading taken at 9:05 shows
            // its time part as 09:05. If formatting throws, the catch leaves the time text empty
            // instead of crashing the page.
            val format = java.text.SimpleDateFormat("yyyy年M月d日 HH:mm", java.util.Locale.getDefault())
            format.format(java.util.Date(measureTime))
        } catch (e: Exception) {
            ""
        }

        // 设置数据来源
        (binding.f as TextView).text = getString(
            R.string.aijkjcy_report_data_source,
            getString(R.string.aijkjcy_report_blood_oxygen_data_source)
        )

        // 返回按钮
        (binding.d as ImageView).setOnClickListener(ReportClickListener(this, 0))

        // 保存按钮
        (binding.e as TextView).setOnClickListener(ReportClickListener(this, 1))
    }

    // ==================== 等级标签逻辑 ====================

    /**
     * 根据血氧等级索引获取对应的等级标签文本。
     *
     * @param level 等级索引
     * @return 等级标签文本
     */
    fun getLevelLabel(level: Int): String {
        // Any level outside 0 to 2, including negative values, returns the severe label, which
        // matches the fallback in the advice and background mappings.
        return when (level) {
            0 -> getString(R.string.aijkjcy_report_blood_oxygen_level_normal)
            1 -> getString(R.string.aijkjcy_report_blood_oxygen_level_mild)
            2 -> getString(R.string.aijkjcy_report_blood_oxygen_level_moderate)
            else -> getString(R.string.aijkjcy_report_blood_oxygen_level_severe)
        }
    }

    /**
     * 根据血氧等级索引获取对应的等级标签背景资源。
     *
     * @param level 等级索引
     * @return drawable 资源 ID
     */
    @DrawableRes
    private fun getLevelBackgroundRes(level: Int): Int {
        // This stays in step with getLevelLabel so the tag colour and its text describe the same
        // level.
        return when (level) {
            0 -> R.drawable.aijkjcy_shape_report_level_tag_bo_normal
            1 -> R.drawable.aijkjcy_shape_report_level_tag_bo_mild
            2 -> R.drawable.aijkjcy_shape_report_level_tag_bo_moderate
            else -> R.drawable.aijkjcy_shape_report_level_tag_bo_severe
        }
    }
}
