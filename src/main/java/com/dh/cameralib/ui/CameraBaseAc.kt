/*
 * Runs a CameraX preview with tap-to-focus, preset zoom tabs and photo capture into the app's
 * external files folder, and leaves what happens after a shot to subclasses. onCreate finds the
 * views, styles them, wires the listeners and then asks for camera permission; the preview starts
 * only once that permission is granted. The preview's lifecycle-bound controller reports focus
 * state to the focus indicator, and reports zoom state to the tab adapter and a zoom text toast.
 * Zoom tabs and the zoom observer both measure zoom in tenths of the maximum ratio. A capture
 * calls onTakeClick first and disables the shutter button until saving ends; on success it plays a
 * click, vibrates and passes the result to onTakePhotoCallBack.
 */
package com.dh.cameralib.ui

import android.Manifest
import android.graphics.Color
import android.graphics.Point
import android.media.MediaActionSound
import android.os.Bundle
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.dh.cameralib.R
import com.dh.cameralib.adapter.CameraScaleTabAdapter
import com.dh.cameralib.utils.ColorUtil
import com.dh.cameralib.utils.LogUtil
import com.dh.cameralib.utils.ShapeUtil
import com.dh.cameralib.utils.ToastUtils
import com.dh.cameralib.utils.black
import com.dh.cameralib.utils.black_half_99
import com.dh.cameralib.utils.gray_323233
import com.dh.cameralib.utils.skin_color_1
import com.dh.cameralib.utils.white_20
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import java.io.File
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

abstract class CameraBaseAc : BaseStatusActivity() {

    companion object {
        private const val TAG = "CameraBaseAc"
    }

    /**
     * Holds every view found in initView and stays null before that, so all access goes through
     * safe calls; subclasses reach the views through it.
     */
    protected var binding: AcViewBinding? = null
    /**
     * Created and loaded in init, played after each saved photo and released in onDestroy.
     */
    private var sound: MediaActionSound? = null

    // Maps the selected scale tab to a zoom step
    private val mCameraScaleTabAdapter by lazy {
        CameraScaleTabAdapter().apply {
            // Only type 2 events change the zoom. The step counts tenths of the maximum ratio, so
            // tab 1 asks for 2/10 of the maximum zoom before setCameraScale clamps it.
            callback = { type, position ->
                if (type == 2)
                    setCameraScale(
                        when (position) {
                            0 -> 1
                            1 -> 2
                            2 -> 3
                            else -> 5
                        }
                    )
            }
        }
    }

    /**
     * initView must run before init and setClickListener because both read binding fields. The
     * permission request comes last, so the preview starts only after the views exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_camera)
        initView()
        init()
        setClickListener()
        requestCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        sound?.release()
    }

    /**
     * Runs on the main thread after the JPEG has been written, with the shutter button already
     * re-enabled.
     */
    protected abstract fun onTakePhotoCallBack(outputFileResults: ImageCapture.OutputFileResults)

    /**
     * Runs only when the output folder exists or could be created, and runs before the capture
     * begins, so it may change the UI for the shot.
     */
    protected abstract fun onTakeClick()

    private fun initView() {
        // A fresh holder is filled from the ac_camera layout, including the views of the tip
        // popup.
        binding = AcViewBinding()
        binding?.apply {
            mainLayout = findViewById(R.id.main_layout)
            titleLayout = findViewById(R.id.title_layout)
            title = findViewById(R.id.title)
            tipContent = findViewById(R.id.tip_content_tv)
            back = findViewById(R.id.back)
            preView = findViewById(R.id.pre_view)
            showView = findViewById(R.id.show_view)
            preGuideIm = findViewById(R.id.pre_guide_im)
            toastTv = findViewById(R.id.toast_tv)
            scaleRv = findViewById(R.id.scale_rv)
            progressView = findViewById(R.id.progress_view)
            progressTv = findViewById(R.id.progress_tv)
            focusView = findViewById(R.id.focus_view)
            bottomLayout = findViewById(R.id.bottom_layout)
            positionRv = findViewById(R.id.position_rv)
            retakeBt = findViewById(R.id.retake_bt)
            finishBt = findViewById(R.id.finish_bt)
            finishTv = findViewById(R.id.finish_tv)
            finishIcon = findViewById(R.id.finish_icon)
            confirmGroup = findViewById(R.id.confirm_group)
            takeBt = findViewById(R.id.take_bt)
            exampleBack = findViewById(R.id.example_back)
            exampleLt = findViewById(R.id.example_lt)
            exampleIm = findViewById(R.id.example_im)
            exampleTv = findViewById(R.id.example_tv)
            groupE = findViewById(R.id.group_e)
            samplePop = findViewById(R.id.sample_pop)
            sampleHead = findViewById(R.id.sample_head)
            sampleTitle = findViewById(R.id.sample_title)
            sampleBack = findViewById(R.id.sample_back)
            samplePage = findViewById(R.id.sample_page)
            sampleContentTv = findViewById(R.id.sample_content_tv)
            includeMainLayout = findViewById(R.id.main_pop_layout)
            includeInnerLayout = findViewById(R.id.inner_pop_layout)
            includeTitle = findViewById(R.id.pop_title)
            includeContent = findViewById(R.id.pop_content)
            includeTipBt = findViewById(R.id.pop_tip_bt)
        }
    }

    private fun requestCameraPermission() {
        // Only CAMERA is requested. onGranted starts the preview only when every requested
        // permission was granted, while a denial shows a toast and closes the activity.
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all)
                        startCameraPreview()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    ToastUtils.showToast("获取权限失败")
                    finish()
                }
            })
    }

    private fun init() {
        // The click is loaded here so onImageSaved only needs to call play.
        sound = MediaActionSound()
        sound?.load(MediaActionSound.SHUTTER_CLICK)
        binding?.apply {
            scaleRv.background =
                ShapeUtil.getShapeDrawable(Color.parseColor("#66000000"), 50)
            scaleRv.layoutManager = LinearLayoutManager(scaleRv.context)
            scaleRv.adapter = mCameraScaleTabAdapter
            retakeBt.background =
                ShapeUtil.getShapeDrawable(white_20, 50)
            retakeBt.text = "重拍"
            finishBt.background =
                ShapeUtil.getShapeDrawable(Color.WHITE, 50)
            finishTv.text = "完成"
            exampleTv.text = "示例图"
            finishIcon.setBackgroundResource(R.drawable.finish_icon)
            exampleTv.background =
                ShapeUtil.getShapeDrawableBottom(black_half_99, 8)
            exampleLt.background = ShapeUtil.getShapeDrawable(black_half_99, 8)
            exampleIm.background = ShapeUtil.getShapeDrawable(Color.WHITE, 8)
            sampleTitle.text = "示例图"
            exampleBack.setBackgroundColor(black_half_99)
            includeTitle.text = "点击查看示例图"
            includeContent.text = "旧机图片会影响回收价格，请按示例图拍照。"
            includeTipBt.text = "知道了"
            // The group_e views start hidden.
            groupE.visibility = View.GONE
            progressView.setBackgroundColor(gray_323233)
            progressTv.setShadowLayer(0.5f, 3f, 3f, black)
        }
    }

    /**
     * onCreate does not call this, so subclasses call it after the views are bound. If the app
     * skin equals skin_color_1, it uses the green popup background and the first progress
     * drawable; any other skin gets the blue background and the second drawable. The tip button
     * takes the skin color in both cases.
     */
    protected fun initSkin() {
        binding?.apply {
            progressView.progressDrawable = if (ColorUtil.appSkinColor == skin_color_1) {
                includeInnerLayout.setBackgroundResource(R.drawable.tip_pop_back_green)
                ContextCompat.getDrawable(this@CameraBaseAc, R.drawable.shape_progress_drawable_skin_one)
            } else {
                includeInnerLayout.setBackgroundResource(R.drawable.tip_pop_back_blue)
                ContextCompat.getDrawable(this@CameraBaseAc, R.drawable.shape_progress_drawable_skin_two)
            }
            includeTipBt.background = ShapeUtil.getShapeDrawable(ColorUtil.appSkinColor, 50)
        }
    }

    private fun setClickListener() {
        binding?.let {
            it.back.setOnClickListener {
                finish()
            }
            it.takeBt.setOnClickListener {
                takePhoto()
            }
            setFocusListener(it.preView)
            // An empty listener makes showView clickable, so taps on it are used up there.
            it.showView.setOnClickListener {}
        }
    }

    private fun setFocusListener(preView: PreviewView) {
        // Returning false leaves the event to PreviewView, whose own tap-to-focus runs through the
        // controller. This listener only draws the indicator, and only when a controller exists
        // and the shutter button is visible.
        preView.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                if (binding?.preView?.controller != null && binding?.takeBt?.visibility == View.VISIBLE) {
                    cameraFocus(event)
                }
            }
            false
        }
    }

    private fun cameraFocus(ev: MotionEvent) {
        val x: Float = ev.x
        val y: Float = ev.y
        // The point is in preview-view coordinates. Whether focus succeeded comes back later
        // through the tapToFocusState observer.
        binding?.focusView?.startFocus(
            Point(
                x.toInt(),
                y.toInt()
            )
        )
    }

    /**
     * start pre view.
     */
    private fun startCameraPreview() {
        binding?.let { view ->
            val cameraController: LifecycleCameraController = LifecycleCameraController(this)
            // Binding to this activity lets the lifecycle open and close the camera, so onDestroy
            // needs no camera teardown.
            cameraController.bindToLifecycle(this)
            view.preView.controller = cameraController
            // Captures favor image quality over shutter latency.
            view.preView.controller?.setImageCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            view.preView.controller?.tapToFocusState?.observe(this) {
                when (it) {
                    CameraController.TAP_TO_FOCUS_FOCUSED -> view.focusView.onFocusSuccess()
                    // Any other state, such as focus having just started, leaves the indicator as
                    // it is.
                    CameraController.TAP_TO_FOCUS_NOT_FOCUSED, CameraController.TAP_TO_FOCUS_FAILED -> view.focusView.onFocusFailed()
                }
            }
            view.preView.controller?.zoomState?.observe(this) { state ->
                val progress: Float = state.zoomRatio * 10 / state.maxZoomRatio
                val toastText =
                    String.format(Locale.CHINA, "%.1f", progress) + "X"
                val tabPosition: Int = when (progress.toInt()) {
                    0, 1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> {
                        -1
                    }
                }
                LogUtil.printLog(TAG, "progress = $progress - $toastText - $tabPosition")
                mCameraScaleTabAdapter.currentPosition = tabPosition
                // The toast text is shown on every zoom change, whether a tab or a pinch caused
                // it.
                view.toastTv.setTextToast(toastText)
            }
        }
    }

    private fun setCameraScale(progress: Int) {
        // Nothing happens until a controller exists and has reported a zoom state.
        binding?.preView?.controller?.zoomState?.value?.let { value ->
            val zoomRatio = min(
                max(
                    value.maxZoomRatio * progress / 10,
                    value.minZoomRatio
                ), value.maxZoomRatio
            )
            LogUtil.printLog(TAG, "setCameraScale = $progress - $zoomRatio")
            binding?.preView?.controller?.setZoomRatio(zoomRatio)
        }
    }

    private fun takePhoto() {
        // If getExternalFilesDir returns null, the tap does nothing and shows no message. A folder
        // that is missing and cannot be created shows the failure toast instead.
        getExternalFilesDir(null)?.let { folder ->
            if (folder.exists() || folder.mkdirs()) {
                onTakeClick()
                val cacheOptions =
                    ImageCapture.OutputFileOptions.Builder(
                        File(
                            folder.absolutePath,
                            "${System.currentTimeMillis()}.jpg"
                        )
                    ).build()
                binding?.preView?.controller?.let { controller ->
                    binding?.takeBt?.isEnabled = false
                    controller.takePicture(
                        cacheOptions,
                        ContextCompat.getMainExecutor(this@CameraBaseAc),
                        object : ImageCapture.OnImageSavedCallback {
                            override fun onError(exception: ImageCaptureException) {
                                ToastUtils.showToast("拍照失败")
                                binding?.takeBt?.isEnabled = true
                            }

                            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                sound?.play(MediaActionSound.SHUTTER_CLICK)
                                vibrator()
                                LogUtil.printLog(
                                    TAG,
                                    "onImageSaved = ${outputFileResults.savedUri}"
                                )
                                // The button is enabled again before the subclass gets the result.
                                binding?.takeBt?.isEnabled = true
                                onTakePhotoCallBack(outputFileResults)
                            }
                        })
                }
            } else {
                ToastUtils.showToast("拍照失败")
            }
        }
    }

    private fun vibrator() {
        try {
            // Vibrates for 288 ms. Any exception from getting or using the service is printed and
            // otherwise ignored, so the capture flow goes on.
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(288)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
