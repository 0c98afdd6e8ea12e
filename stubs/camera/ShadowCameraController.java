package camera;

import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.camera.view.CameraController;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * Stand-in for the camera device, as a Robolectric shadow of CameraX's CameraController (applied by
 * instrumentedPackages and shadows in src/test/resources/robolectric.properties). The real
 * controller is still created, bound and set on the PreviewView; only the members that need a
 * device are replaced. The frame the camera sees is the JPEG named by the system property
 * {@value #SCENE}.
 */
@Implements(CameraController.class)
public class ShadowCameraController {

    public static final String SCENE = "camera.scene";
    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 10f;

    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(MIN_ZOOM));
    private final MutableLiveData<Integer> tapToFocusState =
            new MutableLiveData<>(CameraController.TAP_TO_FOCUS_NOT_STARTED);

    private static ZoomState zoom(float ratio) {
        return ImmutableZoomState.create(ratio, MAX_ZOOM, MIN_ZOOM, (ratio - MIN_ZOOM) / (MAX_ZOOM - MIN_ZOOM));
    }

    /** Writes the scene to the output file, or reports an error when there is none. */
    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                               ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        String scene = System.getProperty(SCENE);
        try {
            if (scene == null || file == null) {
                throw new IOException("no scene: set the system property " + SCENE);
            }
            Files.copy(Paths.get(scene), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        } catch (IOException e) {
            ImageCaptureException error = new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e);
            executor.execute(() -> callback.onError(error));
        }
    }

    @Implementation
    protected LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    @Implementation
    protected ListenableFuture<Void> setZoomRatio(float ratio) {
        zoomState.setValue(zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, ratio))));
        return Futures.immediateFuture(null);
    }

    @Implementation
    protected LiveData<Integer> getTapToFocusState() {
        return tapToFocusState;
    }

    /** A tap on the PreviewView: the lens starts focusing and reports focused. */
    @Implementation
    protected void onTapToFocus(MeteringPointFactory factory, float x, float y) {
        tapToFocusState.setValue(CameraController.TAP_TO_FOCUS_STARTED);
        tapToFocusState.setValue(CameraController.TAP_TO_FOCUS_FOCUSED);
    }
}
