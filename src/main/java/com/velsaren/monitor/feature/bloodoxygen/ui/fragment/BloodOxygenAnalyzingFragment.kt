/*
 * Shows a waiting screen while a blood oxygen measurement is analyzed. onCreateView inflates the
 * layout, checks the required children and keeps a ProgressBinding. onViewCreated then logs a
 * page-show event and runs a 3-second ObjectAnimator on the bound progress bar, passing completion
 * handling to a HealthAnalyzingAnimationListener that holds this fragment. onDestroyView cancels
 * that animator and drops both references, so the binding is non-null only between view creation
 * and destruction.
 */
package com.velsaren.monitor.feature.bloodoxygen.ui.fragment

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.measure.HealthAnalyzingAnimationListener
import ai.dordevik.anurasdk.output.bloodoxygen3.BloodOxygenViewModel
import ai.dordevik.anurasdk.output.binding.ProgressBinding

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.airbnb.lottie.LottieAnimationView

/**
 * 血氧分析中页面 Fragment
 *
 * 测量等待页面，显示分析动画和分析进度。
 *
 * 功能特性：
 * - 显示分析动画（Lottie 动画）
 * - 以 3 秒属性动画更新分析进度条
 */
class BloodOxygenAnalyzingFragment : Fragment() {

    /**
     * This is set in onCreateView and cleared in onDestroyView; the !! in onViewCreated depends on
     * that order.
     */
    var binding: ProgressBinding? = null
    private var animator: ObjectAnimator? = null

    // 与宿主 Activity 共享的 ViewModel
    val viewModel = activityViewModels<BloodOxygenViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_blood_oxygen_analyzing, container, false)

        // 按顺序查找必需的子视图，任一缺失时抛出异常
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is discarded only verify that those views exist in the layout.
        val analyzingProgress = findRequiredView<ProgressBar>(R.id.analyzing_progress)
        findRequiredView<TextView>(R.id.analyzing_subtitle)
        findRequiredView<AppCompatTextView>(R.id.analyzing_title)
        findRequiredView<AppCompatTextView>(R.id.analyzing_warning)
        findRequiredView<LottieAnimationView>(R.id.lottie_analyzing)

        val root = view as ConstraintLayout
        binding = ProgressBinding(root, analyzingProgress, 0)
        return root
    }

    override fun onDestroyView() {
        // 停止动画
        animator?.cancel()
        // Cancelling also sends the cancel and end callbacks to the listener added in
        // onViewCreated. It also stops the animator from writing to a progress bar whose view is
        // being torn down.
        animator = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 测量进行中页面展示埋点（进入分析中页面时触发）
        AnalyticsEvents.logEvent("event_bo_measure_wait_page_show", null)

        // 获取进度条
        val progressBar = binding!!.progressBar

        // 使用属性动画平滑更新进度条
        animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000).apply {
            // With the accelerate-decelerate curve the value moves slowly at both ends; at the
            // 1500 ms midpoint it is 500 of 1000.
            duration = 3000  // 3秒动画
            interpolator = AccelerateDecelerateInterpolator()  // 使用加减速插值器
            addListener(HealthAnalyzingAnimationListener(this@BloodOxygenAnalyzingFragment, 1))
            start()  // 启动动画
        }
    }
}
