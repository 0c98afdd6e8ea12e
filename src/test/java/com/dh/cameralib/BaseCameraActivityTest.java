/*
 * Checks two things on a single-shot camera page started through the module. Accelerometer events
 * set the page's orientation, and pausing removes its sensor listeners. A bitmap saved to private
 * storage comes back through a content URI of the file provider.
 */
package com.dh.cameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.Surface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class BaseCameraActivityTest extends HostTest {

    @Test
    public void accelerometerWhileResumedSetsTheCameraOrientation() {
        module.gotoCameraPage(json("{}"), callback);
        ActivityController<TakePhotoActivity> controller = openStarted(TakePhotoActivity.class);
        TakePhotoActivity page = controller.get();
        ShadowSensorManager sensors = shadowOf((SensorManager) page.getSystemService(Context.SENSOR_SERVICE));
        // A large positive x with nothing on the other axes should read as ROTATION_90; the same
        // event object is then changed and sent again.
        SensorEvent event = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                new float[]{9f, 0f, 0f}).build();
        sensors.sendSensorEventToListeners(event);
        assertEquals(Surface.ROTATION_90, page.getCameraOrientation());
        // Flipping x to -9 is expected to turn the orientation the other way, to ROTATION_270.
        event.values[0] = -9f;
        sensors.sendSensorEventToListeners(event);
        assertEquals(Surface.ROTATION_270, page.getCameraOrientation());

        controller.pause();
        // Once paused, no listener may remain registered on the sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void savedBitmapIsReadBackThroughTheFileProvider() throws Exception {
        module.gotoCameraPage(json("{}"), callback);
        TakePhotoActivity page = openStarted(TakePhotoActivity.class).get();
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Uri uri = page.saveBitmapToPrivateStorage(page, bitmap);
        assertEquals("content", uri.getScheme());
        // The URI must come from the file provider with this authority, not be a plain file path.
        assertEquals("com.dh.back.provider", uri.getAuthority());
        Bitmap read = page.getBitmapFromUri(uri, page);
        assertEquals(8, read.getWidth());
        // Checks that the centre pixel is still mostly red, within thresholds, rather than exactly
        // red.
        assertTrue(Color.red(read.getPixel(4, 3)) > 200 && Color.green(read.getPixel(4, 3)) < 50);
    }
}
