/*
 * Hosts the four-tab main screen, starts cleaning screens from a launch extra, and runs a timed
 * automatic junk scan. Tab taps hide every fragment created so far, reset all tab styling, then
 * add or show the chosen fragment and highlight its tab. Fragments are created on first use and
 * kept for reuse. A CleanTimeEvent on EventBus restarts a Timer whose task waits for the target
 * time and the autoCleanIsOpen flag, then loads cache, APK and log groups, reports their sizes and
 * opens WasteCleanActivity. An "intent" string extra on launch or on a new intent picks a media or
 * file cleaning screen after storage-permission checks.
 */
package com.privotor.clean.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.cleandata.model.bean.CleanTimeEvent
import com.cleandata.model.bean.FileItem
import com.app.clean.main.base.BaseActivity
import com.privotor.fgsbjh.mbvghj.clean.CleanActivity
import com.privotor.fgsbjh.mbvghj.clean.HomeFragment
import com.privotor.fgsbjh.mbvghj.clean.MediaCleanActivity
import com.privotor.fgsbjh.mbvghj.clean.MediaCleanActivity2
import com.privotor.fgsbjh.mbvghj.clean.WasteCleanActivity
import com.app.power.optimize.TabFourFragment
import com.app.clean.main.notebook.TabThreeFragment
import com.lorvono.clean.main.picture.TabTwoFragmentImpl
import com.gyf.immersionbar.ImmersionBar
import com.jf.clear.specialty.R
import com.umeng.analytics.MobclickAgent
import app.core.data.kv.KvStore
import common.core.data.helper.AutoCleanReport
import common.file.data.manager.FileManager
import app.util.ActivityLauncher
import app.util.checkPermission
import app.util.storagePermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity() {

    /**
     * Replaced on each startAutoClean call, so this field holds one auto-clean schedule at a time;
     * onDestroy cancels it.
     */
    var timer: Timer? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; because it starts at
     * 0, the first press shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * The tab fragments are created on first use and then kept, so switching tabs hides and shows
     * the same instances instead of recreating them.
     */
    private var oneFragment: HomeFragment? = null
    private var twoFragment: TabTwoFragmentImpl? = null
    private var fourFragment: TabFourFragment? = null
    private var threeFragment: TabThreeFragment? = null
    private val handler = Handler()
    /**
     * The three scan groups filled by loadFileGroups (cache files, APK files and log files);
     * groupSize reads them.
     */
    private var fileGroupOne: MutableList<FileItem> = mutableListOf()
    private var fileGroupTwo: MutableList<FileItem> = mutableListOf()
    private var fileGroupThree: MutableList<FileItem> = mutableListOf()
    override fun getLayoutId(): Int = R.layout.activity_main
    override fun onViewReady() {}

    override fun setupViews(savedInstanceState: Bundle?) {
        if (oneFragment == null) {
            oneFragment = HomeFragment()
        }
        // Tab fragments restored after a re-creation are dropped, so the first tab is added once.
        supportFragmentManager.beginTransaction().apply {
            // commitNow applies the removal synchronously, so it is finished before selectFirstTab
            // queues the add of the home fragment.
            supportFragmentManager.fragments.filter { it.id == R.id.layout_content }.forEach { remove(it) }
        }.commitNow()
        // selectFirstTab dereferences oneFragment with !!, so it must run after the fragment is
        // created above.
        selectFirstTab()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { onOneTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { onTwoTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { onThreeTabClick(it) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { onFourTabClick(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CleanTimeEvent) {
        // timeSeconds is compared in AutoCleanTask against System.currentTimeMillis() / 1000, so
        // it is a target time in epoch seconds.
        startAutoClean(event.timeSeconds)
    }

    /**
     * run is called once a minute on the Timer's own thread and holds the activity so it can start
     * the scan.
     */
    internal class AutoCleanTask(private val time: Long, private val activity: MainActivity) :
        TimerTask() {
        override fun run() {
            // 到达设定时间且自动清理已开启时，加载文件并停止计时
            if ((System.currentTimeMillis() / 1000) > time && KvStore.getBoolean("autoCleanIsOpen")) {
                activity.loadFileGroups()
                // Cancelling this task after the first successful load makes the scan fire once per
                // scheduled time rather than on every later tick; a newer timer is left running.
                cancel()
            }
        }
    }

    /**
     * Cancelling the old timer first means a new event replaces the earlier schedule rather than
     * adding a second one. The task runs with delay 0 and then every 60000 ms, so a target time
     * already past triggers the scan on the first tick.
     */
    fun startAutoClean(l: Long) {
        timer?.cancel()
        timer = null
        timer = Timer()
        timer?.schedule(AutoCleanTask(l, this), 0, 60000)
    }

    /**
     * Groups one and three get fresh lists from FileManager. Group two is cleared and rebuilt as
     * new FileItem objects tagged FileManager.APK with the boolean set to true. Only group two's
     * paths are passed to openScanResult.
     */
    fun loadFileGroups() {
        // All three groups are refilled on each call.
        fileGroupOne = FileManager.getInstance(this).getFiles(FileManager.CACHE).toMutableList()
        fileGroupTwo.clear()
        for (file in FileManager.getInstance(this).getFiles(FileManager.APK)) {
            fileGroupTwo.add(FileItem(file.name, file.size, file.path, true, file.modified, FileManager.APK))
        }
        fileGroupThree = FileManager.getInstance(this).getFiles(FileManager.LOG).toMutableList()
        openScanResult(fileGroupTwo)
    }

    // g为1、2、3时返回对应分组的大小，否则返回三组的总大小
    fun groupSize(g: Int): Long {
        // Example: groupSize(1) sums only group one. groupSize(2) sums group one first but returns
        // group two. groupSize(0) with totals 10, 20 and 30 returns 60.
        val sizeOne = totalSize(fileGroupOne)
        if (g == 1) return sizeOne
        val sizeTwo = totalSize(fileGroupTwo)
        if (g == 2) return sizeTwo
        val sizeThree = totalSize(fileGroupThree)
        if (g == 3) return sizeThree
        return sizeOne + sizeTwo + sizeThree
    }

    fun totalSize(mList: List<FileItem>): Long {
        var size: Long = 0
        // An empty list gives 0.
        for (item in mList) size += item.size
        return size
    }

    fun openScanResult(list: MutableList<FileItem>?) {
        // A null or empty list skips the path registration, but the sizes are still reported and
        // WasteCleanActivity still opens.
        if (list != null && list.isNotEmpty()) {
            // Each path is added to FileManager one at a time; this loop does not filter
            // duplicates.
            for (it in list) FileManager.getInstance(this).addPath(it.path)
        }
        // Each of the three totals is recomputed by its own groupSize call.
        AutoCleanReport.report(groupSize(1), groupSize(2), groupSize(3))
        startActivity(Intent(this, WasteCleanActivity::class.java))
    }

    fun selectFirstTab() {
        // Sets up the initial tab without the hide and reset steps the tab handlers use, because
        // no other tab fragment is shown yet.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        supportFragmentManager.beginTransaction().add(R.id.layout_content, oneFragment!!).commit()
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
    }

    private fun onOneTabClick(view: View) {
        // Tapping the tab that is already selected returns before any transaction, so the fragment
        // is not re-added or re-shown and no styling changes.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }
        // All four handlers follow the same order. They hide every created fragment, reset tab
        // styles, add or show the target, then mark its tab. A single commit applies the hide and
        // the show together.
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabSelection()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Only the first tab records an analytics event on selection.
        MobclickAgent.onEvent(this, "qlzq")
        if (oneFragment == null) {
            // 如果HomeFragment为空，则创建一个并添加到界面上
            oneFragment = HomeFragment()
            transaction.add(R.id.layout_content, oneFragment!!)
        } else {
            // 如果Fragment不为空，则显示出来
            transaction.show(oneFragment!!)
        }
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_selected)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        transaction.commit()
    }

    private fun onTwoTabClick(view: View?) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabSelection()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (twoFragment == null) {
            // 如果TabTwoFragmentImpl为空，则创建一个并添加到界面上
            twoFragment = TabTwoFragmentImpl()
            transaction.add(R.id.layout_content, twoFragment!!)
        } else {
            // 如果Fragment不为空，则显示出来
            transaction.show(twoFragment!!)
        }
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_picture_selected)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        transaction.commit()
    }

    private fun onThreeTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabSelection()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (threeFragment == null) {
            // 如果TabThreeFragment为空，则创建一个并添加到界面上
            threeFragment = TabThreeFragment()
            transaction.add(R.id.layout_content, threeFragment!!)
        } else {
            // 如果Fragment不为空，则显示出来
            transaction.show(threeFragment!!)
        }
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tab_notebook_selected)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        transaction.commit()
    }

    private fun onFourTabClick(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideAllFragments(transaction)
        resetTabSelection()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (fourFragment == null) {
            // 如果TabFourFragment为空，则创建一个并添加到界面上
            fourFragment = TabFourFragment()
            transaction.add(R.id.layout_content, fourFragment!!)
        } else {
            // 如果Fragment不为空，则显示出来
            transaction.show(fourFragment!!)
        }
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_text_selected))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tab_mine_selected)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        transaction.commit()
    }

    /**
     * Hides only fragments that exist; each hide is queued in the caller's transaction and takes
     * effect when the caller commits.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        if (oneFragment != null) {
            transaction.hide(oneFragment!!)
        }
        if (threeFragment != null) {
            transaction.hide(threeFragment!!)
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment!!)
        }
        if (fourFragment != null) {
            transaction.hide(fourFragment!!)
        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    fun resetTabSelection() {
        // 将四个ImageView设置为暗色
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false

        // Colors and icons are reset along with the selected flags, because each tab handler
        // restyles only the tab it selects.
        findViewById<TextView>(R.id.tv_one)
            .setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_two)
            .setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_three)
            .setTextColor(resources.getColor(R.color.tab_text_normal))
        findViewById<TextView>(R.id.tv_four)
            .setTextColor(resources.getColor(R.color.tab_text_normal))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_tab_home_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_tab_picture_normal)
        findViewById<ImageView>(R.id.iv_three)
            .setImageResource(R.mipmap.ic_tab_notebook_normal)
        findViewById<ImageView>(R.id.iv_four)
            .setImageResource(R.mipmap.ic_tab_mine_normal)
    }

    /**
     * Example: a press at 5000 ms shows the toast. A press at 6500 ms is 1500 ms later, within the
     * 2000 ms window, so it finishes the activity. A press at 7100 ms instead would be 2100 ms
     * later, so it shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
        // 获取当前时间
        val currentTime = System.currentTimeMillis()
        // 判断是否在限定时间内多次点击“回退”键
        if (currentTime - lastBackPressTime > 2000) {
            // 显示提示消息
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            // 记录上一次点击“回退”键的时间
            lastBackPressTime = currentTime
        } else {
            // 退出程序
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets onEvent receive CleanTimeEvent posts for the activity's lifetime;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        handleIntent(intent) // 处理传递的intent参数
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent) // 处理传递的intent参数
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null) // 清除Handler中的消息
        // Stops the auto-clean timer so its task no longer calls into a destroyed activity.
        timer?.cancel()
    }

    // 处理传递的intent参数
    fun handleIntent(intent: Intent?) {
        // A missing or empty "intent" extra means there is nothing to open.
        val section: String? = intent?.getStringExtra("intent")
        if (section.isNullOrEmpty()) {
            return
        }
        // 检查并请求存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
            checkStoragePermission{ openCategory(section) }

        } else {
            openCategory(section)
        }
        // Removes the extra from the activity's current intent so the same request is not handled
        // again.
        this.intent.removeExtra("intent") // 清除已处理的intent参数
    }

    // 根据section打开不同的分类
    private fun openCategory(section: String) {
        // Section values not listed fall through with no action. Each branch checks
        // storagePermissions through checkPermission before launching with request code 999. For
        // example, "music" opens MediaCleanActivity2 with mediaType 1, and "video" opens the same
        // screen with mediaType 2.
        when (section) {
            "photo" -> {
                val permission = storagePermissions
                checkPermission(this, permission) {
                    ActivityLauncher.launch(
                        this,
                        MediaCleanActivity::class.java,999,
                        Pair("file_type", 2)
                    )
                }
            }
            "video" -> {
                val permission = storagePermissions
                checkPermission(this, permission) {
                    ActivityLauncher.launch(
                        this,
                        MediaCleanActivity2::class.java,999,
                        Pair("mediaType", 2)
                    )
                }
            }
            "music" -> {
                val permission = storagePermissions
                checkPermission(this, permission) {
                    ActivityLauncher.launch(
                        this,
                        MediaCleanActivity2::class.java,999,
                        Pair("mediaType", 1)
                    )
                }
            }
            "fifle" -> {
                val permission = storagePermissions
                checkPermission(this, permission) {
                    ActivityLauncher.launch(
                        this,
                        CleanActivity::class.java,999
                    )
                }
            }
        }
    }

    // 检查并请求存储权限
    fun checkStoragePermission(requestCode: Int = 1001,callback:(()->Unit)?=null) {
        // On Android 11 and later without external storage manager access, a dialog is shown and
        // the callback is not called. Its confirm button sends the user to the system all-files
        // access settings. On older versions, or when access is granted, the callback runs at once
        // if one is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) { // Android 11+
            AlertDialog.Builder(this)
                .setMessage("本程序需要您同意允许访问所有文件权限")
                .setPositiveButton("确定") { _, _ -> onManageStorageResult(requestCode) }
                .show()
        }else{
            callback?.let { it() }
        }
    }
    private fun onManageStorageResult(requestCode: Int) {
        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
        // The result comes back under requestCode, which defaults to 1001 and is separate from the
        // 999 used for the cleaning screens.
        startActivityForResult(intent, requestCode)
    }
}
