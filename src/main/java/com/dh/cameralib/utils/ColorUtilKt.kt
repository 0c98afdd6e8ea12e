/*
 * Defines shared ARGB color values as top-level properties, which Java code reaches through the
 * ColorUtilKt class name.
 */
@file:JvmName("ColorUtilKt")

package com.dh.cameralib.utils

import android.graphics.Color

/**
 * The hex literal exceeds Int range, so it is a Long converted to the same 32-bit Int pattern.
 */
const val white = 0xFFFFFFFF.toInt()
const val transparent = 0x00000000

val orange_4C00 = Color.parseColor("#FFFF4C00")
val red_FF3232 = Color.parseColor("#FFFF3232")
val gray_999999 = Color.parseColor("#FF999999")
val gray_2A2E = Color.parseColor("#FF272A2E")
val black_half_99 = Color.parseColor("#99000000")
val gray_99 = Color.parseColor("#FF999999")
val gray_66 = Color.parseColor("#FF666666")
val gray_323233 = Color.parseColor("#FF323233")
val black = Color.BLACK
val white_20 = Color.parseColor("#20FFFFFF")

val skin_color_1 = Color.parseColor("#FF00DC9E")
val skin_color_2 = Color.parseColor("#FF3F5FFD")
