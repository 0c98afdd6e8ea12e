package com.dh.cameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

public class TakePhotoActivityTest extends HostTest {

    @Test
    public void singleShotReturnsTheSavedUriToTheCallback() {
        module.gotoCameraPage(json("{\"title\":\"正面\",\"text\":\"对准\",\"isEdit\":true}"), callback);
        TakePhotoActivity page = openStarted(TakePhotoActivity.class).get();
        assertEquals("正面", page.<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());

        page.findViewById(R.id.btn_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_confirm).getVisibility());
        page.findViewById(R.id.btn_confirm).performClick();

        assertTrue(page.isFinishing());
        String uri = shadowOf(page).getResultIntent().getStringExtra("respond");
        assertTrue(new File(page.getExternalFilesDir(null), new File(uri).getName()).exists());
        module.onActivityResult(CameraModule.REQUEST_CODE, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("{\"url\":\"" + uri + "\"}", payloads.get(0).toString());
    }
}
