/*
 * Lists VirusInfo entries with icon, app name and description.
 */
package com.jgha.vbcjs.pfjjs

import android.app.Activity
import app.feature.security.antivirus.engine.VirusInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

class VirusAdapter(private val activity: Activity) : BaseQuickAdapter<VirusInfo, BaseViewHolder>(R.layout.item_virus) {
    /**
     * Replaces the whole list through setNewInstance instead of appending.
     */
    fun setData(list: MutableList<VirusInfo>) = setNewInstance(list)

    override fun convert(holder: BaseViewHolder, item: VirusInfo) {
        // A null icon falls back to the package manager's default activity icon.
        holder.setImageDrawable(R.id.iv_icon, item.icon ?: activity.packageManager.defaultActivityIcon)
            .setText(R.id.tv_app_name, item.appName)
            .setText(R.id.tv_desc, item.virusDescription)
    }
}
