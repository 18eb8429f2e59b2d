/*
 * Runs one of two payment follow-ups for a MultProductFragment, picked by mode. Modes 0 and 1 run
 * the same steps: they finish the host activity and report success with a pay entity built for the
 * selected channel. Any other mode ticks the protocol checkbox and starts payment on that channel.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment

/**
 * `MultProductFragment` 的支付相关回调。
 *
 * mode 0 / 1：关闭页面并回调支付成功；
 * 其它：勾选选项后按当前支付渠道发起支付。
 */
class PayFragmentLambda(
    val fragment: MultProductFragment,
    val entity: ProductEntity,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Without an attached activity the finish is skipped, yet success is still
                // reported if subCallback is set.
                fragment.activity?.finish()
                fragment.subCallback?.paySuccess(
                    fragment.mSource,
                    entity.createRealPayProductEntity(fragment.currentSelectedPayChanel)
                )
            }
            1 -> {
                fragment.activity?.finish()
                fragment.subCallback?.paySuccess(
                    fragment.mSource,
                    entity.createRealPayProductEntity(fragment.currentSelectedPayChanel)
                )
            }
            else -> {
                fragment.viewBinding.cbProtocol.isChecked = true
                fragment.handlePay(entity, fragment.currentSelectedPayChanel)
            }
        }
    }
}
