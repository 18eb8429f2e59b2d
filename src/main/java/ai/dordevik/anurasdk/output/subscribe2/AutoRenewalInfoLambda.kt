/*
 * Implements the (SubscribeInfo, Int) callback type for AutoRenewalFrag and ignores position; when
 * the binding or content view is null, only the dialog and parse steps run.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.module.renewal.frag.AutoRenewalFrag
import com.tools.pay.entity.SubscribeInfo

/**
 * `AutoRenewalFrag` 获取订阅信息后的回调：恢复视图透明度、隐藏加载框并解析数据。
 */
class AutoRenewalInfoLambda(
    val frag: AutoRenewalFrag
) : (SubscribeInfo, Int) -> Unit {
    override fun invoke(item: SubscribeInfo, position: Int) {
        frag.mBinding?.contentView?.alpha = 1.0f
        frag.hideDialog()
        frag.parseData(item)
    }
}
