/*
 * Runs a junk-cleaning screen in two timed phases, each driven by an RxJava ticker stored in the
 * shared disposable field. On entry, initView counts the size label up from zero and
 * startCleanTimer fires ten 800 ms ticks. These ticks turn six spinners into check marks and raise
 * the counter, then showCleanDone switches the button to its confirm label. Confirming in the
 * StorageDialog deletes paths through FileManager and sets isCleaning. startScanTimer then slides
 * the six category rows aside before goToResult opens CleanResultActivity and finishes. Back
 * navigation is ignored while isCleaning is true, and onDestroy disposes whichever ticker is
 * current.
 */
package com.privotor.fgsbjh.mbvghj.clean

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.clean.main.base.BaseActivity
import com.ui.widget.text.CountingTextView
import com.jf.clear.specialty.R
import app.util.loadAd
import app.util.ActivityLauncher
import common.file.data.manager.FileManager
import core.data.scan.model.JunkScanResult
import core.dialog.clean.ui.StorageDialog
import core.task.junk.scan.runner.JunkScanner
import app.util.StatusBarUtil
import core.util.ui.helper.DisplayUtil
import app.util.ViewClickBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class WasteCleanActivity : BaseActivity() {
    /**
     * Holds only the most recent row animator; each tick of animateCleanItem replaces the
     * reference, while the earlier animator keeps running on its own.
     */
    var animator: ValueAnimator? = null
    /**
     * Set only in the dialog's confirm callback and never cleared here; once true, onBackPressed
     * drops every back press, including those routed from the header click and the stop button.
     */
    private var isCleaning: Boolean = false
    /**
     * Shared by both tickers: startCleanTimer assigns it first and startScanTimer overwrites it
     * later. The overwrite is reachable only after the first ticker has completed, since the
     * confirm label is set by showCleanDone.
     */
    private var disposable: Disposable? = null
    /**
     * A tenth of the scan total, rounded to two decimals; it is the base step for the staged
     * counter in showCleanProgress.
     */
    private var rubbishSize = 0.0

    private fun goToResult() {
        ActivityLauncher.startActivity(this, CleanResultActivity::class.java, arrayOf(Pair("from_statu", 2)))
        // When reached from doOnComplete the ticker has already finished, so this dispose has
        // nothing left to cancel; it comes after the launch and before finish.
        disposable?.dispose()
        finish()
    }

    private fun startScanTimer() {
        // Emits 0 through 5, the first at once and then one per second. Completion follows tick 5
        // about 5 s in, right as the last row starts its 1 s slide.
        disposable = Observable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t -> animateCleanItem(t) }
            .doOnComplete { onScanFinished() }
            .subscribe()
    }

    private fun onScanFinished() {
        // Resets the shared scan progress to zero before the result screen is opened.
        JunkScanResult.instance.progress = 0.0

        goToResult()
    }

    // Slides one list row out per tick.
    private fun animateCleanItem(t: Long?) {
        // Ticks 0 to 5 map in order to the six rows. Each row slides translationX from 0 to
        // DisplayUtil.offsetFor(this) over 1 s, the same length as the tick period.
        when (t) {
            0L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_bdcs), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
            1L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_hclj), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
            2L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_xzcl), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
            3L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_gglj), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
            4L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_wyazb), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
            5L -> {
                val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ll_qtlj), "translationX", 0f, DisplayUtil.offsetFor(this))
                this.animator = animator
                animator.duration = 1000
                this.animator?.start()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_waste_clean

    override fun initListeners() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_waste))
        StatusBarUtil.setLightMode(this, false)

        ViewClickBinder.bindClick(findViewById(R.id.rl_waste), object : ViewClickBinder.Base {
            override fun onClick() {
                onBackPressed()
            }

        })
        ViewClickBinder.bindClick(findViewById<TextView>(R.id.tv_stop), object : ViewClickBinder.Base {
            override fun onClick() {
                // The action depends on the button's current text. One label leads out through
                // onBackPressed, and the label set by showCleanDone opens the confirm dialog. Any
                // other text, such as the one set on confirm, does nothing.
                if (findViewById<TextView>(R.id.tv_stop).text.toString() == "停止"){
                    onBackPressed()
                }else if (findViewById<TextView>(R.id.tv_stop).text.toString() == "放心清理"){     //清理
                    // The dialog receives the counter's currently displayed text, not rubbishSize,
                    // so it shows whatever figure the animation last drew.
                    val dialog = StorageDialog(this@WasteCleanActivity, findViewById<CountingTextView>(R.id.tv_rubbish_size).text.toString())
                    dialog.setCallback(object : StorageDialog.Base {
                        override fun onConfirm() {
                            // The row animation started below runs on a fixed schedule and does
                            // not depend on anything deletePaths reports.
                            FileManager.getInstance(this@WasteCleanActivity).deletePaths()
                            isCleaning = true
                            findViewById<TextView>(R.id.tv_stop).text = "清理中"
                            findViewById<TextView>(R.id.tv_scan_finish1).text = "清理中"
                            findViewById<TextView>(R.id.tv_scan_finish2).text = "清理中"
                            startScanTimer()
                        }

                        override fun onCancel() {
                        }

                    })
                    dialog.show()
                }
            }

        })

        rubbishSize = String.format(Locale.ROOT, "%.2f", JunkScanResult.instance.totalSize / 10).toDouble()

        findViewById<CountingTextView>(R.id.tv_rubbish_size).setDuration(1600)
        // This is the first leg of the counter, from 0.00 up to rubbishSize over 1.6 s, e.g. 0.00
        // to 12.35 MB.
        findViewById<CountingTextView>(R.id.tv_rubbish_size).countTo("0.00", rubbishSize.toString())
        findViewById<CountingTextView>(R.id.tv_rubbish_size).setPostfixString("MB")

        // Begins the first phase; its ticker is the one that onBackPressed or onDestroy dispose if
        // the user leaves before confirming.
        startCleanTimer()

        loadAd(findViewById<FrameLayout>(R.id.fl_g_a))
    }

    /**
     * Disposing here stops whichever ticker is still running once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }

    private fun startCleanTimer() {
        // Starts the scan and resets all six categories to spinning; the check marks are revealed
        // later by showCleanProgress and showCleanDone.
        JunkScanner.scan()
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_6).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_6).visibility = View.VISIBLE
        // Emits 0 through 9 every 800 ms after an initial 800 ms delay, so tick t arrives at
        // (t+1)*0.8 s. Completion comes right after tick 9, about 8 s in.
        disposable = Observable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t -> showCleanProgress(t) }
            .doOnComplete { showCleanDone() }
            .subscribe()
    }

    private fun showCleanDone() {
        // Category 5 is the only one not finished in showCleanProgress, so it is completed here.
        // Setting the button text is what enables the dialog branch of the click handler.
        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.GONE
        findViewById<TextView>(R.id.tv_stop).text = "放心清理"
        findViewById<TextView>(R.id.tv_scan_finish1).text = "扫描完成"
        findViewById<TextView>(R.id.tv_scan_finish2).text = "扫描完成"
    }

    // Marks categories as done on given ticks and raises the size counter step by step.
    private fun showCleanProgress(t: Long?) {
        // Only ticks 1, 2, 4, 5 and 7 act; ticks 0, 3, 6, 8 and 9 change nothing. With rubbishSize
        // 12.35, the counter legs run from 12.35 to about 37.05, then to 74.1, then to 98.8, and
        // finally to totalSize. Each leg is set to last 1.6 s.
        when (t) {
            1L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_6).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_6).visibility = View.GONE
            }
            2L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setDuration(1600)
                findViewById<CountingTextView>(R.id.tv_rubbish_size).countTo(rubbishSize.toString(), (rubbishSize * 3).toString())
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
            }
            4L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setDuration(1600)
                findViewById<CountingTextView>(R.id.tv_rubbish_size).countTo((rubbishSize * 3).toString(), (rubbishSize * 6).toString())
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
            }
            5L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setDuration(1600)
                findViewById<CountingTextView>(R.id.tv_rubbish_size).countTo((rubbishSize * 6).toString(), (rubbishSize * 8).toString())
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
            }
            7L -> {
                findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.GONE
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setDuration(1600)
                // The last step ends at JunkScanResult.instance.totalSize rather than rubbishSize * 10, so
                // the final figure shows the unrounded total.
                findViewById<CountingTextView>(R.id.tv_rubbish_size).countTo((rubbishSize * 8).toString(), JunkScanResult.instance.totalSize.toString())
                findViewById<CountingTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
            }
        }
    }

    override fun onBackPressed() {
        // While cleaning, back presses are dropped entirely. Otherwise the current ticker is
        // disposed before the activity is popped, so no later tick updates this screen's views.
        if (!isCleaning) {
            disposable?.dispose()
            super.onBackPressed()
        }
    }

}
