/*
 * Handles results for the food page, chosen by the constructor's type. Type 0 publishes the chosen
 * item to the view model. Type 1 closes the page on true. Type 2 opens the record page with
 * analysis results. Any other type fills the name field and rebuilds the ingredient list as one
 * editable row per ingredient, followed by a single add row. The rebuilt rows are wired to
 * FoodIngredientClickListener, IngredientFocusListener and AddIngredientFocusListener, so edits
 * and deletions reach the activity's adapter.
 */
package ai.dordevik.anurasdk.output.camera3

import ai.dordevik.anurasdk.output.cache.BindingHolder
import ai.dordevik.anurasdk.output.click.ViewClickHandler
import ai.dordevik.anurasdk.output.listeners.TouchDispatcher
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodActivity
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 食物页回调
 *
 * type 为 0 时更新选中食物，为 1 时按结果关闭页面，为 2 时处理分析结果，其它值展示选中食物
 */
class FoodListCallback(
    private val activity: CameraFoodActivity,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (type) {
            0 -> {
                val foodItemBean = result as FoodListItemBean
                // The chosen item is written into the view model's selectedFoodItem rather than
                // shown here directly.
                activity.viewModel.selectedFoodItem.value = foodItemBean
            }
            1 -> {
                // The cast needs a non-null Boolean. A false result keeps the page open.
                if (result as Boolean) {
                    activity.finish()
                }
            }
            2 -> {
                // The result may be null. showFoodRecord treats null the same as an empty list.
                @Suppress("UNCHECKED_CAST")
                showFoodRecord(result as List<CameraFoodAnalysisItemBean>?)
            }
            else -> showFoodItem(result as FoodListItemBean)
        }
    }

    /**
     * 关闭加载框，有分析结果时跳转至记录页
     */
    private fun showFoodRecord(dataList: List<CameraFoodAnalysisItemBean>?) {
        // The loading dialog is dismissed whether or not results arrived. A null or empty list
        // keeps the user on this page.
        activity.loadingDialog.dismiss()
        if (!dataList.isNullOrEmpty()) {
            // The page's image and origin extra go to the record page along with the results,
            // which are JSON-encoded as a list.
            val image = activity.dataBean.image
            val fromFoodType = activity.intent.getStringExtra("key_from_food_type")
            val intent = Intent(activity, CameraFoodRecordActivity::class.java).apply {
                putExtra(
                    "key_food_record_data",
                    Json.encodeToString(ListSerializer(CameraFoodAnalysisItemBean.serializer()), dataList)
                )
                putExtra("key_food_image", image)
                putExtra("key_from_food_type", fromFoodType)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * 展示选中的食物及其配料
     */
    private fun showFoodItem(foodItemBeanArg: FoodListItemBean) {
        // An item with a null or empty name is ignored completely. The input field and the
        // existing rows stay unchanged.
        if (foodItemBeanArg.name.isNullOrEmpty()) return

        (activity.binding.currentFoodInput as EditText).setText(foodItemBeanArg.name)
        val ingredientsLayout: ViewGroup = activity.binding!!.llFoodIngredients as LinearLayout
        // Old rows are cleared first, so the list ends up holding only this item's ingredients
        // plus one add row.
        if (ingredientsLayout.childCount != 0) {
            (activity.binding!!.llFoodIngredients as LinearLayout).removeAllViews()
        }
        if (!foodItemBeanArg.ingredients.isNullOrEmpty()) {
            for (ingredientItem in foodItemBeanArg.ingredients!!) {
                // second is the row's text field and third its delete icon. Each row is inflated
                // against the list, then added to it explicitly.
                val itemBinding = BindingHolder.inflateFoodIngredientsItem(
                    activity.layoutInflater,
                    activity.binding!!.llFoodIngredients as LinearLayout
                )
                val editText = itemBinding.second as EditText
                editText.setText(ingredientItem)
                (activity.binding!!.llFoodIngredients as LinearLayout).addView(itemBinding.root as FrameLayout)

                //设置删除监听
                val deleteListener = FoodIngredientClickListener(activity, itemBinding, 0)
                (itemBinding.third as ImageView).setOnClickListener(deleteListener)
                //添加输入变更监听
                editText.onFocusChangeListener =
                    IngredientFocusListener(itemBinding, ingredientItem, activity, 0)
            }
        }
        //添加 添加提交
        val view = activity.layoutInflater.inflate(
            R.layout.aijkjcy_layout_food_add_ingredients_item,
            activity.binding!!.llFoodIngredients as LinearLayout, false
        )
        // missingId always holds the ID of the last lookup. If a lookup fails, the exception at
        // the end names the first required view that was not found.
        var missingId = R.id.et_add
        val etAdd = ViewBindings.findChildViewById<EditText>(view, missingId)
        if (etAdd != null) {
            missingId = R.id.ic_close
            val icClose = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (icClose != null) {
                missingId = R.id.ll_add
                val llAdd = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (llAdd != null) {
                    missingId = R.id.tv_ingredients
                    // tv_ingredients is checked for presence only and is not kept.
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        val root = view as FrameLayout
                        val itemHolder = BindingHolder(19, root, etAdd, icClose, llAdd)
                        (activity.binding!!.llFoodIngredients as LinearLayout).addView(root)

                        // The add row's field and close icon get listeners only after the row is
                        // attached to the list.
                        etAdd.onFocusChangeListener = AddIngredientFocusListener(itemHolder, activity)
                        //设置删除监听
                        icClose.setOnClickListener(ViewClickHandler(4, itemHolder))

                        //添加MotionEvent监听  根滑动
                        (activity.binding!!.scrollView as NestedScrollView)
                            .setOnTouchListener(TouchDispatcher(2, activity))
                        // The success path returns here. Reaching the throw below means one of the
                        // four lookups returned null.
                        return
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
