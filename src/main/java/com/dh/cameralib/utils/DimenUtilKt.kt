/*
 * Converts dp and sp to pixels using the display density of CameraModule.appContext, read on each
 * access; dp rounds half up, so 3 dp at density 2.75 gives 8.75, truncated to 8.
 */
@file:JvmName("DimenUtilKt")

package com.dh.cameralib.utils

import com.dh.cameralib.CameraModule

/**
 * <pre>
 * Dimension utilities
 * </pre>
 */

val Int.dp
    get() = (this * CameraModule.appContext.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The sp result stays an unrounded Float, unlike dp.
 */
val Int.sp
    get() = this * CameraModule.appContext.resources.displayMetrics.scaledDensity

val Float.dp
    get() = (this * CameraModule.appContext.resources.displayMetrics.density + 0.5f).toInt()

val Float.sp
    get() = this * CameraModule.appContext.resources.displayMetrics.scaledDensity
