/*
 * Builds the home tab. Five shortcut views each pass their action to a storage-permission check,
 * and a pull-to-refresh list shows RateItem rows through RateAdapter. Refresh and load-more set
 * page, then loadPage gets ak from fetchAk and runs fetchRateList in a MainScope that lives until
 * onDestroy. The action classes call back into the trigger methods and requestAllFilesAccess.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.core.common.RateItem
import app.util.ActivityLauncher
import app.util.checkPermission
import app.util.ensureStorageAccess
import app.util.fetchAk
import app.util.onClick
import app.util.storagePermissions
import com.jf.clear.specialty.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {
    /**
     * Reset to 1 on refresh and recomputed on load-more, just before loadPage.
     */
    var page = 1
    /**
     * Load-more counts these rows to choose the page, so it must hold every row shown.
     */
    var items: MutableList<RateItem>? = null
    var rateAdapter: RateAdapter? = null
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Maps each view id to a no-argument action; the two file actions go through
        // requestAllFilesAccess before opening their screen.
        val entries = mapOf(
            R.id.home_clean to CleanRubbishAction(this),
            R.id.home_files to OpenFileSelectorAction(this),
            R.id.home_video to OpenVideoPageAction(this),
            R.id.home_scan to RunThenAction { open(ScanActivity::class.java) },
            R.id.home_wx to RunThenAction { open(WxCacheActivity::class.java) }
        )
        for ((id, action) in entries) {
            view.findViewById<View>(id).onClick { requireActivity().checkPermission(requireActivity(), storagePermissions, action) }
        }
        rateAdapter = RateAdapter()
        view.findViewById<RecyclerView>(R.id.rv_rate).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = rateAdapter
        }
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadPage()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page after the rows shown (5 a page), so a failed load is asked for again.
            page = (items?.size ?: 0) / 5 + 1
            loadPage()
        }
        // Fires the refresh listener, so the first page loads as soon as the view is created.
        refreshLayout.autoRefresh()
    }

    private fun loadPage() = fetchAk { ak -> scope.launch { fetchRateList(ak) } }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any rate request still running in scope.
        scope.cancel()
    }

    fun triggerCleanRubbish() = open(WasteCleanActivity::class.java)

    fun triggerOpenFileSelector() = open(CleanActivity::class.java)

    fun triggerOpenVideoPage() = open(MediaCleanActivity2::class.java, "mediaType" to 2)

    fun requestAllFilesAccess(requestCode: Int, callback: () -> Unit) = ensureStorageAccess(requireActivity(), callback)

    private fun open(cls: Class<*>, vararg pairs: Pair<String, Any?>) =
        ActivityLauncher.startActivity(requireContext(), cls, arrayOf(*pairs))
}
