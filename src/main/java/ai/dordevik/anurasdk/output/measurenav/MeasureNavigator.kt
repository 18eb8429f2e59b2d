package ai.dordevik.anurasdk.output.measurenav

import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.measure3.measureCheck
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tools.pay.PaySdk
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import kotlinx.coroutines.launch

/**
 * The face measurement's way in (moved out of the DeviceServices hub, which calls it): the
 * measurement limits and the VIP state choose between the measuring screen, a toast and the
 * subscription page.
 */
object MeasureNavigator {
    /**
     * 打开测量页
     * @param context 上下文
     */
    @JvmStatic
    fun openMeasure(context: Context) {
        val limitManager = MeasureLimitManager

        // Once the trial limit is reached, the page opens without looking at the remaining
        // count.
        if (limitManager.isTrialLimitReached()) {
            // 直接放行
            val intent = Intent(context, FrontCameraMeasureActivity::class.java).apply {
                putExtra("from_guide_key", false)
            }
            context.startActivity(intent)
            return
        }

        // Zero or a negative count falls through to the VIP check.
        if (limitManager.remainingTimes > 0) {
            // 次数>0，直接放行
            val intent = Intent(context, FrontCameraMeasureActivity::class.java).apply {
                putExtra("from_guide_key", false)
            }
            context.startActivity(intent)
            return
        }

        // 次数<=0：检查会员状态
        if (PaySdk.isVip()) {
            // 会员且次数为0，提示次数不足
            Toast.makeText(context, R.string.aijkjcy_measure_no_remain_count, Toast.LENGTH_SHORT).show()
            return
        }

        // 非会员且次数为0，打开购买页
        UserPurchaseActivity.openPurchasePage(context)
    }

    /**
     * 统一入口：检查测量次数状态并跳转
     * @param context 上下文
     */
    @JvmStatic
    fun checkAndOpenMeasure(context: Context) {
        val limitManager = MeasureLimitManager

        // This branch delegates to openMeasure's own checks. Only two cases go on: trial limit
        // reached, or a daily max of 1 with count left.
        if (!limitManager.isTrialLimitReached() &&
            (limitManager.dailyMeasureMaxTimes != 1 || limitManager.remainingTimes <= 0)) {
            openMeasure(context)
            return
        }

        // 每日上限为 1 且仍有剩余次数：已有 token 则直接打开测量页
        if (limitManager.dailyMeasureMaxTimes == 1 &&
            limitManager.remainingTimes > 0) {
            // A non-blank token skips the async check. A blank one falls through to it.
            if (!AppBootstrap.getSessionStore().token.isBlank()) {
                openMeasure(context)
                return
            }
        }

        // A context that is not a FragmentActivity has no lifecycleScope, so it falls back to
        // openMeasure.
        val activity = context as? FragmentActivity
        if (activity == null) {
            openMeasure(context)
            return
        }
        val loadingDialog = LoadingDialog(activity).apply { show() }
        // The coroutine is bound to the Activity lifecycle and is cancelled when it is
        // destroyed. It receives the loading dialog shown here.
        activity.lifecycleScope.launch { measureCheck(loadingDialog, context) }
    }
}
