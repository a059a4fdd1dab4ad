/*
 * Shows each PictureItem as a grid cell whose image is the item's id used as a drawable resource,
 * with a second icon marking whether that cell is selected. Selection is kept in a
 * position-to-flag map that the owning dialog fills through setSelected and empties through
 * clearSelection. Neither call redraws anything, so the caller must notify the adapter afterwards.
 */
package com.app.clean.main.notebook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

class NotebookPictureAdapter : BaseQuickAdapter<PictureItem, BaseViewHolder>(
    R.layout.item_notebook_picture
) {
    /**
     * Keyed by adapter position, not by picture id. A position with no entry, or with false, is
     * drawn unselected.
     */
    val selectedStates: MutableMap<Int, Boolean> = mutableMapOf()

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        // item.id must be a valid drawable resource id, because it is passed straight to
        // setImageResource.
        holder.setImageResource(R.id.iv_picture, item.id)
        if (selectedStates.isEmpty()) {
            holder.setImageResource(R.id.iv_picture_selected, R.mipmap.ic_picture_unselected)
        } else {
            for (entry in selectedStates) {
                // Every pass of the loop checks the same key, the holder's own position, so only
                // that entry decides the icon. With {3: true}, the cell at position 3 shows
                // ic_picture_selected and the cell at position 1 shows ic_picture_unselected.
                if (selectedStates.containsKey(holder.adapterPosition)) {
                    val isSelected = selectedStates.get(holder.adapterPosition)
                    if (isSelected!!) {
                        holder.setImageResource(
                            R.id.iv_picture_selected,
                            R.mipmap.ic_picture_selected
                        )
                    } else {
                        holder.setImageResource(
                            R.id.iv_picture_selected,
                            R.mipmap.ic_picture_unselected
                        )
                    }
                } else {
                    holder.setImageResource(
                        R.id.iv_picture_selected,
                        R.mipmap.ic_picture_unselected
                    )
                }
            }
        }
    }

    /**
     * Only records the flag. The cell keeps its old icon until notifyItemChanged or
     * notifyDataSetChanged rebinds it.
     */
    fun setSelected(position: Int, isSelected: Boolean) {
        selectedStates[position] = isSelected
    }

    fun clearSelection() {
        selectedStates.clear()
    }
}
