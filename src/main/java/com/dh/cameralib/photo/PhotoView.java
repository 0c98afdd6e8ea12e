package com.dh.cameralib.photo;

import android.content.Context;

/**
 * Full-page photo that the user can pinch-zoom and drag; the gestures come from
 * uk.co.senab.photoview.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
