/*
 * Shows each selected path as a thumbnail and passes taps on its delete view, by adapter position,
 * to the listener given to setOnDeleteListener.
 */
package com.lorvono.clean.main.picture

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

// 底部已选图片条，每张可删除
class SelectedImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_selected) {

    interface Base {
        fun delete(position: Int)
    }

    private var listener: Base? = null

    init {
        addChildClickViewIds(R.id.item_selected_delete)
        // With no listener set, taps do nothing; removing the item is left to the listener.
        setOnItemChildClickListener { _, _, position -> listener?.delete(position) }
    }

    fun setOnDeleteListener(listener: Base) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.item_selected_img).showImageFile(item)
    }
}
