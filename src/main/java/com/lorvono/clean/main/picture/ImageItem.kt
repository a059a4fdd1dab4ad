/*
 * Pairs an image path with a multi-item type and a mutable selection flag.
 */
package com.lorvono.clean.main.picture

import com.chad.library.adapter.base.entity.MultiItemEntity

// 选图列表中的一张图片
class ImageItem(val path: String, override val itemType: Int) : MultiItemEntity {
    var isSelected = false
}
