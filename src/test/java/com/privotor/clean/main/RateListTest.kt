/*
 * Tests the main screen's rate list against a local ApiServer. setUp starts the server and points
 * two ApiClient base URLs at its port. Each test then calls open, which launches MainActivity and
 * finds the HomeFragment and its SmartRefreshLayout. settle, called after every refresh or load,
 * waits until that layout reports neither a refresh nor a load in progress. tearDown uses
 * controller, so every test must call open before it ends, or the lateinit access throws.
 */
package com.privotor.clean.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.data.kv.KvStore
import app.network.core.common.ApiClient
import com.jf.clear.specialty.R
import com.ny.key.KeyInfro
import com.privotor.fgsbjh.mbvghj.clean.HomeFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stub.server.ApiServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RateListTest {
    /**
     * A var so a test can swap in a server with another app key; setUp starts whichever server is
     * held here.
     */
    private var server = ApiServer()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var home: HomeFragment
    private lateinit var refresh: SmartRefreshLayout

    @Before
    fun setUp() {
        val port = server.start()
        ApiClient.baseUrls[2] = "http://127.0.0.1:$port/"
        ApiClient.baseUrls[3] = "http://127.0.0.1:$port/"
    }

    @After
    fun tearDown() {
        server.stop()
        controller.pause().stop().destroy()
    }

    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        refresh = home.requireView().findViewById(R.id.refreshLayout)
        settle()
    }

    /**
     * Runs queued main-looper work, then returns once neither flag is set; otherwise it sleeps 50
     * ms so the HTTP reply can arrive off the main thread. 100 rounds of 50 ms give about five
     * seconds before the test fails.
     */
    private fun settle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!refresh.isRefreshing && !refresh.isLoading) return
            Thread.sleep(50)
        }
        fail("request did not finish")
    }

    /**
     * The !! fails the test if the fragment has not set its adapter yet.
     */
    private fun currencies() = home.rateAdapter!!.data.map { it.currency }

    @Test
    fun pagesOfFiveLoadMoreWithoutDuplicatesUntilShortPage() {
        open()
        // The server checks this derived key against keyFor of its own app key on each request, so
        // the two must match for any page to load.
        assertEquals(KeyInfro.keyFor("YOUR_APP_KEY"), KvStore.getString("jisu_ak"))
        assertEquals(listOf("USD", "EUR", "JPY", "GBP", "HKD"), currencies())
        assertTrue(refresh.isEnableLoadMore)
        refresh.autoLoadMore()
        settle()
        // A second page of five new rows makes 10 in all, with no repeats.
        assertEquals(10, currencies().distinct().size)
        assertEquals(10, currencies().size)
        refresh.autoLoadMore()
        settle()
        assertEquals(12, currencies().distinct().size)
        assertEquals(12, currencies().size)
        // The third page brings only 2 rows, fewer than the page size of five, which is expected
        // to turn load more off; the refresh after it resets the list to the first page's 5.
        assertFalse(refresh.isEnableLoadMore)
        refresh.autoRefresh()
        settle()
        assertEquals(5, currencies().size)
    }

    @Test
    fun failedLoadMoreKeepsListAndStopsIndicator() {
        open()
        // With the server gone the request fails; settle returning proves the loading flag was
        // cleared, and the first five rows must remain.
        server.stop()
        refresh.autoLoadMore()
        settle()
        assertEquals(5, currencies().size)
    }

    @Test
    fun wrongAppKeyLeavesListEmpty() {
        // Replaces the server that @Before started and reruns setUp so the URLs point at the new
        // port; this server then answers with its appkey error for the key the app sends.
        server.stop()
        server = ApiServer(appKey = "another")
        setUp()
        open()
        assertEquals(0, currencies().size)
    }

    @Test
    fun itemMenuShowsThatRow() {
        open()
        val rv = home.requireView().findViewById<RecyclerView>(R.id.rv_rate)
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows, so position
        // 1 has a view holder to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.rlContent).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_item_menu_view).performClick()
        // Position 1 is the second row, EUR, so the toast from its menu item must start with that
        // row's label.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("欧元(EUR)"))
    }
}
