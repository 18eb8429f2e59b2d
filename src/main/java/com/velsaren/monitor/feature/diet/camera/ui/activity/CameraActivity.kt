/*
 * Runs a camera page for food recognition: it checks the camera permission, then starts the
 * preview or takes a photo picked from the album. The picked photo is re-encoded as JPEG, turned
 * into a Base64 string and handed to the view model. Results and errors come back through LiveData
 * observers that are registered in onCreate. A single state field moves between INIT and
 * PROCESSING and decides which views show and what the back key does. updateUiForState must be
 * called after each change of state.
 */
package com.velsaren.monitor.feature.diet.camera.ui.activity

import ai.dordevik.anurasdk.output.callbacks.LiveDataObserver
import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.click.ListenerAdapter
import ai.dordevik.anurasdk.output.camera3.CameraActivityCallback
import ai.dordevik.anurasdk.output.camera3.CameraClickListener
import ai.dordevik.anurasdk.output.camera3.CameraInitRunnable
import ai.dordevik.anurasdk.output.camera3.CameraState
import ai.dordevik.anurasdk.output.camera3.EmptyDismissListener
import ai.dordevik.anurasdk.output.camera4.CameraViewModel
import ai.dordevik.anurasdk.output.codec2.CameraFileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.dialog3.MessageDialog
import ai.dordevik.anurasdk.output.dialog3.PermissionExpDialog
import ai.dordevik.anurasdk.output.livedata2.StatusLiveDataHolder
import ai.dordevik.anurasdk.output.report.InitConfig2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.ImageCapture
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Wires the views by hand into an InitConfig2 holder instead of a generated binding, so every
 * required child is looked up and checked by ID in onCreate.
 */
class CameraActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate before setContentView. Any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: InitConfig2

    /**
     * 相机权限解释弹窗
     */
    lateinit var permissionExpDialog: PermissionExpDialog
    /**
     * Starts as null. Nothing in this class assigns it.
     */
    var imageCapture: ImageCapture? = null

    /**
     * 相机页面的viewModel
     */
    val viewModel: CameraViewModel by lazy { SwitchSupplier(22, this).invoke() as CameraViewModel }

    /**
     * Read by onBackPressed and updateUiForState. Only INIT and PROCESSING are assigned in this
     * class, and both assignments sit in onActivityResult.
     */
    @JvmField
    var state = CameraState.INIT

    /**
     * 判断相机权限，如果未授权，显示权限解释弹窗并进行申请；
     * 如果已授权，初始化相机
     */
    fun startCameraIfPermitted() {
        // Checks every entry of cameraPermissions, so one missing grant is enough to show the
        // explanation dialog and request all of them again. The request's outcome arrives in
        // onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        if (cameraPermissions.all { perm ->
                packageManager.checkPermission(perm, packageName) == PackageManager.PERMISSION_GRANTED
            }.not()
        ) {
            // 当没有允许应用的权限时，先向用户解释我们为什么需要这些权限。
            permissionExpDialog.showTitleAndContent(
                getString(R.string.aijkjcy_permission_camera_exp_title),
                getString(R.string.aijkjcy_permission_camera_exp_content)
            )

            // 再由权限框的决策后回调到onRequestPermissionsResult逻辑继续走
            requestPermissions(cameraPermissions, PERMISSION_REQUEST_CODE)
        } else {
            (binding.channel as View).post(CameraInitRunnable(this, 0))
        }
    }

    /**
     * 识别过程中返回时显示的提示弹窗
     */
    fun showRecognitionHintDialog() {
        // The dialog is built with kind 1 and adds only a confirm action, so the user can leave
        // the page or dismiss the dialog and stay.
        MessageDialog(this, 1).apply {
            setTitle(R.string.aijkjcy_dialog_hint)
            setMessage(R.string.aijkjcy_dialog_food_recognition)
            // pay.ClickActionListener kind 1: the confirm closes the camera.
            setAction(R.string.aijkjcy_dialog_confirm) { this@CameraActivity.finish() }
        }.also { dialog ->
            dialog.show()
            // The listener is set after show(), so any dismiss handling set inside the dialog
            // before showing is replaced.
            dialog.setOnDismissListener(EmptyDismissListener())
        }
    }

    /**
     * 根据当前状态更新UI
     */
    fun updateUiForState() {
        // Only INIT and PROCESSING change any views. The other states leave the current layout as
        // it is.
        when (state) {
            // Clears the shown picture so that the photo from an earlier attempt is gone when the
            // page returns to shooting.
            CameraState.INIT -> {
                (binding.jkey as View).visibility = android.view.View.VISIBLE // 拍摄提示文字
                (binding.aid as View).visibility = android.view.View.GONE // 识别中布局
                (binding.cpid as View).visibility = android.view.View.VISIBLE // 拍照布局

                (binding.content as View).setBackgroundResource(R.color.aijkjcy_black_60)
                (binding.adCpName as ImageView).setImageBitmap(null)
            }

            CameraState.TAKE_PHOTO -> {
            }

            // Switches to the recognition layout on a solid black background while the request
            // runs.
            CameraState.PROCESSING -> {
                (binding.jkey as View).visibility = android.view.View.GONE // 隐藏提示语
                (binding.adAName as View).visibility = android.view.View.VISIBLE // 显示AI提示
                (binding.aid as View).visibility = android.view.View.VISIBLE // 显示识别中布局
                (binding.cpid as View).visibility = android.view.View.GONE // 隐藏拍照布局

                (binding.content as View).setBackgroundResource(R.color.aijkjcy_black)
            }

            CameraState.FINISH -> {
            }

            CameraState.ERROR -> {
            }
        }
    }

    /**
     * Back is intercepted only while a recognition is running. In every other state the platform's
     * default back handling runs.
     */
    override fun onBackPressed() {
        if (state == CameraState.PROCESSING) {
            showRecognitionHintDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * enableEdgeToEdge is called before super.onCreate. The dialog and observers are set up before
     * startCameraIfPermitted, because that call may use permissionExpDialog at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 沉浸式状态栏
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // ============================== 页面初始化 Begin ==============================
        val rootView = layoutInflater.inflate(R.layout.aijkjcy_activity_camera, null, false)

        // 缺少必需的子View时抛出的异常
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // without a required child fails here at creation and not later on first use.
        val camera = ViewBindings.findChildViewById<PreviewView>(rootView, R.id.camera)
            ?: throw missingView(R.id.camera)
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        val root = rootView as FrameLayout
        val flCameraPhoto = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fl_camera_photo)
            ?: throw missingView(R.id.fl_camera_photo)
        val flCameraPhotoRecognition =
            ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fl_camera_photo_recognition)
                ?: throw missingView(R.id.fl_camera_photo_recognition)
        val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_back)
            ?: throw missingView(R.id.iv_back)
        val ivCameraFromAlbum = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_camera_from_album)
            ?: throw missingView(R.id.iv_camera_from_album)
        val ivCameraTakePhoto = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_camera_take_photo)
            ?: throw missingView(R.id.iv_camera_take_photo)
        // The ProgressBar is only checked for presence. It is not passed into InitConfig2.
        ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.iv_loading)
            ?: throw missingView(R.id.iv_loading)
        val ivResult = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv_result)
            ?: throw missingView(R.id.iv_result)
        val llAiTips = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_ai_tips)
            ?: throw missingView(R.id.ll_ai_tips)
        val llTop = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_top)
            ?: throw missingView(R.id.ll_top)
        val tvCameraTips = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_camera_tips)
            ?: throw missingView(R.id.tv_camera_tips)
        val vStatusBar = ViewBindings.findChildViewById<View>(rootView, R.id.v_status_bar)
            ?: throw missingView(R.id.v_status_bar)

        // Twelve views are passed in, followed by the trailing 1.
        binding = InitConfig2(
            root,
            camera,
            flCameraPhoto,
            flCameraPhotoRecognition,
            ivBack,
            ivCameraFromAlbum,
            ivCameraTakePhoto,
            ivResult,
            llAiTips,
            llTop,
            tvCameraTips,
            vStatusBar,
            1
        )
        // The view tree is attached only after every lookup has passed.
        setContentView(root)
        // ============================== 页面初始化 End ==============================

        // ============================== Camera Permission 摄像头权限 Begin ==============================
        permissionExpDialog = PermissionExpDialog(this)

        // Observed with this activity as the lifecycle owner, so delivery stops when the activity
        // is destroyed.
        StatusLiveDataHolder.statusLiveData.observe(this, LiveDataObserver(27, CameraActivityCallback(this, 0)))
        // ============================== Camera Permission 摄像头权限 End ==============================

        // ============================== 状态栏适配 Begin ==============================
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ListenerAdapter(23, this))
        // ============================== 状态栏适配 End ==============================

        // ============================== 返回 Begin ==============================
        // 返回按钮
        (binding.cid as View).setOnClickListener(CameraClickListener(this, 0))
        // ============================== 返回 End ==============================

        // ============================== 拍摄按钮 Begin ==============================
        // 拍摄按钮
        (binding.projectName as View).setOnClickListener(CameraClickListener(this, 1))

        // 相册按钮
        (binding.promotionName as View).setOnClickListener(CameraClickListener(this, 2))
        // ============================== 拍摄按钮 End ==============================

        // ============================== 照片识别 Begin ==============================
        viewModel.recognizeResult.observe(this, LiveDataObserver(27, CameraActivityCallback(this, 2)))
        // Registered before any recognition can start, because recognizeFood is launched only from
        // onActivityResult.
        viewModel.errorMessage.observe(this, LiveDataObserver(27, CameraActivityCallback(this, 1)))
        // ============================== 照片识别 End ==============================

        startCameraIfPermitted()
    }

    /**
     * Handles the reply to the request made in startCameraIfPermitted and starts the camera only
     * when every requested permission is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The explanation dialog is dismissed before the request code is checked, so it closes on
        // any permission reply.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 不管是成功还是失败，都先关弹窗
        permissionExpDialog.dismiss()
        // Replies to other request codes end here, after the dialog has been closed.
        if (requestCode != PERMISSION_REQUEST_CODE) return
        // An empty grantResults array means the request was interrupted, so initialisation is
        // skipped. A single denied entry shows the toast and stops.
        if (grantResults.isEmpty()) return
        // cameraPermissions has one entry, so grantResults normally holds one value. For example,
        // [PERMISSION_DENIED] shows the toast and returns without posting CameraInitRunnable.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    this,
                    getString(R.string.aijkjcy_no_camera_permission),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        (binding.channel as View).post(CameraInitRunnable(this, 1))
    }

    /**
     * Turns a picked album image into a Base64 JPEG and starts recognition. The UI switches to
     * PROCESSING before encoding starts, so the picked image is already shown while the encoding
     * work runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 调用父类的方法，避免替换系统的行为
        super.onActivityResult(requestCode, resultCode, data)

        // 判断请求码是否与选择照片的请求码一致
        if (requestCode == IMAGE_PICK_CODE) {
            // 如果结果码为RESULT_OK，表示选择了图片
            if (resultCode == Activity.RESULT_OK) {
                // 如果拿到相册数据
                val uri = data?.data ?: return
                // 显示所选图片
                (binding.adCpName as ImageView).setImageURI(uri)

                state = CameraState.PROCESSING
                updateUiForState()

                var json: String? = null

                // The first attempt writes a JPEG at quality 80 to this file. It then reads the
                // file back through encodeFileToBase64, which encodes it again at quality 100.
                val path: String = CameraFileUtils.getOutputFile(this).absolutePath
                val resolver = contentResolver
                try {
                    val originalBitmap = resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                    FileOutputStream(File(path)).use {
                        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
                        it.flush()
                        it.close()
                    }
                    // encodeFileToBase64 returns null on failure without throwing, so in that case
                    // json stays null and no request is sent.
                    json = encodeFileToBase64(path)
                } catch (e: Exception) {
                    // 压缩失败处理逻辑
                    e.printStackTrace()
                    // The fallback skips the file entirely: it decodes the URI again and encodes
                    // it at quality 100 in memory.
                    try {
                        val bitmap = resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                        val bos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        json = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Only when both attempts fail does the page return to INIT and show the
                        // shooting layout again.
                        state = CameraState.INIT
                        updateUiForState()
                    }
                }

                // Runs on the IO dispatcher inside viewModelScope, so the call outlives this
                // activity's configuration changes but is cancelled when the view model is
                // cleared.
                json?.let { imageBase64 ->
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.recognizeFood(imageBase64)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Public so that the album click handler can start the picker with the code that
         * onActivityResult checks.
         */
        const val IMAGE_PICK_CODE = 1

        private const val PERMISSION_REQUEST_CODE = 4

        /**
         * 图片旋转
         *
         * @param activity 当前Activity
         * @param bm       需要旋转的图片
         * @param orientationDegree 旋转角度
         */
        @JvmStatic
        fun rotateBitmap(
            activity: CameraActivity,
            bm: Bitmap,
            orientationDegree: Float
        ): Bitmap {
            // For example, a 90-degree rotation of a 4000x3000 bitmap yields a 3000x4000 bitmap.
            // Passing true filters the pixels while they are transformed.
            val m = Matrix()
            m.postRotate(orientationDegree)
            return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
        }

        /**
         * 将本地图片压缩为JPEG后进行Base64编码
         *
         * @param path 本地图片路径
         * @return 返回Base64字符串，失败时为null
         */
        @JvmStatic
        fun encodeFileToBase64(path: String): String? {
            // Both catch blocks only print the error, so the caller sees every failure as a null
            // return.
            var base64: String? = null
            var bos: ByteArrayOutputStream? = null
            try {
                // decodeFile returns null for a missing or unreadable image. The !! then throws,
                // the outer catch takes it, and the method returns null.
                val bitmap = BitmapFactory.decodeFile(path)!!
                try {
                    bos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    // NO_WRAP leaves out line breaks, so the result is a single line that can be
                    // sent as one string value.
                    base64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return base64
        }

        /**
         * 拍摄所需要的相机权限
         */
        @JvmField
        val cameraPermissions: Array<String> = arrayOf(
            Manifest.permission.CAMERA
        )
    }
}
