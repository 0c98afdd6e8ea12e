/*
 * Shows a short toast through CameraModule.appContext; a null message is dropped without showing
 * anything.
 */
package com.dh.cameralib.utils;

import android.widget.Toast;

import com.dh.cameralib.CameraModule;

public class ToastUtils {

    public static void showToast(String message) {
        if (message == null) {
            return;
        }
        Toast.makeText(CameraModule.appContext,message,Toast.LENGTH_SHORT).show();
    }
}
