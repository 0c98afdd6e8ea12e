/*
 * Base for the page tests: before each test it builds a plain host activity, a CameraModule bound
 * to it and a callback that records payloads. It also writes a small JPEG and names it in the
 * ShadowCameraController.SCENE property, which takePicture copies to the capture output file.
 * openStarted then opens whatever activity the module started from the host, and settle runs
 * delayed main-looper work.
 */
package com.dh.cameralib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import camera.ShadowCameraController;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/** The uni-app host's part: a page that owns a CameraModule, with Fresco set up as the host app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {

    /**
     * Payloads in the order the module delivered them, from both invoke routes alike, so tests
     * read them by index.
     */
    protected final List<Object> payloads = new ArrayList<>();
    protected final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            payloads.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            payloads.add(data);
        }
    };
    protected Application app;
    protected Activity host;
    protected CameraModule module;

    @Before
    public void setUpHost() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Fresco's setup is process-wide, so it is done only for the first test in the run.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build(), null, false);
        }
        // Each test starts with the camera permission granted; a test that needs it denied takes
        // it away itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new CameraModule();
        // openStarted reads started activities from this host's shadow.
        module.mUniSDKInstance = new UniSDKInstance(host);
        File scene = new File(app.getCacheDir(), "scene.jpg");
        // A 40 by 30 blue frame saved as JPEG at quality 90 becomes the frame every shot captures.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(scene)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Without this property takePicture reports a file error instead of saving.
        System.setProperty(ShadowCameraController.SCENE, scene.getPath());
    }

    @After
    public void tearDownHost() {
        // Cleared so a later test does not pick up this test's scene path.
        System.clearProperty(ShadowCameraController.SCENE);
    }

    /** Opens the activity that the module last started, as the system would. */
    protected <T extends Activity> ActivityController<T> openStarted(Class<T> type) {
        // Removes the intent from the host's record, so each started activity can be opened only
        // once.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs what the page posted during setup before the test looks at it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Runs what the main looper has due, frames and layout included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }
}
