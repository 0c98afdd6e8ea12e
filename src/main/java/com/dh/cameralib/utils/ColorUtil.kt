/*
 * Holds the app skin color, a mutable global that starts as skin_color_1.
 */
package com.dh.cameralib.utils

class ColorUtil {

    companion object{
        var appSkinColor = skin_color_1
    }

}
