/*
 * Shows ImageItem thumbnails, each with a selected or unselected marker, and registers the marker
 * as a child-click view.
 */
package com.lorvono.clean.main.picture

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

class ImagePickerAdapter(context: Context, list: MutableList<ImageItem>) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(list) {

    init {
        // Only itemType 1 is registered with a layout, so items given here should use 1.
        addItemType(1, R.layout.item_image_picker)
        addChildClickViewIds(R.id.item_image_selected_img)
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // Decoded at a quarter of each side, from showImageFile's default sampleSize of 4.
        holder.getView<ImageView>(R.id.item_image_img).showImageFile(item.path)
        holder.setImageResource(
            R.id.item_image_selected_img,
            if (item.isSelected) R.mipmap.ic_picture_selected else R.mipmap.ic_picture_unselected
        )
    }
}
