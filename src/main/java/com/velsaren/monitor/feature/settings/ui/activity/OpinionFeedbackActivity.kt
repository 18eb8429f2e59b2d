/*
 * Runs a feedback form in which the user writes text, may attach up to three images and submits
 * them. onCreate inflates the layout and checks that every required view exists, then builds the
 * binding and wires the listeners. After that, the text watchers and the image picker feed
 * updateCharCount, updatePhotoViews and updateSubmitButton. selectedPhotoUris is the single shared
 * state: its order decides which of the three slots shows each image, and the picker and delete
 * buttons both redraw from it. Every method reads binding with !!, so it may only be called after
 * onCreate and before onDestroy.
 */
package com.velsaren.monitor.feature.settings.ui.activity

import ai.dordevik.anurasdk.output.base.EdgeToEdgeActivity
import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.insets.SelfTestLiveData
import ai.dordevik.anurasdk.output.listener.OpinionFeedbackCallback
import ai.dordevik.anurasdk.output.listener.OpinionFeedbackClickListener
import ai.dordevik.anurasdk.output.binding.OpinionFeedbackBinding

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.addTextChangedListener
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

/**
 * 意见反馈页面
 */
class OpinionFeedbackActivity : EdgeToEdgeActivity() {
    
    /**
     * Null until onCreate builds it, and null again after onDestroy.
     */
    var binding: OpinionFeedbackBinding? = null
    /**
     * Index i of this list is drawn in photo slot i, so removing an entry shifts the later photos
     * down one slot.
     */
    val selectedPhotoUris = mutableListOf<Uri>()
    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. The picker allows up to MAX_PHOTO_COUNT items per pick.
     */
    val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(MAX_PHOTO_COUNT)) { uris ->
            if (uris.isNotEmpty()) {
                // Trims the pick to the free slots. For example, with 2 already selected and 3
                // picked, remainingSlots is 1, so only the first picked URI is kept. An empty
                // result, such as a cancelled picker, changes nothing.
                val remainingSlots = MAX_PHOTO_COUNT - selectedPhotoUris.size
                if (remainingSlots <= 0) {
                    return@registerForActivityResult
                }
                selectedPhotoUris.addAll(uris.take(remainingSlots))
                updatePhotoViews()
            }
        }
    
    companion object {
        /**
         * Within this class it only drives the counter text and its colour; it does not cut off
         * longer input.
         */
        private const val MAX_CONTENT_LENGTH = 500
        private const val MAX_PHOTO_COUNT = 3
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the view is attached later by setContentView.
        val rootView = layoutInflater.inflate(R.layout.aijkjcy_activity_opinion_feedback, null, false)

        // 缺少必需视图时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup throws the missingView exception, naming the resource, if the id is absent.
        // Lookups whose result is not stored only check that the view exists.
        val back = ViewBindings.findChildViewById<ImageView>(rootView, R.id.back) ?: missingView(R.id.back)
        val btnSubmit = ViewBindings.findChildViewById<TextView>(rootView, R.id.btn_submit)
            ?: missingView(R.id.btn_submit)
        ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.content_scroll)
            ?: missingView(R.id.content_scroll)
        val cvAddPhoto = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.cv_add_photo)
            ?: missingView(R.id.cv_add_photo)
        val cvPhoto1 = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.cv_photo_1)
            ?: missingView(R.id.cv_photo_1)
        val cvPhoto2 = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.cv_photo_2)
            ?: missingView(R.id.cv_photo_2)
        val cvPhoto3 = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.cv_photo_3)
            ?: missingView(R.id.cv_photo_3)
        ViewBindings.findChildViewById<HorizontalScrollView>(rootView, R.id.hsv_photo_container)
            ?: missingView(R.id.hsv_photo_container)
        ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_add_photo)
            ?: missingView(R.id.iv_add_photo)
        val ivDelete1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_delete_1)
            ?: missingView(R.id.iv_delete_1)
        val ivDelete2 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_delete_2)
            ?: missingView(R.id.iv_delete_2)
        val ivDelete3 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_delete_3)
            ?: missingView(R.id.iv_delete_3)
        val ivPhoto1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_photo_1)
            ?: missingView(R.id.iv_photo_1)
        val ivPhoto2 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_photo_2)
            ?: missingView(R.id.iv_photo_2)
        val ivPhoto3 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_photo_3)
            ?: missingView(R.id.iv_photo_3)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_photo_container)
            ?: missingView(R.id.ll_photo_container)
        val reportContent = ViewBindings.findChildViewById<EditText>(rootView, R.id.report_content)
            ?: missingView(R.id.report_content)
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.report_content_container)
            ?: missingView(R.id.report_content_container)
        val reportPhoneNum = ViewBindings.findChildViewById<EditText>(rootView, R.id.report_phone_num)
            ?: missingView(R.id.report_phone_num)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.report_photo_container)
            ?: missingView(R.id.report_photo_container)
        ViewBindings.findChildViewById<TextView>(rootView, R.id.report_photo_title)
            ?: missingView(R.id.report_photo_title)
        ViewBindings.findChildViewById<TextView>(rootView, R.id.title) ?: missingView(R.id.title)
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.toolbar_container)
            ?: missingView(R.id.toolbar_container)
        val tvCharCount = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_char_count)
            ?: missingView(R.id.tv_char_count)
        val vStatusBar = ViewBindings.findChildViewById<View>(rootView, R.id.v_status_bar)
            ?: missingView(R.id.v_status_bar)

        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        val root = rootView as ConstraintLayout
        binding = OpinionFeedbackBinding(
            root, back, btnSubmit, cvAddPhoto, cvPhoto1, cvPhoto2, cvPhoto3,
            ivDelete1, ivDelete2, ivDelete3, ivPhoto1, ivPhoto2, ivPhoto3,
            reportContent, reportPhoneNum, tvCharCount, vStatusBar
        )
        setContentView(root)

        // Both observers take this activity as lifecycle owner, so LiveData removes them when the
        // activity is destroyed.
        SelfTestLiveData.top.observe(
            this,
            LiveDataObserver(16, OpinionFeedbackCallback(this, 0))
        )
        SelfTestLiveData.bottom.observe(
            this,
            LiveDataObserver(16, OpinionFeedbackCallback(this, 2))
        )
        
        // 设置监听器
        binding!!.e.setOnClickListener { finish() }
        (binding!!.q as EditText).addTextChangedListener(
            onTextChanged = { text, _, _, _ ->
                updateCharCount(text?.length ?: 0)
                updateSubmitButton()
            }
        )
        (binding!!.r as EditText).addTextChangedListener(
            onTextChanged = { _, _, _, _ -> updateSubmitButton() }
        )
        // Sets the initial enable state before the user types anything.
        updateSubmitButton()
        
        // 照片添加按钮
        (binding!!.m as FrameLayout).setOnClickListener { launchPhotoPicker() }
        
        // 照片删除按钮
        binding!!.f.setOnClickListener { removePhoto(0) }
        // Each delete button passes its slot index; removePhoto ignores an index past the current
        // list size.
        binding!!.g.setOnClickListener { removePhoto(1) }
        binding!!.h.setOnClickListener { removePhoto(2) }
        
        // 提交按钮
        binding!!.c.setOnClickListener { handleSubmit() }
        
        // Both calls draw the starting state: a count of 0, and all three photo slots hidden
        // because the list is still empty.
        updateCharCount(0)
        updatePhotoViews()
    }

    /**
     * Blank text disables the button, whether it is null, empty or whitespace only; content over
     * the length limit still leaves it enabled.
     */
    fun updateSubmitButton() {
        binding!!.c.isEnabled = !(binding!!.q as EditText).text.isNullOrBlank()
    }
    
    /**
     * 启动照片选择器，最多允许 3 张
     */
    private fun launchPhotoPicker() {
        // Opens nothing once all slots are full. The add button is also hidden at that point by
        // updatePhotoViews.
        val remainingSlots = MAX_PHOTO_COUNT - selectedPhotoUris.size
        if (remainingSlots <= 0) {
            return
        }
        photoPickerLauncher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }
    
    /**
     * 删除指定索引照片
     */
    fun removePhoto(index: Int) {
        // Guards against stale or out-of-range indexes, so a tap on a slot with no photo is a
        // no-op.
        if (index !in 0 until selectedPhotoUris.size) {
            return
        }
        // Later photos move down one index. For example, with 3 photos, removing index 0 moves the
        // old 1 and 2 into slots 0 and 1, and the redraw hides slot 2.
        selectedPhotoUris.removeAt(index)
        updatePhotoViews()
    }
    
    /**
     * 更新字数统计
     */
    fun updateCharCount(length: Int) {
        // Formats the count and the limit into the string resource, for example 12 and 500.
        binding!!.l.text = getString(R.string.aijkjcy_setting_opinion_feedback_char_count, length, MAX_CONTENT_LENGTH)
        // The ..._FF4848 colour is used only when the length exceeds the limit: 501 gets it, and
        // exactly 500 keeps ..._999999.
        binding!!.l.setTextColor(
            getColor(
                if (length > MAX_CONTENT_LENGTH) R.color.aijkjcy_color_FF4848
                else R.color.aijkjcy_color_999999
            )
        )
    }
    
    /**
     * 更新照片容器显示
     */
    fun updatePhotoViews() {
        // Each triple holds a slot's container, image view and delete view, in slot order 0 to 2.
        val photoSlots = listOf(
            Triple(binding!!.n as FrameLayout, binding!!.i, binding!!.f),
            Triple(binding!!.o as FrameLayout, binding!!.j, binding!!.g),
            Triple(binding!!.p as FrameLayout, binding!!.k, binding!!.h)
        )

        // The third element is not used here. Slot i is shown only when i < size; for example,
        // with size 2, slots 0 and 1 show images and slot 2 is hidden.
        photoSlots.forEachIndexed { index, (container, imageView, _) ->
            if (index < selectedPhotoUris.size) {
                // Glide loads the URI asynchronously with a centre crop, and the request is bound
                // to this activity's lifecycle.
                container.visibility = View.VISIBLE
                com.bumptech.glide.Glide
                    .with(this)
                    .`as`(Drawable::class.java)
                    .load(selectedPhotoUris[index])
                    .apply(com.bumptech.glide.request.RequestOptions().transform(com.bumptech.glide.load.resource.bitmap.CenterCrop()))
                    .into(imageView)
            } else {
                // Clears the old image so a hidden slot does not keep showing a removed photo.
                container.visibility = View.GONE
                imageView.setImageDrawable(null)
            }
        }

        (binding!!.m as FrameLayout).visibility =
            if (selectedPhotoUris.size >= MAX_PHOTO_COUNT) View.GONE else View.VISIBLE
        // Recomputed here as well, so that every photo change leaves the button state current.
        updateSubmitButton()
    }
    
    /**
     * 处理提交
     */
    private fun handleSubmit() {
        // The submit branch of the page's click listener checks the form, reports it and closes.
        OpinionFeedbackClickListener(this, 5).onClick(binding!!.c)
    }

    /**
     * Dropping the binding means any later call that uses binding!! would throw.
     */
    override fun onDestroy() {
        this.binding = null
        super.onDestroy()
    }
}
