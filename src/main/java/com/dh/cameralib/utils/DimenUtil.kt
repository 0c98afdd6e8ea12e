/*
 * Wraps the dp extension properties as companion overloads, each returning rounded pixels.
 */
package com.dh.cameralib.utils

/**
 * Dimension utilities
 * */

class DimenUtil {
    companion object {
        fun dpToPxK(dp: Int): Int {
            return dp.dp
        }

        fun dpToPxK(dp: Float): Int {
            return dp.dp
        }
    }
}
