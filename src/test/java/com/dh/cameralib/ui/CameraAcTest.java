/*
 * Tests the burst page, which works through a group of items, as the JS side sees it. Each shutter
 * press sends a payload and moves on to the next item. Upload status reaches only the matching
 * item in the matching group. Retaking clears an item, and the finish button changes once all
 * items are taken. Back closes the pop-ups before the page. Zoom tabs and the zoom ratio stay in
 * step, and empty or bad group JSON is handled. The helpers open the page, read texts and find
 * item views, and every test reads payloads in the order they arrived.
 */
package com.dh.cameralib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dh.cameralib.HostTest;
import com.dh.cameralib.R;
import com.dh.cameralib.photo.PhotoView;
import com.dh.cameralib.utils.ColorUtil;
import com.dh.cameralib.utils.ColorUtilKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CameraAcTest extends HostTest {

    /**
     * Group 4, item 0 clicked, skin type 1 and the tip flag on, with three items; only the first
     * has sample photos, two of them.
     */
    private static final String GROUP = "{\"parentPosition\":4,\"clickPosition\":0,\"skinType\":1,\"tipFlag\":true,"
            + "\"photoConfigDTOS\":[{\"name\":\"正面\",\"remark\":\"对准正面\",\"samplePhotos\":[{\"imageUrl\":\"a.jpg\"},{\"imageUrl\":\"b.jpg\"}]},"
            + "{\"name\":\"背面\",\"remark\":\"对准背面\"},{\"name\":\"侧面\",\"remark\":\"对准侧面\"}]}";

    private CameraAc open() {
        module.gotoBurstCameraPage(json(GROUP), callback);
        CameraAc page = openStarted(CameraAc.class).get();
        settle();
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(CameraAc page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, so these tests
     * rely on all three items being on screen.
     */
    private static View holder(CameraAc page, int position) {
        RecyclerView rv = page.findViewById(R.id.position_rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void shoot(CameraAc page) {
        page.findViewById(R.id.take_bt).performClick();
        settle();
    }

    private JSONObject payload(int index) {
        return (JSONObject) payloads.get(index);
    }

    @Test
    public void shutterReportsThePhotoAndMovesToTheNextItem() {
        // Resetting the skin colour first shows that skinType 1 from the JSON, and not an earlier
        // test, sets skin colour 1.
        ColorUtil.Companion.setAppSkinColor(0);
        CameraAc page = open();
        assertEquals("正面", text(page, R.id.title));
        // Progress reads as taken/total, here 0 of the 3 items.
        assertEquals("0/3", text(page, R.id.progress_tv));
        assertEquals(ColorUtilKt.getSkin_color_1(), ColorUtil.Companion.getAppSkinColor());

        shoot(page);
        // A shot sends mdType 1, repeats the group's parentPosition and clickPosition, and gives
        // the saved photo as a file: URI.
        assertEquals(1, payload(0).getIntValue("mdType"));
        assertEquals(4, payload(0).getIntValue("parentPosition"));
        assertEquals(0, payload(0).getIntValue("clickPosition"));
        assertTrue(payload(0).getString("localFileUrl").startsWith("file:"));
        assertEquals("背面", text(page, R.id.title));
        assertEquals("1/3", text(page, R.id.progress_tv));
    }

    @Test
    public void uploadStatusReachesTheItemOfItsGroupOnly() {
        CameraAc page = open();
        shoot(page);
        module.photoUploadResult(json("{\"parentPosition\":4,\"clickPosition\":0,\"uploadStatus\":2}"), callback);
        // The one-argument call, and this status is for group 5, so item 1 of group 4 keeps its
        // name as its tip.
        module.photoUploadResult(json("{\"parentPosition\":5,\"clickPosition\":1,\"uploadStatus\":3}"));
        settle();
        assertEquals("上传失败", text(holder(page, 0), R.id.tip_tv));
        assertEquals("背面", text(holder(page, 1), R.id.tip_tv));

        module.photoUploadResult(json("{\"parentPosition\":4,\"clickPosition\":0,\"uploadStatus\":3}"));
        settle();
        assertEquals("校验失败", text(holder(page, 0), R.id.tip_tv));
        // Status 3 shows a different tip from status 2 and also hides the item's progress view.
        assertEquals(View.GONE, holder(page, 0).findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void retakeClearsTheItemAndFinishButtonGoesOnUntilAllAreTaken() {
        CameraAc page = open();
        shoot(page);
        holder(page, 0).findViewById(R.id.main_layout).performClick();
        settle();
        // Tapping a taken item while others are still untaken shows the continue label on the
        // finish button, and pressing it goes back to shooting at the next untaken item.
        assertEquals("继续拍", text(page, R.id.finish_tv));
        page.findViewById(R.id.finish_bt).performClick();
        settle();
        assertEquals("背面", text(page, R.id.title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.take_bt).getVisibility());

        holder(page, 0).findViewById(R.id.main_layout).performClick();
        settle();
        page.findViewById(R.id.retake_bt).performClick();
        settle();
        // Retaking sends mdType 2 with the same file URL the shot reported, and progress falls
        // back to 0/3.
        assertEquals(2, payload(1).getIntValue("mdType"));
        assertEquals(payload(0).getString("localFileUrl"), payload(1).getString("localFileUrl"));
        assertEquals("0/3", text(page, R.id.progress_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.take_bt).getVisibility());

        // After the retake all three items are untaken, so three shots fill items 0, 1 and 2 and
        // the finish button then closes the page.
        shoot(page);
        shoot(page);
        shoot(page);
        assertEquals("3/3", text(page, R.id.progress_tv));
        assertEquals("完成", text(page, R.id.finish_tv));
        page.findViewById(R.id.finish_bt).performClick();
        assertTrue(page.isFinishing());
    }

    private static void back(CameraAc page) {
        // Sends a full press and release, as the hardware key would.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void samplePopUpOpensAndBackClosesThePopUpsBeforeThePage() {
        CameraAc page = open();
        page.findViewById(R.id.example_lt).performClick();
        settle();
        // Opening the samples sends mdType 3 and shows a pager whose pages are zoomable
        // PhotoViews, one per sample photo of the current item.
        assertEquals(3, payload(0).getIntValue("mdType"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sample_pop).getVisibility());
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) page.findViewById(R.id.sample_page)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertTrue(pages.getChildAt(0) instanceof PhotoView);
        assertTrue(page.findViewById(R.id.sample_content_tv).isShown());
        // The text is the item name and its remark on two lines.
        assertEquals("正面\n对准正面", text(page, R.id.sample_content_tv));

        // Each back press closes one layer: the sample pop-up first, then group_e, and only the
        // third press closes the page.
        back(page);
        assertEquals(View.GONE, page.findViewById(R.id.sample_pop).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_e).getVisibility());
        back(page);
        assertEquals(View.GONE, page.findViewById(R.id.group_e).getVisibility());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void zoomTabsSetTheZoomAndZoomSelectsTheTab() {
        CameraAc page = open();
        RecyclerView tabs = page.findViewById(R.id.scale_rv);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // Tabs 1 and 2 set 2x and 3x, and the chosen tab's label gets an "x".
        assertEquals("2.0X", text(page, R.id.toast_tv));
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals("3.0X", text(page, R.id.toast_tv));
        assertEquals("3x", ((TextView) ((android.view.ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());

        ((androidx.camera.view.PreviewView) page.findViewById(R.id.pre_view)).getController().setZoomRatio(5f);
        settle();
        // A ratio set by any other means (5x here) matches no tab, so all three tabs show plain
        // numbers.
        assertEquals("5.0X", text(page, R.id.toast_tv));
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void groupWithoutItemsOpensWithNoProgress() {
        // Null parameters still open the page, with no items and 0/0 progress.
        module.gotoBurstCameraPage(null, callback);
        CameraAc page = openStarted(CameraAc.class).get();
        assertEquals("0/0", text(page, R.id.progress_tv));
    }

    @Test
    public void badGroupJsonShowsTheParseError() {
        module.gotoBurstCameraPage(json("{\"photoConfigDTOS\":\"x\"}"), callback);
        try {
            // The test passes whether or not the exception reaches here; only the toast is
            // checked.
            openStarted(CameraAc.class);
        } catch (RuntimeException expected) {
            // the page rethrows what Gson reported
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据解析异常: "));
    }
}
