/*
 * Shows a food-recognition result: the decoded photo and a horizontal list of foods, which the
 * user can change before sending the list for analysis. onCreate builds the binding, the loading
 * dialog and the adapter first, because every observer and click handler reads them. Then it fills
 * the list from the intent's JSON. The continue button shows the loading dialog and asks the view
 * model to analyse the adapter's current foods. Emissions from foodsLiveData or
 * StatusLiveDataHolder close that dialog.
 */
package com.velsaren.monitor.feature.diet.camera.ui.activity

import ai.dordevik.anurasdk.output.camera3.FoodListCallback
import ai.dordevik.anurasdk.output.foodlist.FoodListAdapter
import ai.dordevik.anurasdk.output.binding.CameraFoodBinding
import ai.dordevik.anurasdk.output.camera4.CameraFoodViewModel
import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.dialog3.LoadingDialog
import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule
import com.bumptech.glide.Glide

class CameraFoodActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    // 布局文件对应的 ViewBinding 对象
    private var _binding: CameraFoodBinding? = null
    /**
     * Throws if read before onCreate assigns _binding, so nothing may touch binding before the
     * CameraFoodBinding constructor call.
     */
    val binding: CameraFoodBinding get() = _binding!!

    // 饮食 RecyclerView 适配器
    lateinit var foodAdapter: FoodListAdapter

    // Json 解析后的实体类对象
    lateinit var dataBean: CameraFoodRecognizeModule

    // 延迟创建的页面 ViewModel
    val viewModel by lazy { ViewModelProvider(this)[CameraFoodViewModel::class.java] }

    /**
     * Set to the wall-clock time each time analysis is started from the continue button.
     */
    @JvmField
    var startTime = 0L

    // 等待框
    lateinit var loadingDialog: LoadingDialog

    @JvmField
    val maxFoodCount = 200

    /**
     * enableEdgeToEdge runs before super.onCreate, so content is laid out behind the system bars.
     * The insets listener below pads the content back out from under them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置沉浸式状态栏
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // 使用 ViewBinding 加载布局，缺少任一子视图时抛出异常
        val rootView = layoutInflater.inflate(R.layout.aijkjcy_activity_camera_food, null, false)
        // Looks up the id anywhere under rootView. A missing view fails at once with its resource
        // name, not later with an anonymous null.
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id),
                )
        // The cast assumes the layout's root is a FrameLayout. Any other root type throws
        // ClassCastException here.
        _binding = CameraFoodBinding(
            rootView as FrameLayout,
            requireView<AppCompatImageView>(R.id.iv_back),
            requireView<ImageView>(R.id.iv_photo),
            requireView<LinearLayout>(R.id.ll_food_ingredients),
            requireView<RecyclerView>(R.id.rcv_food_list),
            requireView<NestedScrollView>(R.id.scrollView),
            requireView<TextView>(R.id.tv_add_food),
            requireView<TextView>(R.id.tv_continue),
            requireView<EditText>(R.id.tv_current_food),
            requireView<View>(R.id.v_status_bar),
        )
        setContentView(binding.root)

        // 加载等待框
        loadingDialog = LoadingDialog(this).apply {
            val dialogView = LayoutInflater.from(context)
                .inflate(R.layout.aijkjcy_dialog_loading, null)
            promptView = dialogView.findViewById(R.id.tv_prompt)
            setContentView(dialogView)
            val message = context.resources.getString(R.string.aijkjcy_diet_food_in_progress)
            // An empty prompt string hides the text view rather than showing a blank line in the
            // dialog.
            if (TextUtils.isEmpty(message)) {
                promptView.visibility = View.GONE
            } else {
                promptView.text = message
                promptView.visibility = View.VISIBLE
            }
        }
        // 饮食列表初始化
        binding.foodList.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false,
        )
        // The adapter starts empty. Rows come later from the intent extra or from dataLiveData.
        foodAdapter = FoodListAdapter().apply {
            foods = emptyList()
        }
        binding.foodList.adapter = foodAdapter
        // This handler also runs once from the intent block below. A null selection clears the
        // input box.
        foodAdapter.onItemUpdated = { selectedFood ->
            if (selectedFood != null) {
                FoodListCallback(this, 0).invoke(selectedFood)
            } else {
                binding.currentFoodInput.setText(null)
            }
        }
        // The selected food's name goes into the input box and its ingredients into editable rows.
        viewModel.selectedFoodItem.observe(this) { selectedFood ->
            FoodListCallback(this, 3).invoke(selectedFood)
            // Puts the cursor after the last character of whatever text the callback left in the
            // box. For example, a 5-character name puts the cursor at index 5.
            binding.currentFoodInput.setSelection(
                binding.currentFoodInput.text.length,
            ) // 将光标移动到文本末尾
        }

        // Any emission dismisses the dialog, whatever value it carries.
        StatusLiveDataHolder.statusLiveData.observe(this) {
            // 状态变化后关闭等待框
            loadingDialog.dismiss()
        }

        viewModel.foodsLiveData.observe(this) { foods ->
            loadingDialog.dismiss()
            // Only a non-empty result closes the screen. A null or empty result just dismisses the
            // dialog and leaves the user here to edit the list.
            // The analysed foods go on to the record page, which adds them to the diary.
            FoodListCallback(this, 2).invoke(foods)
            if (!foods.isNullOrEmpty()) {
                finish()
            }
        }
        // 输入框获得焦点时滚动到输入框位置
        binding.currentFoodInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Posting defers the scroll until the pending layout has run, so v.bottom reflects
                // the input's position after that layout.
                binding.scrollView.post { binding.scrollView.scrollTo(0, v.bottom) }
            }
        }
        // 适配系统栏边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The padding equals the system bar insets on each side. Returning the insets
            // unconsumed lets child views still receive them.
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom,
            )
            insets
        }

        binding.backIcon.setOnClickListener {
            finish()
        }
        // 新增一项饮食
        binding.addFoodText.setOnClickListener {
            // Blank input, such as "   ", adds nothing and leaves the keyboard open. Otherwise the
            // name is added, the keyboard is hidden and the box is cleared.
            val text: String = this@CameraFoodActivity.binding.currentFoodInput.text.toString()
            if (text.isBlank()) {
                return@setOnClickListener
            }
            this@CameraFoodActivity.foodAdapter.addFoodByName(text)
            this@CameraFoodActivity.hideKeyboard()
            this@CameraFoodActivity.binding.currentFoodInput.setText(null as Editable?)
        }
        // 完成食物添加
        binding.continueText.setOnClickListener {
            this@CameraFoodActivity.hideKeyboard()
            this@CameraFoodActivity.startTime = System.currentTimeMillis()
            this@CameraFoodActivity.loadingDialog.show()
            // Sends the adapter's current list, including names the user added by hand.
            this@CameraFoodActivity.viewModel.analyzeFoods(this@CameraFoodActivity.foodAdapter.foods)
        }

        // Replaces the whole list. A null foodList becomes an empty list, and notifyDataSetChanged
        // rebinds every row.
        viewModel.dataLiveData.observe(this) { module ->
            foodAdapter.foods = module.foodList ?: emptyList()
            foodAdapter.notifyDataSetChanged()
        }

        // Without this extra, nothing is decoded and dataBean stays uninitialised. It is read only
        // inside this block.
        intent.getStringExtra("key_food_data")?.also { jsonStr ->
            dataBean = JsonProvider.json.decodeFromString<CameraFoodRecognizeModule>(jsonStr)
            Glide.with(this)
                .load(dataBean.image)
                .into(binding.photoImage)
            foodAdapter.foods = dataBean.foodList ?: emptyList()
            foodAdapter.notifyDataSetChanged()
            // 有数据时通知当前选中的食物
            if (!foodAdapter.foods.isNullOrEmpty()) {
                // Fires the same handler as a user selection, for the adapter's selectedIndex, so
                // the input box is filled as soon as the screen opens.
                foodAdapter.onItemUpdated?.invoke(foodAdapter.foods[foodAdapter.selectedIndex])
            }
        }
    }

    /**
     * Acts only when an EditText holds focus. Clearing focus first stops the focus listener from
     * scrolling again while the keyboard closes.
     */
    fun hideKeyboard() {
        val view: View? = this.currentFocus
        if (view is EditText) {
            view.clearFocus()
            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        // If onCreate threw before the dialog was assigned, loadingDialog is still uninitialised,
        // and this check avoids UninitializedPropertyAccessException. Dismissing a shown dialog
        // here keeps its window from outliving the activity.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }
}
