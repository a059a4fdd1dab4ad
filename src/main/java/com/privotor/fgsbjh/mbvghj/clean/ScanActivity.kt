/*
 * Shows how full the device's internal data partition is, plays a timed three-stage scan
 * animation, and then unlocks three rows that open other cleaning screens. initView fills the
 * usage figures from StatFs, disables the rows, starts the scan and loads an ad. startScan emits
 * stage numbers from an IO thread, and each one updates the UI on the main thread. On completion,
 * showScanComplete enables the rows and only then binds their click handlers. scanDisposable is
 * shared with onBackPressed and onDestroy, which cancel the stream so no more stage callbacks
 * reach the views.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ActivityLauncher
import app.util.StatusBarUtil
import app.util.ViewClickBinder
import app.util.loadAd
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R
import com.ui.widget.text.CountingTextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

class ScanActivity : BaseActivity() {

    /**
     * Null until startScan runs; it holds the scan subscription so that leaving the screen can
     * cancel it.
     */
    var scanDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun setupViews() {
        // 不需要特殊初始化
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, this.findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setLightMode(this, false)
        ViewClickBinder.bindClick(this@ScanActivity.findViewById<RelativeLayout>(R.id.rl_waste), object : ViewClickBinder.Base {
            override fun onClick() {
                this@ScanActivity.onBackPressed()
            }
        })
        ViewClickBinder.bindClick(this@ScanActivity.findViewById<TextView>(R.id.tv_stop), object : ViewClickBinder.Base {
            override fun onClick() {
                this@ScanActivity.onBackPressed()
            }
        })
        
        // These rows stay disabled and have no click handlers until showScanComplete enables and
        // binds them.
        this@ScanActivity.findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false
        
        // Float math keeps the Long division from truncating to 0. For example, 64 GiB total and
        // 16 GiB available gives 48/64*100 = 75, which is shown as "75" because toInt drops any
        // fraction. Each call queries StatFs again.
        findViewById<CountingTextView>(R.id.tv_opt_score).setText(
            ((getTotalStorage() - getAvailableStorage())*1f / getTotalStorage()*1f * 100).toInt().toString())
        // Byte counts are divided by 1024^3, so 48 GiB used out of 64 GiB reads "48.0GB/64.0GB".
        findViewById<TextView>(R.id.tv_av_tot_memory).text =
            "已用/共：${DecimalFormat("#.0").format((getTotalStorage() - getAvailableStorage()) * 1f / (1024 * 1024 * 1024))}GB/${DecimalFormat("#.0").format(
                getTotalStorage() *1f / (1024 * 1024 * 1024))}GB"
        
        startScan()
        loadAd(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    /**
     * Emits 0, 1, 2 and 3 about one second apart, then completes after about 3.05 s in total. With
     * only five items and an unbounded subscribe(), the ERROR backpressure strategy is not
     * triggered.
     */
    fun startScan() {
        // 模拟扫描过程，分3个阶段，每阶段1000ms
        scanDisposable = Flowable.create<Int>({ emitter ->
            emitter.onNext(0) // 开始扫描
            try {
                // Sleeps on the Schedulers.io() thread, not the UI thread. Exceptions are
                // swallowed, so an interrupt from dispose only cuts the wait short, and later
                // emissions are dropped by the cancelled emitter.
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(1) // 阶段1完成
            
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(2) // 阶段2完成
            
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(3) // 阶段3完成
            try {
                // Short pause so the stage 3 update is handled just before completion.
                Thread.sleep(50)
            } catch (e: Exception) {
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { stage ->
            updateStageProgress(stage)
        }
        .doOnComplete {
            showScanComplete()
        }
        .subscribe()
    }

    /**
     * Stages 1 to 3 each replace their spinner and arrow with a check mark. Stage 0, or any other
     * value, matches no branch and changes nothing.
     */
    private fun updateStageProgress(stage: Int) {
        when (stage) {
            1 -> {
                findViewById<TextView>(R.id.tv_progress_name_1).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = android.view.View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_1).visibility = android.view.View.GONE
                findViewById<ImageView>(R.id.iv_next_1).visibility = android.view.View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_progress_name_2).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = android.view.View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_2).visibility = android.view.View.GONE
                findViewById<ImageView>(R.id.iv_next_2).visibility = android.view.View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_progress_name_3).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = android.view.View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_3).visibility = android.view.View.GONE
                findViewById<ImageView>(R.id.iv_next_3).visibility = android.view.View.GONE
            }
        }
    }

    /**
     * Runs once, after all stages. It swaps every check mark back to an arrow and makes the rows
     * clickable.
     */
    private fun showScanComplete() {
        // 更新UI显示扫描完成
        findViewById<TextView>(R.id.tv_scan_state).text = "扫描完成"
        findViewById<TextView>(R.id.tv_stop).visibility = android.view.View.GONE
        
        // 显示箭头图标，隐藏完成图标
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = android.view.View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = android.view.View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = android.view.View.GONE
        
        findViewById<ImageView>(R.id.iv_next_1).visibility = android.view.View.VISIBLE
        findViewById<ImageView>(R.id.iv_next_2).visibility = android.view.View.VISIBLE
        findViewById<ImageView>(R.id.iv_next_3).visibility = android.view.View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true
        
        // 设置点击事件
        setupFeatureButtons()
    }

    /**
     * The video and image row passes file_type 1 to MediaCleanActivity, while the other two
     * launches pass no extras.
     */
    fun setupFeatureButtons() {
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_azb), object : ViewClickBinder.Base {
            override fun onClick() {
                ActivityLauncher.startActivity(this@ScanActivity, WasteActivity::class.java, arrayOf())
            }
        })
        // 视频和图片
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_sptp), object : ViewClickBinder.Base {
            override fun onClick() {
                ActivityLauncher.startActivity(this@ScanActivity, MediaCleanActivity::class.java, arrayOf("file_type" to 1))
            }
        })
        //音频文件
        ViewClickBinder.bindClick(findViewById<LinearLayout>(R.id.ll_ypwj), object : ViewClickBinder.Base {
            override fun onClick() {
                ActivityLauncher.startActivity(this@ScanActivity, MediaCleanActivity2::class.java, arrayOf())
            }
        })
    }

    // 获取可用存储空间（字节）
    fun getAvailableStorage(): Long {
        // Free bytes equal available blocks times block size. For example, 1,000,000 blocks of
        // 4096 bytes gives 4,096,000,000. Converting both values to Long before multiplying keeps
        // the product from overflowing Int.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())  // 获取内部存储器的磁盘状态，一般是统计手机内存
        val blockSize = stat.blockSize.toLong() // 每个Block 占字节数
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }
    // 获取总存储空间（字节）
    fun getTotalStorage(): Long {
        // Total bytes are block count times block size for the same data partition used by
        // getAvailableStorage.
        val path = Environment.getDataDirectory()
        val totalInternalStatFs = StatFs(path.getPath())
        val blockSize = totalInternalStatFs.blockSize.toLong()
        val blockCount = totalInternalStatFs.blockCount.toLong()
        return blockCount * blockSize
    }
    override fun onDestroy() {
        super.onDestroy()
        // Covers the case where the activity is destroyed without a back press.
        scanDisposable?.dispose()
    }

    override fun onBackPressed() {
        // Cancels the scan before leaving, so showScanComplete does not run after the screen is
        // gone.
        scanDisposable?.dispose()
        super.onBackPressed()
    }
}
