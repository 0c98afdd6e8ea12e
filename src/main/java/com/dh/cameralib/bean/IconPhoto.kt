/*
 * Holds the image URL of one small example picture.
 */
package com.dh.cameralib.bean

/**
 * 小例子
 */
class IconPhoto {
    var imageUrl: String? = null
}
