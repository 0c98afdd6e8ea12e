/*
 * Holds the image URL of one example photo shown in the pager.
 */
package com.dh.cameralib.bean

/**
 * 小例子
 */
class SamplePhoto {
    var imageUrl: String? = null
}
