// Stand-in for SmartRefreshLayout, which is not served under this package: a FrameLayout whose scrolling
// child, pulled past its top, refreshes and, pushed past its end, loads more.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    var isRefreshing = false
        private set
    var isLoading = false
        private set
    var isEnableLoadMore = true
        private set

    fun setOnRefreshListener(listener: OnRefreshListener) { refreshListener = listener }
    fun setOnLoadMoreListener(listener: OnLoadMoreListener) { loadMoreListener = listener }
    fun setEnableLoadMore(enabled: Boolean) { isEnableLoadMore = enabled }

    /**
     * This sets the flag and calls the listener at once, with no header animation or delay, unlike
     * SmartRefreshLayout, which animates the header before it calls onRefresh.
     */
    fun autoRefresh(): Boolean {
        if (isRefreshing || isLoading) return false
        isRefreshing = true
        refreshListener?.onRefresh(this)
        return true
    }

    fun autoLoadMore(): Boolean {
        if (isRefreshing || isLoading || !isEnableLoadMore) return false
        isLoading = true
        loadMoreListener?.onLoadMore(this)
        return true
    }

    fun finishRefresh() { isRefreshing = false }
    fun finishLoadMore() { isLoading = false }

    override fun onStartNestedScroll(child: View, target: View, axes: Int) = axes and SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        if (dyUnconsumed < 0) autoRefresh() else if (dyUnconsumed > 0) autoLoadMore()
    }
}
