package ai.dordevik.anurasdk.output.adapters2

import com.base.subscribe.module.product.adapter.ProductAdapter

/**
 * One Runnable for many posted tasks. id selects the branch, and nav must be of the type that
 * branch casts to, or run throws ClassCastException.
 */
class TaskRunnable(
    val id: Int,
    val nav: Any?
) : Runnable {

    override fun run() {
        when(id){
            // Kinds 0, 1, 2, 5 and the last were the Alipay SDK's own runnables (PayResultActivity$a, its H5
            // pay window's com.alipay.sdk.m.c0.d$a and c0.e$a$a, m.h0.c, m.y.q$a), 3 Android-PickerView's
            // WheelView selection runnable, 4 a library's listener notification, 7 Glide's ActiveResources
            // queue cleaner, 8 transport-runtime's WorkInitializer, 10 to 12 Play services' GoogleApiManager.
            9 -> {
                val resetAdapterCallback = (nav as ProductAdapter).resetAdapterCallback
                // The reset callback is optional, and nothing happens when it is unset.
                if (resetAdapterCallback != null) {
                    resetAdapterCallback.invoke(nav.products.toMutableList())
                }
            }
        }
    }
}
