/*
 * Converts dp to pixels with the app's display metrics when CameraModule.appContext and its
 * resources exist, otherwise through DimenUtil.Companion.dpToPxK.
 */
package com.dh.cameralib.utils;

import android.util.TypedValue;

import com.dh.cameralib.CameraModule;

public class UnitUtil {

    public static float dpToPx(float dp) {
        if (CameraModule.appContext != null && CameraModule.appContext.getResources() != null) {
            // applyDimension multiplies by the display density, so 10 dp at density 3.0 returns
            // 30.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, CameraModule.appContext.getResources().getDisplayMetrics());
        } else {
            return DimenUtil.Companion.dpToPxK(dp);
        }
    }

}
