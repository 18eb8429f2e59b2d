package ai.dordevik.anurasdk.output.R2

import ai.dordevik.anurasdk.output.F8.TenViewBinding
import ai.dordevik.anurasdk.output.dialog3.BaseDialog2
import ai.dordevik.anurasdk.output.week.DietFragmentRef
import android.content.Context
import com.velsaren.monitor.feature.diet.camera.model.ImageListFoodItemBean

/** The diet diary's food dialog: change a food's weight, or delete the food. */
class FoodEditDialog(context: Context) : BaseDialog2(context) {
    lateinit var b: TenViewBinding

    /** The food as the diary holds it. */
    var c: ImageListFoodItemBean? = null

    /** The meal the food belongs to. */
    var d: String? = null

    /** The diary, for the delete action. */
    var e: DietFragmentRef? = null

    /** The diary, for the weight update. */
    var f: DietFragmentRef? = null

    fun a() = applyPaddedWidth()
}
