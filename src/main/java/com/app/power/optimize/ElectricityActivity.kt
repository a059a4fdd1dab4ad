/*
 * Shows a battery optimization result screen. On setup it reads the "type" intent extra, and when
 * that is 0 it hides the tip and shows a fixed message and icon. It then observes PowerViewModel's
 * batteryInfo, and each update redraws the percentage text, the circle progress, the wave view and
 * a level icon. For a nonzero type, each update also reports a random cooling amount based on
 * DeviceState's temperature. An ad is loaded into a frame container through loadAd.
 */
package com.app.power.optimize

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.data.core.common.model.BatteryInfo
import app.util.StatusBarUtil
import app.util.loadAd
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R
import core.device.kit.tools.DeviceState
import java.util.Random

class ElectricityActivity : BaseActivity() {
    override fun getLayoutId(): Int {
       return R.layout.activity_electricity
    }


    override fun loadAd() {
        val adContainer = findViewById<FrameLayout>(R.id.fl_container_complte)
        loadAd(adContainer)

    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this,findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        // The extra defaults to 0 when it is absent, so a launch without it shows the
        // nothing-to-optimize state.
        val type = intent.getIntExtra("type", 0)
        if(type==0){
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_optimize_none)
        }
        val viewModel = ViewModelProviders.of(this).get(PowerViewModel::class.java)
        // The observer is tied to this activity's lifecycle, and updateBattery runs for each
        // emitted BatteryInfo.
        viewModel.batteryInfo.observe(this) { batteryInfo ->
            updateBattery(batteryInfo)
        }
    }

    private fun onBackClick(it: View?) {
        finish()
    }

    private fun updateBattery(batteryInfo: BatteryInfo) {
        val progress = batteryInfo.level
        findViewById<TextView>(R.id.tv_electricity).text = "${batteryInfo.level}%"
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(progress, true)
        findViewById<WaveProgressView>(R.id.main_wp).setValue(progress.toFloat())
        findViewById<WaveProgressView>(R.id.main_wp).setMaxValue(100f)
        // These are percent buckets: a level of 20 picks the low icon and 21 the half icon. A
        // negative level matches no branch and leaves the icon unchanged.
        if (progress in 0..4) {
            findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_empty)
        } else if (progress in 5..20) {
            findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_low)
        } else if (progress in 21..50) {
            findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_half)
        } else if (progress in 51..95) {
            findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_high)
        } else if (progress > 95) {
            findViewById<ImageView>(R.id.iv_electricity).setImageResource(R.mipmap.ic_battery_full)
        }

        // The extra is reread on every update, with the same default of 0 as in initView.
        val type = intent.getIntExtra("type", 0)
        if(type!=0) {
            var j: Int = 0
            // The temperature is truncated by toInt. From 30 to 40, j is 1 or 2; above 40, j is 4
            // or 5; below 30, j stays 0.
            if (DeviceState.getInstance().temperature.toInt() >= 30 && DeviceState.getInstance().temperature.toInt() <= 40) {
                j = Random().nextInt(2) + 1
            } else if (DeviceState.getInstance().temperature.toInt() > 40) {
                j = Random().nextInt(2) + 4
            }
            findViewById<TextView>(R.id.tv_tem).text = "成功降温" + j + "°C"
        }
    }
}
