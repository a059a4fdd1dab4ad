/*
 * Binds FileItem rows in item_media with name, formatted size and a box that copies
 * item.isSelected.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.app.Activity
import android.text.format.Formatter
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleandata.model.bean.FileItem
import com.jf.clear.specialty.R

class MediaAdapter(private val activity: Activity) : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_media) {
    override fun convert(holder: BaseViewHolder, item: FileItem) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_size, Formatter.formatFileSize(activity, item.size))
        // The box is rebuilt from isSelected on each bind, so change that field and notify the
        // row.
        holder.getView<CheckBox>(R.id.cb_select).isChecked = item.isSelected
    }
}
