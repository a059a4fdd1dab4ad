/*
 * Shows a completion screen after a cleaning task and offers links to further cleaning tools.
 * initView reads the "from_statu" extra to pick the title, and for some values it also calls
 * loadVirusSection to fill a scan-result list. That list shows at most five rows until the "more"
 * label is tapped. Each tool link asks for storage permission, then storage access, before it
 * opens the next screen.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jf.clear.specialty.R
import com.jgha.vbcjs.pfjjs.VirusAdapter
import com.app.clean.main.base.BaseActivity

import app.util.ensureStorageAccess
import app.util.storagePermissions
import app.util.checkPermission
import app.util.loadAd

import app.util.StatusBarUtil
import app.util.ViewClickBinder
import app.feature.security.antivirus.engine.VirusInfo
import app.feature.security.antivirus.engine.VirusScanner
import app.util.ActivityLauncher

class CleanResultActivity : BaseActivity() {

    /**
     * Rows the adapter shows first. It starts empty and is filled only by showVirusList, either by
     * taking the passed list itself or by adding its first five items.
     */
    private var displayedItems: MutableList<VirusInfo> = ArrayList<VirusInfo>()
    /**
     * Set only when there are more than five results. Otherwise it stays empty, but the "more"
     * label is hidden in that case.
     */
    private var allItems: MutableList<VirusInfo> = ArrayList<VirusInfo>()


    override fun getLayoutId(): Int {
        return R.layout.activity_clean_result
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarUtil.setLightMode(this, false)
        // The default of 1 gives the optimization title. Only 2 and 5 also load the scan results,
        // and 4 or any unlisted value falls to the battery-repair title.
        val fromStatus = intent.getIntExtra("from_statu", 1)
        when (fromStatus) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "垃圾清理完成"
                loadVirusSection()
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速完成"
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"
                loadVirusSection()
            }

            else -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            }
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_sdql), object :
            ViewClickBinder.Base {
            override fun onClick() {
                checkPermission(
                    this@CleanResultActivity,
                    storagePermissions
                ) {
                    // Runs only after checkPermission grants the storage permissions. finish()
                    // then closes this result screen, so backing out of the scan does not return
                    // here, unlike the two media links below.
                    ensureStorageAccess(this@CleanResultActivity) {
                        ActivityLauncher.startActivity(
                            this@CleanResultActivity,
                            ScanActivity::class.java,
                            arrayOf<Pair<String, Any?>>()
                        )
                        finish()
                    }
                }
            }
        })
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_dspzq), object :
            ViewClickBinder.Base {
            override fun onClick() {
                checkPermission(
                    this@CleanResultActivity,
                    storagePermissions
                ) {
                    ensureStorageAccess(this@CleanResultActivity) {
                        // The two media links open the same screen and differ only in the
                        // file_type extra, 3 here and 2 below.
                        ActivityLauncher.startActivity(
                            this@CleanResultActivity,
                            MediaCleanActivity::class.java,
                            arrayOf<Pair<String, Any?>>(Pair("file_type", 3))
                        )
                    }
                }
            }
        })
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_tpzq), object :
            ViewClickBinder.Base {
            override fun onClick() {
                checkPermission(
                    this@CleanResultActivity,
                    storagePermissions
                ) {
                    ensureStorageAccess(this@CleanResultActivity) {
                        ActivityLauncher.startActivity(
                            this@CleanResultActivity,
                            MediaCleanActivity::class.java,
                            arrayOf<Pair<String, Any?>>(Pair("file_type", 2))
                        )
                    }
                }
            }
        })

        // Loads an ad into this container for every from_statu value.
        loadAd(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    /**
     * A null or empty result list hides the whole section, so the count label and the list are
     * filled only when there is at least one entry.
     */
    fun loadVirusSection() {
        val list = VirusScanner.loadResults()
        if (list == null || list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_virus).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_virus).visibility = View.VISIBLE
            showVirusList(list)
        }
    }

    // 首屏仅展示 5 条；超过 5 条显示“更多”，点击后展示全部
    private fun showVirusList(items: MutableList<VirusInfo>) {
        // The count always shows the full total. For example, 8 results display "8个" with five
        // rows and the "more" label visible.
        findViewById<TextView>(R.id.tv_virus_size).text = "${items.size}个"
        if (items.size <= 5) {
            displayedItems = items
            findViewById<TextView>(R.id.tv_more).visibility = View.GONE
        } else {
            // Indices 0 to 4 exist because this branch runs only when there are at least six
            // items.
            displayedItems.add(items[0])
            displayedItems.add(items[1])
            displayedItems.add(items[2])
            displayedItems.add(items[3])
            displayedItems.add(items[4])
            allItems = items
            findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
        }

        // Each call creates a new adapter on the same RecyclerView, replacing any earlier one.
        val adapter = VirusAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_virus).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recycler_virus).setAdapter(adapter)
        adapter.setData(displayedItems)
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.tv_more), object :
            ViewClickBinder.Base {
            override fun onClick() {
                // Swaps in the full list and hides the label, so expanding happens once and there
                // is no way to collapse back to five rows.
                adapter.setData(allItems)
                findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            }
        })
    }


}
