package com.dh.cameralib.bean

/**
 * 上传照片和更改照片位置需要的集合体
 */
class StatusBean {
    var parentPosition: Int? = null // 分组id
    var clickPosition: Int? = null // 点击位置
    /**
     * LocalPhoto.hasTakePicture counts only values above zero as taken.
     */
    var uploadStatus: Int? = null // 上传成功为1，上传失败为0
    var localFileUrl: String? = null // 本地照片的地址，上传成功需要删除
    var uploadImgUrl: String? = null // 上传照片的地址
}
