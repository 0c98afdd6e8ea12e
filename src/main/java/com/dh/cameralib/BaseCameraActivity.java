/*
 * Base for camera screens that tracks device orientation from the accelerometer while the activity
 * is in the foreground: onResume registers a listener, onPause removes it, and each accelerometer
 * event stores a rotation in angle via AngleUtil. getFinalAngle turns that into the complementary
 * rotation, and getCameraOrientation maps it to a Surface rotation constant. Subclasses can also
 * record the camera sensor rotation. They can decode a bitmap from a content URI, or write one as
 * a JPEG to app-specific external storage and get back a FileProvider URI.
 */
package com.dh.cameralib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseCameraActivity extends AppCompatActivity {

    /**
     * Latest rotation from AngleUtil, one of 0, 90, 180 or 270; stays 0 until the first
     * accelerometer event arrives.
     */
    protected int angle = 0;
    /**
     * Camera sensor rotation in degrees; starts at 90 and changes only through setCameraAngle.
     */
    protected int cameraAngle = 90;

    @Override
    protected void onPause() {
        super.onPause();

        unregisterSensorManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerSensorManager(this);
    }

    private SensorManager sm = null;
    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            //传感器类型
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                // Other sensor types are ignored, so values[0] and values[1] below are always
                // accelerometer x and y.
                return;
            }
            float[] values = event.values;
            angle = AngleUtil.getSensorAngle(values[0], values[1]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * 注册
     */
    public void registerSensorManager(Context context) {
        // The manager is fetched lazily and cached until unregisterSensorManager clears it.
        if (sm == null) {
            sm = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        }
        sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * 取消注册
     */
    public void unregisterSensorManager(Context context) {
        if (sm == null) {
            sm = (SensorManager) context.getSystemService(SENSOR_SERVICE);
        }
        sm.unregisterListener(sensorEventListener);
        // Cleared so the next registerSensorManager fetches the service again.
        sm = null;
    }

    protected void setCameraAngle(Camera camera) {
        try {
            // If the camera info call throws, the stack trace is printed and the previous value
            // (90 by default) is kept.
            cameraAngle = camera.getCameraInfo().getSensorRotationDegrees();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 最终的角度
    protected int getFinalAngle() {
        // Mirrors the device rotation: 90 gives 270, 270 gives 90, 180 stays 180, and 0 gives 360,
        // which is folded back to 0 below.
        int fAngle = Math.abs(360 - angle);
        if (fAngle == 360) {
            fAngle = 0;
        }
        Log.d("takePic", "angle = " + angle + " - cameraAngle = " + cameraAngle + " - finalAngle = " + fAngle);
        return fAngle;
    }

    // 照片的角度
    protected int getCameraOrientation() {
        int result = 0;
        int fAngle = getFinalAngle();
        // Any value other than these four leaves result at ROTATION_0.
        switch (fAngle) {
            case 0:
                result = Surface.ROTATION_0;
                break;
            case 90:
                result = Surface.ROTATION_90;
                break;
            case 180:
                result = Surface.ROTATION_180;
                break;
            case 270:
                result = Surface.ROTATION_270;
                break;
        }
        return result;
    }

    /**
     * Opens the URI read-only through the content resolver, decodes it, then closes the
     * descriptor; BitmapFactory returns null if the data can't be decoded.
     */
    public Bitmap getBitmapFromUri(Uri uri, Context context) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r");
        Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Returns null when the app's external files directory is unavailable or can't be created;
     * otherwise writes a quality-100 JPEG there.
     */
    public Uri saveBitmapToPrivateStorage(Context context, Bitmap b) throws IOException {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }

        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            if (!mkdirs) {
                return null;
            }
        }
        // The name is the current millisecond time followed by "1.jpg", e.g. time 1234 gives
        // "12341.jpg".
        File f = new File(dir.getAbsolutePath(), System.currentTimeMillis() + "1.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // directory, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.dh.back.provider", f);
    }
}
