/*
 * Runs after a purchase succeeds: it refetches the user's info and hands the result to a verifier
 * chosen when the callback was built. The activity-and-helper constructor routes to
 * PayQueryCallback, and the fragment-and-Sku constructor routes to VipPayVerifyLambda.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.app.Activity

import com.base.subscribe.UserManager
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.helper.PayQueryCallback
import com.base.subscribe.helper.SubBaseHelper
import com.base.subscribe.module.product.MultProductFragment
import com.tools.pay.entity.Sku

class PayCallbackLambda : Function1<Sku, Unit> {
    private val mode: Int
    private val index: Int
    private val product: ProductEntity
    /**
     * host and extra are held as Any and cast back in invoke according to mode, so each must match
     * the type its constructor stored.
     */
    private val host: Any
    private val extra: Any

    constructor(index: Int, activity: Activity, entity: ProductEntity, helper: SubBaseHelper) {
        this.mode = 0
        this.index = index
        this.host = activity
        this.product = entity
        this.extra = helper
    }

    constructor(index: Int, entity: ProductEntity, fragment: MultProductFragment, sku: Sku) {
        this.mode = 1
        this.index = index
        this.host = fragment
        this.product = entity
        this.extra = sku
    }

    /**
     * The delivered Sku is not used; the fragment path verifies with the Sku captured at
     * construction.
     */
    override fun invoke(sku: Sku) {
        when (mode) {
            0 -> UserManager.fetchUserInfo(PayQueryCallback(index, host as Activity, product, extra as SubBaseHelper))
            else -> UserManager.fetchUserInfo(VipPayVerifyLambda(index, product, host as MultProductFragment, extra as Sku))
        }
    }
}
