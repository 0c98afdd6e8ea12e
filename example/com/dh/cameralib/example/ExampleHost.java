/*
 * Runs a scripted uni-app session against CameraModule and prints what happens, instead of
 * asserting. run sets up Fresco, the camera permission and a plain host activity, then takes
 * "method file" pairs in turn: jsMethod finds the method by reflection, the call gets the parsed
 * JSON and printer, and settle lets posted work run. Any activity the call started is opened with
 * open and pressed through with press. A page that has finished has its result passed to
 * onActivityResult. The page and requestCode fields carry over between pairs, so a burst page left
 * open by one call still gets later calls, such as upload results.
 */
package com.dh.cameralib.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dh.cameralib.CameraModule;
import com.dh.cameralib.R;
import com.dh.cameralib.ui.CameraAc;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/**
 * Does the uni-app host's part under Robolectric: a page that owns a CameraModule calls the JS
 * methods named in the system property "calls" ("method file.json method file.json ..."), prints
 * every callback payload, lets a user press the shutter of each page that opens (the camera sees
 * the JPEG named by "camera.scene") and forwards finished pages' results to the module.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

    /**
     * Prints each payload instead of storing it, and labels the two invoke routes differently so
     * the output shows which one the module used.
     */
    private final UniJSCallback printer = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            System.out.println("callback: " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println("callback (kept alive): " + data);
        }
    };
    /**
     * The module's UniSDKInstance wraps this activity, and run reads the activities started by
     * each call from its shadow.
     */
    private Activity host;
    /**
     * The page open right now; it stays set across calls until it finishes or another started
     * intent replaces it.
     */
    private Activity page;
    /**
     * Stays -1 when the page was started without a request code; then its result is never passed
     * to the module.
     */
    private int requestCode = -1;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before any page inflates, with buffer memory chunks and native code turned off,
        // the same way HostTest does it.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // Without this grant both camera pages toast and close at once (see
        // TakePhotoActivityTest).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraModule module = new CameraModule();
        module.mUniSDKInstance = new UniSDKInstance(host);

        // An empty property splits to [""], so the loop never runs; a last token with no file
        // after it is ignored. For example, "gotoCameraPage a.json photoUploadResult b.json" runs
        // twice, with i = 0 and i = 2.
        String[] calls = System.getProperty("calls", "").trim().split("\\s+");
        for (int i = 0; i + 1 < calls.length; i += 2) {
            JSONObject params = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(calls[i + 1])), "UTF-8"));
            System.out.println("JS calls " + calls[i] + "(" + params + ")");
            jsMethod(calls[i]).invoke(module, params, printer);
            settle();
            // The peek reads the request code without using up the entry, and
            // getNextStartedActivity then removes the intent so a later call does not open it
            // again.
            ShadowActivity.IntentForResult forResult = shadowOf(host).peekNextStartedActivityForResult();
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null) {
                requestCode = forResult == null ? -1 : forResult.requestCode;
                open(started);
                // Presses the shutter of either page kind and then confirm; press skips ids the
                // open page lacks, hides or can no longer use.
                press(R.id.btn_take_photo);
                press(R.id.take_bt);
                press(R.id.btn_confirm);
            }
            // Also catches a page that was opened by an earlier call and closed during this one.
            if (page != null && page.isFinishing()) {
                System.out.println("page closed: " + page.getClass().getSimpleName());
                if (requestCode >= 0) {
                    module.onActivityResult(requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
                }
                page = null;
            }
            // A burst page that stays open after its shot has its title, progress and item tips
            // printed.
            if (page instanceof CameraAc) {
                printBurstPage();
            }
        }
    }

    /** The host finds a JS method by its name and annotation. */
    private static Method jsMethod(String name) throws NoSuchMethodException {
        // getMethods includes inherited public methods; the first match with the annotation and
        // exactly two parameters wins, so overloads with other counts are skipped.
        for (Method method : CameraModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)
                    && method.getParameterCount() == 2) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component on the intent, because the page class is loaded from its
        // name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the page through create, start and resume, as the system would.
        page = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("page opened: " + type.getSimpleName());
    }

    private void press(int id) {
        View view = page.findViewById(id);
        // Checking isFinishing stops a press after an earlier one, such as a shot without edit,
        // has already closed the page.
        if (view != null && view.getVisibility() == View.VISIBLE && !page.isFinishing()) {
            view.performClick();
            settle();
        }
    }

    private void printBurstPage() {
        StringBuilder items = new StringBuilder();
        // Only reads the item views that are laid out now, not every adapter position.
        RecyclerView holders = page.findViewById(R.id.position_rv);
        for (int i = 0; i < holders.getChildCount(); i++) {
            items.append(" [").append(((TextView) holders.getChildAt(i).findViewById(R.id.tip_tv)).getText()).append(']');
        }
        System.out.println("burst page: " + ((TextView) page.findViewById(R.id.title)).getText() + ", "
                + ((TextView) page.findViewById(R.id.progress_tv)).getText() + ", items" + items);
    }

    private static void settle() {
        // Moves the main looper 20 ms of fake time ahead, so posted work and short delays run
        // before the next step looks at the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
