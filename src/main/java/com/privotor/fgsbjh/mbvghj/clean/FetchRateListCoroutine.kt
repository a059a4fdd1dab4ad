/*
 * Loads one page of the fragment's rate list, five items per page, using the fragment's page
 * counter. Success and failure both end the refresh layout's animation first. An "ok" reply then
 * replaces the adapter data on page 1 or appends it on later pages, and network failures show a
 * toast.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.view.View
import app.network.core.common.ApiClient
import app.util.DialogHelper
import app.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jf.clear.specialty.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

// 按页获取列表并更新适配器和刷新状态
suspend fun HomeFragment.fetchRateList(appKey: String) {
    try {
        val mapHeader = HashMap<String, Any>()
        mapHeader["appkey"] = appKey
        mapHeader["pagenum"] = page
        mapHeader["pagesize"] = 5

        // 使用协程进行网络请求
        val rateList = ApiClient(3).createService().getRateList(mapHeader)

        val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (page == 1) {
            smartRefreshLayout?.finishRefresh()
        } else {
            smartRefreshLayout?.finishLoadMore()
        }

        // A reply whose msg is not "ok" leaves the adapter data and the load-more state unchanged.
        if (rateList.msg == "ok") {
            val list = rateList.result?.list!!
            // A full page of five keeps load-more on; for example, a page of three items turns it
            // off as the last page.
            smartRefreshLayout?.setEnableLoadMore(list.size >= 5)
            if (page == 1) {
                // Only page 1 stores the result in items; later pages go to the adapter alone.
                items = rateList.result?.list
                rateAdapter?.setNewData(items)
            } else {
                rateAdapter?.addData(list)
            }

            rateAdapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                when (view.id) { // 根据不同的ID判断是哪个控件的点击
                    R.id.rlContent -> {
                        DialogHelper.showItemMenu(
                            requireActivity()
                        ) { rateAdapter?.onItemClicked(position) }
                    }
                }
            }
        }
    } catch (e: Exception) {
        val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (page == 1) {
            smartRefreshLayout?.finishRefresh()
        } else {
            smartRefreshLayout?.finishLoadMore()
        }

        // Other exceptions end the animation without showing a toast.
        if (e is UnknownHostException || e is TimeoutException || e is SocketTimeoutException || e is SSLHandshakeException) {
            ToastUtils.showToast("请检查网络是否连接!")
        }
    }
}
