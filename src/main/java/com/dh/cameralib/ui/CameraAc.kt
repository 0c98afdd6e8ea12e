/*
 * Runs a guided photo-taking screen that steps through a list of photo slots parsed from a JSON
 * extra and keeps the camera controls, preview, hints and progress in step with the slot under the
 * cursor. PhotoHolderAdapter holds the slot list and the current position, and updateTakeStatus
 * redraws every view from its current item. Taking a photo, retaking one and opening the samples
 * each send a JSON event with a distinct mdType through the shared photoCallback. Upload results
 * come back as local broadcasts and are applied only when their parentPosition matches this group.
 */
package com.dh.cameralib.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.camera.core.ImageCapture
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.dh.cameralib.CameraModule
import com.dh.cameralib.R
import com.dh.cameralib.adapter.PhotoHolderAdapter
import com.dh.cameralib.adapter.SamplePhotoAdapter
import com.dh.cameralib.bean.PhotoGroup
import com.dh.cameralib.bean.StatusBean
import com.dh.cameralib.utils.ColorUtil
import com.dh.cameralib.utils.LogUtil
import com.dh.cameralib.utils.TextUtil
import com.dh.cameralib.utils.ToastUtils
import com.dh.cameralib.utils.gray_99
import com.dh.cameralib.utils.dp
import com.dh.cameralib.utils.skin_color_1
import com.dh.cameralib.utils.skin_color_2
import com.google.gson.Gson
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import java.io.File

class CameraAc : CameraBaseAc() {
    companion object {
        private const val TAG = "CameraAc"
        private const val KEY_HOLDER_LIST = "key_holder_list"
        const val ACTION_UPLOAD_STATUS = "action_upload_status"
        const val KEY_UPLOAD_STATUS_PARAMS = "key_upload_status_params"
        /**
         * Shared across instances and cleared in onDestroy. Each event is sent with
         * invokeAndKeepAlive, so the same callback can take many events.
         */
        var photoCallback: UniJSCallback? = null

        /**
         * A null jo is stored as an empty string, which initRes then hands to Gson.
         */
        fun startMe(context: Context, jo: JSONObject?) {
            val intent = Intent(context, CameraAc::class.java)
            val joStr = jo?.toString() ?: ""
            intent.putExtra(KEY_HOLDER_LIST, joStr)
            context.startActivity(intent)
        }
    }

    private var mPhotoGroup: PhotoGroup? = null

    private val mPhotoHolderAdapter by lazy {
        PhotoHolderAdapter().apply {
            // Only callback type 1 refreshes the screen; other types are ignored.
            callback = { type, _, _ ->
                if (type == 1) {
                    updateTakeStatus()
                }
            }
        }
    }

    private val mSamplePhotoAdapter by lazy {
        // The binding is read when the adapter is first used, in updateExampleIcon, not when the
        // activity is built.
        SamplePhotoAdapter().apply { setRecyclerView(binding?.samplePage) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static callback so it does not outlive this screen, and removes the receiver
        // added in onCreate.
        photoCallback = null
        unregisterStatusBro()
        CameraModule.appContext = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        binding?.let {
            // Each back press closes one overlay, the sample popup before the tip group, and
            // returns false without calling super. The superclass handles the key only when
            // neither overlay is visible.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (it.samplePop.visibility == View.VISIBLE) {
                    it.samplePop.visibility = View.GONE
                    return false
                }

                if (it.groupE.visibility == View.VISIBLE) {
                    it.groupE.visibility = View.GONE
                    return false
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTakeClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initRes must fill the adapter before the listeners and the receiver can act on its data.
        initRes()
        setViewListener()
        registerStatusBro()
    }

    private fun initRes() {
        // A missing extra becomes an empty string instead of null.
        val joStr = intent.getStringExtra(KEY_HOLDER_LIST) ?: ""
        LogUtil.printLog(TAG, "joStr = $joStr")
        try {
            mPhotoGroup = Gson().fromJson(joStr, PhotoGroup::class.java)
        } catch (e: Exception) {
            ToastUtils.showToast("数据解析异常: ${e.message}")
            throw e
        }

        // A skinType of 1 picks skin_color_1. Any other value, or a null group, picks
        // skin_color_2. This is set before initSkin runs.
        ColorUtil.appSkinColor =
            if (mPhotoGroup?.skinType == 1) skin_color_1 else skin_color_2

        initSkin()
        mPhotoHolderAdapter.setRecyclerView(binding?.positionRv)
        // Sets the starting slot only when clickPosition is present, and does so before the list
        // is loaded.
        mPhotoGroup?.clickPosition?.let { mPhotoHolderAdapter.currentPosition = it }
        if (mPhotoGroup?.tipFlag == true) {
            binding?.groupE?.visibility = View.VISIBLE
        }

        mPhotoHolderAdapter.setDataList(mPhotoGroup?.photoConfigDTOS)
        updateTakeStatus()
    }

    private fun setViewListener() {
        binding?.run {
            // onRetake clears the current slot first, so updateTakeStatus already sees it as not
            // taken. The button is then forced visible.
            retakeBt.setOnClickListener {
                onRetake()
                updateTakeStatus()
                setTakeButtonVisible(true)
            }

            finishBt.setOnClickListener {
                // A progress of 100 means every slot is taken, so the screen closes. Otherwise it
                // moves to the next slot.
                if (mPhotoHolderAdapter.getProgress() == 100) {
                    finish()
                } else {
                    toNextTake()
                }
            }

            exampleLt.setOnClickListener {
                onSamplePhotoClick()
                samplePop.visibility = View.VISIBLE
                samplePage.startAnimation(AnimationUtils.loadAnimation(this@CameraAc, R.anim.right_in))
            }
            // An empty listener makes the popup clickable, so taps on it do not reach the views
            // underneath.
            samplePop.setOnClickListener {}
            sampleBack.setOnClickListener { samplePop.visibility = View.GONE }
            exampleBack.setOnClickListener { groupE.visibility = View.GONE }
            includeTipBt.setOnClickListener { groupE.visibility = View.GONE }
        }

        setRecyclerScroll()
    }

    private fun setRecyclerScroll() {
        binding?.positionRv?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    LogUtil.printLog(TAG, "headAdapter.getHItemview = $newState")
                    // Redraws all rows once scrolling stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mPhotoHolderAdapter.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    internal fun updateTakeStatus() {
        // Shows the shutter unless the current slot has a picture. With no current slot, null !=
        // true is true, so the shutter also shows.
        setTakeButtonVisible(mPhotoHolderAdapter.getCurrentData()?.hasTakePicture() != true)
        updateGuideCoverIm()
        updateExampleIcon()
        updateTitleAndContent()
        updateProgress()
    }

    /**
     * true shows the shutter and hides both the confirm group and the preview. false shows the
     * confirm group and previews the current slot's file, if it has one.
     */
    private fun setTakeButtonVisible(visible: Boolean) {
        binding?.run {
            if (visible) {
                takeBt.visibility = View.VISIBLE
                confirmGroup.visibility = View.INVISIBLE
                showView.setImageDrawable(null)
                showView.visibility = View.GONE
            } else {
                takeBt.visibility = View.INVISIBLE
                confirmGroup.visibility = View.VISIBLE
                // Reads "完成" (finish) at 100 percent progress and "继续拍" (keep shooting) otherwise,
                // matching what finishBt does.
                finishTv.text =
                    if (mPhotoHolderAdapter.getProgress() == 100) "完成" else "继续拍"

                val currentData = mPhotoHolderAdapter.getCurrentData()
                if (currentData != null) {
                    val fileUrl = currentData.getFileUrlAny()
                    if (TextUtil.isEmpty(fileUrl)) {
                        showView.setImageDrawable(null)
                        showView.visibility = View.GONE
                    } else {
                        Glide
                            .with(this@CameraAc)
                            .load(fileUrl)
                            .into(showView)
                        showView.visibility = View.VISIBLE
                    }
                } else {
                    showView.setImageDrawable(null)
                    showView.visibility = View.GONE
                }
            }
        }
    }

    private fun updateGuideCoverIm() {
        binding?.run {
            val currentData = mPhotoHolderAdapter.getCurrentData()
            currentData?.let {
                val auxiliaryPhoto = currentData.auxiliaryPhoto
                // The guide overlay shows only when the slot has an auxiliary photo and no picture
                // has been taken yet.
                preGuideIm.visibility = if (!TextUtil.isEmpty(auxiliaryPhoto) &&
                    !it.hasTakePicture()) View.VISIBLE else View.GONE
                if (preGuideIm.visibility == View.VISIBLE) {
                    Glide
                        .with(this@CameraAc)
                        .load(auxiliaryPhoto)
                        .into(preGuideIm)
                }
            }
        }
    }

    private fun updateExampleIcon() {
        binding?.run {
            val currentData = mPhotoHolderAdapter.getCurrentData()
            currentData?.let {
                // The sample thumbnail shows only when samples exist and the slot has no picture.
                // It loads the first sample's imageUrl.
                exampleLt.visibility = if (it.samplePhotos.isNullOrEmpty() || currentData.hasTakePicture()) View.GONE else View.VISIBLE
                if (exampleLt.visibility == View.VISIBLE) {
                    Glide
                        .with(this@CameraAc)
                        .load(mPhotoHolderAdapter.getCurrentData()?.samplePhotos?.get(0)?.imageUrl)
                        .into(exampleIm)
                } else {
                    Glide
                        .with(this@CameraAc)
                        .load("")
                        .into(exampleIm)
                }
            }
        }
        // Runs even with no current slot, so the sample list then gets null.
        mSamplePhotoAdapter.setDataList(mPhotoHolderAdapter.getCurrentData()?.samplePhotos)
    }

    private fun updateTitleAndContent() {
        binding?.run {
            val currentData = mPhotoHolderAdapter.getCurrentData()
            currentData?.run {
                title.text = name
                tipContent.text = remark
                // The tip is hidden once a picture exists.
                tipContent.visibility = if (currentData.hasTakePicture()) View.GONE else View.VISIBLE

                val title = name ?: ""
                val tip = "\n${remark ?: ""}"
                // Adds extra space below the title line
                val lineHeightSpan = LineHeightSpan { _, _, _, spanStartV, _, fm ->
                    fm?.let {
                        // The spanStartV check limits the 12.dp descent to the line where the
                        // title span begins.
                        if (spanStartV == 0) {
                            fm.descent = 12.dp
                        }
                    }
                }
                // The name and remark are joined with a newline. For name "Front" and remark
                // "Hold", the text is "Front\nHold": range 0..5 is 14dp white with the extra
                // descent, and range 5..10 is 12dp gray.
                val ss = SpannableString(title + tip)
                // The true flag makes the size count in dip, not pixels.
                ss.setSpan(AbsoluteSizeSpan(14, true), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(lineHeightSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(AbsoluteSizeSpan(12, true), title.length, (title + tip).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(ForegroundColorSpan(Color.WHITE), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.setSpan(ForegroundColorSpan(gray_99), title.length, (title + tip).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sampleContentTv.text = ss
            }
        }
    }

    private fun updateProgress() {
        binding?.run {
            progressView.setProgress(mPhotoHolderAdapter.getProgress(), true)
            // Shows the taken count over the total slot count, for example 2/5.
            progressTv.text = "${mPhotoHolderAdapter.getTakeCount()}/${mPhotoHolderAdapter.itemCount}"
        }
    }

    private fun toNextTake() {
        // Moves the adapter's cursor, then redraws everything for the new slot.
        mPhotoHolderAdapter.toNext()
        updateTakeStatus()
    }

    private fun onSamplePhotoClick() {
        mPhotoHolderAdapter.getCurrentData()?.run {
            val clickJo = JSONObject()
            // mdType 3 reports a sample click, together with the group, the slot position and the
            // slot's local file.
            clickJo["mdType"] = 3
            clickJo["parentPosition"] = mPhotoGroup?.parentPosition
            clickJo["clickPosition"] = mPhotoHolderAdapter.currentPosition
            clickJo["localFileUrl"] = localFileUrl ?: ""
            LogUtil.printLog(TAG, "clickJo = $clickJo - photoCallback = ${photoCallback == null}")
            photoCallback?.invokeAndKeepAlive(clickJo)
        }
    }

    private fun onRetake() {
        mPhotoHolderAdapter.getCurrentData()?.run {
            val clickJo = JSONObject()
            // mdType 2 reports a retake. It is sent before the slot is cleared, so the event
            // carries the old localFileUrl.
            clickJo["mdType"] = 2
            clickJo["parentPosition"] = mPhotoGroup?.parentPosition
            clickJo["clickPosition"] = mPhotoHolderAdapter.currentPosition
            clickJo["localFileUrl"] = localFileUrl ?: ""
            LogUtil.printLog(TAG, "clickJo = $clickJo - photoCallback = ${photoCallback == null}")
            photoCallback?.invokeAndKeepAlive(clickJo)
            // Resets the slot to not taken: no file, no uploaded URLs and upload status 0.
            localFileUrl = ""
            uploadImgUrls?.clear()
            uploadStatus = 0
            mPhotoHolderAdapter.notifyDataSetChanged()
        }
    }

    override fun onTakePhotoCallBack(outputFileResults: ImageCapture.OutputFileResults) {
        val urlPathStr = outputFileResults.savedUri?.toString()
        LogUtil.printLog(TAG, "onTakePhotoCallBack = $urlPathStr")
        try {
            LogUtil.printLog(TAG, "onTakePhotoCallBack file = ${File(urlPathStr?.replace("file://", "") ?: "").length()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With an empty URI nothing changes and the cursor stays put.
        if (!TextUtil.isEmpty(urlPathStr)) {
            mPhotoHolderAdapter.getCurrentData()?.let {
                it.localFileUrl = urlPathStr
                it.uploadImgUrls?.clear()
                // Marks the slot with upload status 1 and drops earlier upload URLs before
                // reporting the new file as mdType 1.
                it.uploadStatus = 1
                val clickJo = JSONObject()
                clickJo["mdType"] = 1
                clickJo["parentPosition"] = mPhotoGroup?.parentPosition
                clickJo["clickPosition"] = mPhotoHolderAdapter.currentPosition
                clickJo["localFileUrl"] = urlPathStr
                LogUtil.printLog(TAG, "uploadJo = $clickJo - photoCallback = ${photoCallback == null}")
                photoCallback?.invokeAndKeepAlive(clickJo)
            }

            // Moves on after every saved photo, even when there was no current slot to update.
            toNextTake()
        }
    }

    private fun registerStatusBro() {
        // Uses LocalBroadcastManager, so only broadcasts sent inside this process arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            uploadStatusReceiver,
            IntentFilter().apply {
                addAction(ACTION_UPLOAD_STATUS)
            }
        )
    }

    private fun unregisterStatusBro() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadStatusReceiver)
    }

    /**
     * Created with the activity, so it exists before onCreate registers it.
     */
    private val uploadStatusReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores broadcasts that arrive while the screen is closing.
            if (isFinishing || intent == null) return

            val photoStr = intent.getStringExtra(KEY_UPLOAD_STATUS_PARAMS) ?: ""
            LogUtil.printLog(TAG, "photo = $photoStr - ${mPhotoGroup?.parentPosition}")
            try {
                val statusObj = Gson().fromJson(photoStr, StatusBean::class.java)
                LogUtil.printLog(TAG, "photoJo = ${statusObj.parentPosition} - ${mPhotoGroup?.parentPosition}")
                // Applies a status only to this group. It finds the slot by clickPosition, and a
                // position with no slot is skipped. Parse errors are logged and then ignored.
                if (statusObj.parentPosition == mPhotoGroup?.parentPosition) {
                    mPhotoHolderAdapter.getDataByPosition(statusObj.clickPosition)?.let {
                        it.uploadStatus = statusObj.uploadStatus
                        mPhotoHolderAdapter.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.printLog(TAG, "Exception = ${e.message}")
            }
        }

    }
}
