package com.dh.cameralib.bean

/**
 * 照片分组实体
 */
class PhotoGroup {
    var photoConfigDTOS: ArrayList<LocalPhoto>? = null // 本组里面的照片
    var skinType: Int? = null // 皮肤类型：1：正常皮肤，2：光损皮肤
    var name: String? = null // 分组名字,如：正脸
    var groupDescription: String? = null // 描述
    /**
     * Nullable. StatusBean carries the same position pair.
     */
    var clickPosition: Int? = null // 点击的条目，对应于GridRecyclerView中的位置
    var parentPosition: Int? = null // 对应于照片集合中的位置
    var tipFlag: Boolean? = null //是否需要展示Toast
}
