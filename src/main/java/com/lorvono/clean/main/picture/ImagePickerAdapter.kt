package com.lorvono.clean.main.picture

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

class ImagePickerAdapter(context: Context, list: MutableList<BatteryInfo>) :
    BaseMultiItemQuickAdapter<BatteryInfo, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.item_image_picker)
        addChildClickViewIds(R.id.item_image_selected_img)
    }

    override fun convert(holder: BaseViewHolder, item: BatteryInfo) {
        holder.getView<ImageView>(R.id.item_image_img).showImageFile(item.path)
        holder.setImageResource(
            R.id.item_image_selected_img,
            if (item.isSelected) R.mipmap.ic_picture_selected else R.mipmap.ic_picture_unselected
        )
    }

    // 设置列表并刷新
    fun ㄋ亽ㄋ亽ㄋㄋ亽변(list: List<BatteryInfo>) = setList(list)
}
