/*
 * Holds the URL of one photo that was uploaded.
 */
package com.dh.cameralib.bean

/**
 * 上传过的照片
 */
class UploadedPhoto {
    var uploadImgUrl: String? = null
}
