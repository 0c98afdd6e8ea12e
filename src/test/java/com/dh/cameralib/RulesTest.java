/*
 * Checks, without any page, the rules that the pages depend on. These cover the photo-list
 * adapter's counts and movement, how LocalPhoto picks its file URL, the accelerometer-to-angle
 * thresholds, the corner radius of a stroked shape and what TextUtil treats as empty.
 */
package com.dh.cameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.dh.cameralib.adapter.PhotoHolderAdapter;
import com.dh.cameralib.bean.LocalPhoto;
import com.dh.cameralib.bean.UploadedPhoto;
import com.dh.cameralib.utils.ShapeUtil;
import com.dh.cameralib.utils.TextUtil;
import com.dh.cameralib.utils.UnitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static LocalPhoto photo(String localFileUrl, Integer uploadStatus) {
        LocalPhoto photo = new LocalPhoto();
        photo.setLocalFileUrl(localFileUrl);
        photo.setUploadStatus(uploadStatus);
        return photo;
    }

    @Test
    public void holderAdapterCountsTakenItemsAndMovesToTheFirstWithoutAPhoto() {
        PhotoHolderAdapter adapter = new PhotoHolderAdapter();
        // Of three items, only the one with status 1 counts as taken; the one with a file and
        // status 0 does not. So 1 of 3 gives 1 * 100 / 3 = 33 in integer maths, and toNext goes to
        // the item with no file, at index 2.
        adapter.setDataList(new ArrayList<>(Arrays.asList(photo("a.jpg", 1), photo("b.jpg", 0), photo(null, null))));
        assertEquals(1, adapter.getTakeCount());
        assertEquals(33, adapter.getProgress());
        adapter.toNext();
        assertEquals(2, adapter.getCurrentPosition());

        adapter.getDataList().get(2).setLocalFileUrl("c.jpg");
        adapter.toNext();
        // Once every item has a file, toNext leaves the position where it was.
        assertEquals(2, adapter.getCurrentPosition());
        adapter.setDataList(new ArrayList<>(Arrays.asList(photo("a.jpg", 1))));
        // A single item that is already taken leaves no current item and a progress of 100.
        assertNull(adapter.getCurrentData());
        assertEquals(100, adapter.getProgress());
    }

    @Test
    public void localPhotoPrefersTheLocalFileAndCountsOnlyPositiveStatus() {
        LocalPhoto photo = photo(null, 1);
        // With no local file and no uploads the URL is the empty string, and status 1 alone does
        // not count as taken.
        assertEquals("", photo.getFileUrlAny());
        assertFalse(photo.hasTakePicture());
        UploadedPhoto uploaded = new UploadedPhoto();
        uploaded.setUploadImgUrl("http://u/1.jpg");
        photo.setUploadImgUrls(new ArrayList<>(Arrays.asList(uploaded)));
        assertEquals("http://u/1.jpg", photo.getFileUrlAny());
        assertTrue(photo.hasTakePicture());
        photo.setLocalFileUrl("file:///1.jpg");
        assertEquals("file:///1.jpg", photo.getFileUrlAny());
        // A negative status cancels an existing photo.
        photo.setUploadStatus(-1);
        assertFalse(photo.hasTakePicture());
    }

    @Test
    public void angleFollowsTheLargerAxisPastItsThreshold() {
        // x beyond ±4 gives 270 for positive and 90 for negative; y below -7 gives 180. All other
        // cases give 0, including exactly 4 and exactly -7.
        assertEquals(270, AngleUtil.getSensorAngle(4.1f, 1f));
        assertEquals(90, AngleUtil.getSensorAngle(-4.1f, 1f));
        assertEquals(0, AngleUtil.getSensorAngle(4f, 1f));
        assertEquals(0, AngleUtil.getSensorAngle(1f, 7.1f));
        assertEquals(180, AngleUtil.getSensorAngle(1f, -7.1f));
        assertEquals(0, AngleUtil.getSensorAngle(1f, -7f));
    }

    @Test
    public void strokeShapeTakesTheGivenCornerRadius() {
        CameraModule.appContext = RuntimeEnvironment.getApplication();
        float[] radii = ShapeUtil.getDrawableForConorAroundStroke(Color.RED, Color.WHITE, 2, 0, 8).getCornerRadii();
        // radii[0] is the x radius of the top-left corner; it must equal 8 dp in pixels, within
        // 0.01.
        assertEquals(UnitUtil.dpToPx(8), radii[0], 0.01f);
    }

    @Test
    public void textNullCountsAsEmpty() {
        // The literal text "null" counts as empty, and a single space does not.
        assertTrue(TextUtil.isEmpty("null"));
        assertTrue(TextUtil.isEmpty(""));
        assertFalse(TextUtil.isEmpty(" "));
    }
}
