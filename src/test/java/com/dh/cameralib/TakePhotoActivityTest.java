/*
 * Tests the single-shot page from the module's call to the callback. A shot with edit on waits for
 * confirm and returns the saved file's path. A shot with edit off returns at once, and back
 * returns nothing. Without the camera permission both page kinds close with a toast. A tap shows
 * the focus indicator, and a zoom change shows its ratio.
 */
package com.dh.cameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.dh.cameralib.ui.CameraAc;
import com.dh.cameralib.view.FocusImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class TakePhotoActivityTest extends HostTest {

    @Test
    public void singleShotReturnsTheSavedUriToTheCallback() {
        // The JSON sets the title, the hint text and the edit step; the title must reach tv_title
        // unchanged.
        module.gotoCameraPage(json("{\"title\":\"正面\",\"text\":\"对准\",\"isEdit\":true}"), callback);
        TakePhotoActivity page = openStarted(TakePhotoActivity.class).get();
        assertEquals("正面", page.<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());

        page.findViewById(R.id.btn_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        // With edit on, the shot shows confirm instead of closing the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_confirm).getVisibility());
        int height = page.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.btn_re_capture, R.id.btn_confirm}) {
            View button = page.findViewById(id);
            // Both buttons must lie fully inside the window's height after layout, so neither is
            // pushed off screen.
            assertTrue(button.getTop() > 0 && button.getBottom() < height);
        }
        page.findViewById(R.id.btn_confirm).performClick();

        assertTrue(page.isFinishing());
        String uri = shadowOf(page).getResultIntent().getStringExtra("respond");
        // The "respond" extra names a file that must exist by that name under the external files
        // directory.
        assertTrue(new File(page.getExternalFilesDir(null), new File(uri).getName()).exists());
        // No system delivers results here, so the test passes the page's result to the module
        // itself; the payload wraps the path as "url".
        module.onActivityResult(CameraModule.REQUEST_CODE, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("{\"url\":\"" + uri + "\"}", payloads.get(0).toString());
    }

    @Test
    public void withoutEditTheShotReturnsAtOnceAndBackReturnsNothing() {
        module.gotoCameraPage(json("{\"isEdit\":false}"), callback);
        TakePhotoActivity page = openStarted(TakePhotoActivity.class).get();
        page.findViewById(R.id.btn_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().hasExtra("respond"));

        // Null parameters are accepted, and a page closed by back must produce no payload at all.
        module.gotoCameraPage(null, callback);
        TakePhotoActivity second = openStarted(TakePhotoActivity.class).get();
        second.findViewById(R.id.btn_back).performClick();
        assertTrue(second.isFinishing());
        module.onActivityResult(CameraModule.REQUEST_CODE, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(payloads.isEmpty());
    }

    @Test
    public void withoutCameraPermissionBothPagesToastAndClose() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        module.gotoCameraPage(json("{}"), callback);
        assertTrue(openStarted(TakePhotoActivity.class).get().isFinishing());
        // The toast text is checked exactly as the page shows it.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());

        // Reset so the second check sees only the burst page's toast.
        ShadowToast.reset();
        module.gotoBurstCameraPage(json("{\"photoConfigDTOS\":[{\"name\":\"a\"}]}"), callback);
        assertTrue(openStarted(CameraAc.class).get().isFinishing());
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapShowsTheFocusIndicatorAndZoomShowsItsRatio() {
        module.gotoCameraPage(json("{}"), callback);
        TakePhotoActivity page = openStarted(TakePhotoActivity.class).get();
        PreviewView preview = page.findViewById(R.id.preview);
        FocusImageView focus = page.findViewById(R.id.focus_view);
        long now = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 60, 0));
        // The indicator shows on touch down, before the tap is finished.
        assertEquals(View.VISIBLE, focus.getVisibility());
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 60, 0));
        // On touch up the camera controller reports started and then focused, so the focused
        // drawable is what stays shown.
        assertEquals(R.drawable.focus_focused, shadowOf(focus.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second of fake time the indicator is hidden.
        assertEquals(View.GONE, focus.getVisibility());

        // The ratio goes through the camera controller, which limits it to 1..10 and publishes a
        // new zoom state; the page shows it with one decimal place and an X.
        preview.getController().setZoomRatio(2.5f);
        assertEquals("2.5X", ((TextView) page.findViewById(R.id.toast_tv)).getText().toString());
    }
}
