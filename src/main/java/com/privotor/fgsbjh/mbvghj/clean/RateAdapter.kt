/*
 * Binds RateItem rows with name and currency, rate and update time, and registers the row content
 * view for child clicks.
 */
package com.privotor.fgsbjh.mbvghj.clean

import app.network.core.common.RateItem
import app.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jf.clear.specialty.R

class RateAdapter : BaseQuickAdapter<RateItem, BaseViewHolder>(R.layout.item_rate) {
    init {
        addChildClickViewIds(R.id.rlContent)
    }

    override fun convert(holder: BaseViewHolder, item: RateItem) {
        holder.setText(R.id.tv_rate_name, "${item.name} ${item.currency}")
            .setText(R.id.tv_rate_value, item.rate)
            .setText(R.id.tv_rate_time, item.updatetime)
    }

    fun onItemClicked(position: Int) {
        val item = getItem(position)
        // position must be a current index in the adapter's data.
        ToastUtils.showToast("${item.name}(${item.currency}) 汇率 ${item.rate}，更新于 ${item.updatetime}")
    }
}
