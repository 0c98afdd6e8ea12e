/*
 * Holds one photo slot in a group: its local path, uploaded URLs, sample images and upload state,
 * with helpers that pick a usable URL.
 */
package com.dh.cameralib.bean

import com.dh.cameralib.utils.TextUtil

/**
 * 照片分组的照片列表实体
 */
class LocalPhoto {
    var iconPhoto: IconPhoto? = null //小例子
    var localFileUrl:String? = null //本地照片路径
    var uploadImgUrls: ArrayList<UploadedPhoto>? = null // 上传成功的照片url
    var remark: String? = null //说明文字
    var samplePhotos: ArrayList<SamplePhoto>? = null //示例图片列表
    var name: String? = null //名字
    var appType: Int? = null //应用类型
    var scenes: Int? = null //业务线标识
    var uploading:Boolean? = null // 是否在上传中
    var imgFlag: Boolean? = null //是否必拍
    var verifyStatus:Boolean? = null //是否需要验证
    var uploadStatus:Int? = null // 上传图片状态，0失败，1成功，-1正在上传
    var maxUploadCount: Int? = null // 最大上传数量
    var auxiliaryPhoto:String? = null // 辅助找平的照片路径

    /**
     * True only with a non-empty URL and a status above zero; a null status counts as 0, so -1
     * (uploading) and 0 (failed) both give false.
     */
    fun hasTakePicture(): Boolean {
        val status = uploadStatus ?: 0
        return !TextUtil.isEmpty(getFileUrlAny()) && status > 0
    }

    /**
     * Prefers the local file path, then the first uploaded URL, else returns an empty string; only
     * index 0 of the uploads is checked.
     */
    fun getFileUrlAny(): String {
        if (localFileUrl != null && !TextUtil.isEmpty(localFileUrl)) {
            return localFileUrl!!
        }
        if (!uploadImgUrls.isNullOrEmpty()) {
            uploadImgUrls?.apply {
                if (isNotEmpty()) {
                    val urlItem = get(0).uploadImgUrl
                    if (urlItem != null && !TextUtil.isEmpty(urlItem)) {
                        return urlItem
                    }
                }
            }
        }
        return ""
    }
}
