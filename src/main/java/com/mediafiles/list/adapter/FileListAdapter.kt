/*
 * Binds FileItem rows for media lists; AudioAdapter and VideoAdapter are empty subclasses that
 * share this binding.
 */
package com.mediafiles.list.adapter

import android.text.format.DateFormat
import android.text.format.Formatter
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleandata.model.bean.FileItem
import com.jf.clear.specialty.R

// 音频、视频列表：名称、大小、日期，“更多”按钮为子项点击
open class FileListAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_media_file) {
    init {
        addChildClickViewIds(R.id.iv_more)
    }

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_size, "${Formatter.formatFileSize(context, item.size)}  ${DateFormat.format("yyyy-MM-dd", item.modified)}")
        // The box mirrors item.isSelected, so change that field and notify the row to update it.
        holder.getView<CheckBox>(R.id.cb_select).isChecked = item.isSelected
    }
}

class AudioAdapter : FileListAdapter()

class VideoAdapter : FileListAdapter()
