/*
 * Full-screen single-photo capture page opened by CameraModule. It reads title, text, mask image
 * and isEdit from the intent and asks for camera permission. Once permission is granted, it binds
 * a LifecycleCameraController to the PreviewView with quality-first capture. Taking a picture
 * saves a timestamped JPEG in app-specific external storage, then plays the shutter sound,
 * vibrates and shows the result with retake and confirm buttons. Confirming, or a save with isEdit
 * false, returns the saved URI as the "respond" extra with RESULT_OK and closes the page;
 * tap-focus and zoom state from the controller drive a focus indicator and a zoom text.
 */
package com.dh.cameralib;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.dh.cameralib.view.FocusImageView;
import com.dh.cameralib.view.ToastTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class TakePhotoActivity extends BaseCameraActivity implements View.OnClickListener {

    private SimpleDraweeView ivMask;
    private PreviewView preview;
    private TextView tvTitle;
    private TextView tvDesc;
    private View btnBack;
    private View btnTakePhoto;
    private View btnReCapture;
    private View btnConfirm;
    private ImageView ivCapture;
    private FocusImageView focusView;
    private ToastTextView toastTv;//toast放大
    /**
     * Result of the last successful capture; its saved URI is what sendDataToModule returns, and
     * retaking does not clear it.
     */
    private ImageCapture.OutputFileResults imgFile;
    /**
     * True unless the caller passed isEdit false; when false the first saved photo is returned
     * with no confirm step.
     */
    private boolean isEdit;
    private MediaActionSound sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        initStatusBar();
        initView();

        sound = new MediaActionSound();
        // Loaded up front so play() right after a capture has the sound ready.
        sound.load(MediaActionSound.SHUTTER_CLICK);

        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera starts only when every requested permission is granted.
                        if (all) {
                            startCamera();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(TakePhotoActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        // Denial closes the page without setting a result, so CameraModule gets no
                        // data and passes the result to its superclass.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sound.release();
    }

    private void initStatusBar() {
        final Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        //设置为白底黑字
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void initView() {
        ivMask = findViewById(R.id.iv_mask);
        preview = findViewById(R.id.preview);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        btnBack = findViewById(R.id.btn_back);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        btnReCapture = findViewById(R.id.btn_re_capture);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivCapture = findViewById(R.id.iv_capture);
        focusView = findViewById(R.id.focus_view);
        toastTv = findViewById(R.id.toast_tv);

        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("text");
        String image = getIntent().getStringExtra("image");
        // A missing isEdit defaults to true, so the review and confirm step is shown.
        isEdit = getIntent().getBooleanExtra("isEdit", true);

        // The caller's image string is loaded into the mask overlay drawn over the preview.
        ivMask.setImageURI(image);
        setFocusListener();
        tvTitle.setText(title);
        tvDesc.setText(desc);
        btnBack.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnReCapture.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * 点击对焦
     */
    private void setFocusListener() {
        preview.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                //判断只有事件为按下事件时才对其进行处理，否则可能出现各种问题。
                if (ivCapture.getVisibility() == View.GONE) {
                    cameraFocus(event);
                }
            }
            // Returning false leaves the event unconsumed, so PreviewView still receives it and
            // can pass it on to its controller for focusing and zoom.
            return false;
        });
    }

    /**
     * 点击出手动对焦
     *
     * @param event
     */
    private void cameraFocus(MotionEvent event) {
        Log.e("wcj", "focus");
        float x = event.getX(), y = event.getY();
        // Passes the tap point in view pixels to the focus indicator; success or failure is
        // reported later by the tap-to-focus observer in startCamera.
        focusView.startFocus(new Point((int) x, (int) y));
    }

    private void startCamera() {
        LifecycleCameraController cameraController = new LifecycleCameraController(this);
        cameraController.bindToLifecycle(this);//设置cameraController和lifecycle绑定
        preview.setController(cameraController);//将cameraController和PreviewView绑定
        if (preview.getController() != null) {
            preview.getController().setImageCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY);
            // Focus states other than focused, not focused or failed leave the indicator as it is.
            preview.getController().getTapToFocusState().observe(this, state -> {
                //监听相机ui焦距状态。对焦成功隐藏ui
                if (state == CameraController.TAP_TO_FOCUS_FOCUSED) {
                    focusView.onFocusSuccess();
                } else if (state == CameraController.TAP_TO_FOCUS_NOT_FOCUSED || state == CameraController.TAP_TO_FOCUS_FAILED) {
                    focusView.onFocusFailed();
                }
            });
            preview.getController().getZoomState().observe(this, state -> {
                //监听缩放比例并提示
                String currentZoom = String.format(Locale.CHINA, "%.1f", (10 * state.getZoomRatio()) / state.getMaxZoomRatio()) + "X";//变焦数值
                toastTv.setTextToast(currentZoom);
            });
        }
    }

    private void takePic() {

        // Without an external files directory the tap does nothing.
        File dir = getExternalFilesDir(null);
        if (dir != null) {
            if (!dir.exists()) {
                boolean mkdirs = dir.mkdirs();
                if (!mkdirs) {
                    Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (preview.getController() != null) {
                // Disabled until a save callback fires, so repeated taps can't start overlapping
                // captures.
                btnTakePhoto.setEnabled(false);

                // Named by millisecond time, e.g. time 1234 gives "1234.jpg".
                File photoFile = new File(dir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
                // Callbacks run on the main executor, so they can update views directly.
                preview.getController().takePicture(outputFileOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        // Stored before showCapture so the confirm button can return this capture.
                        imgFile = outputFileResults;
                        sound.play(MediaActionSound.SHUTTER_CLICK);
                        vibrator();
                        btnTakePhoto.setEnabled(true);
                        showCapture();
                        ivCapture.setImageURI(outputFileResults.getSavedUri());

                        // With isEdit false the photo goes back at once; otherwise the page waits
                        // for confirm or retake.
                        if (!isEdit) {
                            sendDataToModule();
                        }
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        // On failure the preview stays and the user can tap again.
                        Toast.makeText(TakePhotoActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                        // Re-enabled so the user can try again from the still-visible preview.
                        btnTakePhoto.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Switches to review mode; ivCapture being visible is also what blocks manual focus taps.
     */
    private void showCapture() {
        ivCapture.setVisibility(View.VISIBLE);
        btnTakePhoto.setVisibility(View.GONE);
        btnReCapture.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Back to preview mode; the earlier capture stays in imgFile until the next save replaces it.
     */
    private void hideCapture() {
        ivCapture.setVisibility(View.GONE);
        btnTakePhoto.setVisibility(View.VISIBLE);
        btnReCapture.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_take_photo) {
            takePic();
        } else if (v.getId() == R.id.btn_re_capture) {
            hideCapture();
        } else if (v.getId() == R.id.btn_confirm) {
            sendDataToModule();
        }
    }

    private void sendDataToModule() {
        // Does nothing when no capture has succeeded or its saved URI is null, leaving the page
        // open.
        if (imgFile != null && imgFile.getSavedUri() != null) {
            Intent i = new Intent();
            // The extra name must match the "respond" key that CameraModule reads in
            // onActivityResult.
            i.putExtra("respond", imgFile.getSavedUri().toString());
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private void vibrator() {
        try {
            //震动
            Vibrator v = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            // One 288 ms pulse; a failure, such as a SecurityException without the vibrate
            // permission, only prints a stack trace.
            v.vibrate(288L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
