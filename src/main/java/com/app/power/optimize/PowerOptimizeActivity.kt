/*
 * Shows a battery-saving screen with an estimated remaining time, the total time gained so far, a
 * day counter, live battery health, temperature and voltage, and a cooling entry. initView sets up
 * the header and back button, then initPowerInfo fills the screen from DeviceState and KvStore,
 * and then an ad is loaded. initPowerInfo reads and updates the KvStore keys "addtime",
 * "power_day" and "start_detection_time", and reads "start_cooling_time". It also subscribes to
 * PowerViewModel, whose battery updates go to onStatusChanged for as long as the activity's
 * lifecycle allows.
 */
package com.app.power.optimize

import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.app.clean.main.base.BaseActivity
import com.jf.clear.specialty.R
import app.core.data.kv.KvStore
import app.data.core.common.model.BatteryInfo
import app.util.StatusBarUtil
import app.util.ViewClickBinder
import app.util.loadAd
import core.device.kit.tools.DeviceState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import kotlin.math.abs

/**
 * Screen built on BaseActivity, which supplies the layout through getLayoutId and calls initView
 * and initData.
 */
class PowerOptimizeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activtiy_power_optimization_pro

    /**
     * The steps run in order: fit the status bar to the top bar, set the title, wire the back
     * button, fill in the power data, then put an ad in the completion container.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))

        findViewById<TextView>(R.id.tv_title).text = "耗电优化"


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View -> this.onBackClick(v) }
        initPowerInfo()
        val complete = findViewById<FrameLayout>(R.id.fl_container_complte)
        loadAd(complete)
    }

    /**
     * Nothing is loaded here, because initPowerInfo already fills every view from initView.
     */
    override fun initData() {}

    private fun initPowerInfo() {
        val random = Random()
        // The random gain is 15 to 30 minutes, since nextInt(16) gives 0 to 15. The same value is
        // later added to "addtime" when the screen is opened with type 1.
        val minute = random.nextInt(16) + 15
        // The estimate and the gained-time text are set only when DeviceState reports more than
        // zero hours. Otherwise those views keep their layout defaults.
        if (DeviceState.getInstance().hours > 0) {
            val hourc = DeviceState.getInstance().hours
            // The hour term cancels out because hourc is read from the same getter, so minutec is
            // in effect the random minute. For example, 5 hours with a roll of 20 shows 5 hours
            // and 20 minutes.
            var minutec = (minute + (DeviceState.getInstance().hours - hourc) * 60).toInt()
            var hours1 = hourc
            if (minutec > 60) {
                minutec -= 60
                hours1 += 1
            }
            val builder = SpannableString(
                "预计可用" + abs(hours1) + "小时" + abs(
                    minutec
                ) + "分钟"
            )
            // The six spans make only the label parts 16sp and res_what coloured: the opening text
            // through "用", "小时" and "分钟". The numbers keep the TextView's own style.
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                0,
                builder.indexOf("用") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                builder.indexOf("小"),
                builder.indexOf("时") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                AbsoluteSizeSpan(16, true),
                builder.indexOf("分"),
                builder.indexOf("钟") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.res_what)),
                0,
                builder.indexOf("用") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.res_what)),
                builder.indexOf("小"),
                builder.indexOf("时") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.res_what)),
                builder.indexOf("分"),
                builder.indexOf("钟") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.tv_available_time).text = builder
            // A type extra of 1 means the screen was reached after an optimization, so the gain is
            // added to the stored total. Any other value, or no extra, just shows the current
            // total.
            if (intent.getIntExtra("type", 0) == 1) {
                KvStore.putInt("addtime", KvStore.getInt("addtime") + minute)
            }
            // Totals under 60 are shown in minutes. Larger totals are split into hours and
            // minutes, so 75 shows 1 hour and 15 minutes.
            if (KvStore.getInt("addtime") < 60) {
                val strtime =
                    "延长可用时间：" + KvStore.getInt("addtime") + "分钟"
                findViewById<TextView>(R.id.tv_add_time).text =
                    strtime
            } else if (KvStore.getInt("addtime") > 0) {
                val strtime1 =
                    "延长可用时间：" + KvStore.getInt("addtime") / 60 + "小时" + KvStore.getInt(
                        "addtime"
                    ) % 60 + "分钟"
                findViewById<TextView>(R.id.tv_add_time).text =
                    strtime1
            }
        }
        var day = KvStore.getInt("power_day")
        // The count goes up on the first run (count 0) and once on each later day the screen is
        // opened, as the detection start is then moved to today.
        if (day == 0 || !isStartedToday) {
            day++
            KvStore.putInt("power_day", day)
            KvStore.putLong("start_detection_time", Date().time)
        }

        findViewById<TextView>(R.id.tv_day).text = day.toString()
        // The ViewModel is scoped to this activity, and each BatteryInfo it posts refreshes the
        // health, technology, temperature and voltage views.
        val viewModel = ViewModelProviders.of(this).get(PowerViewModel::class.java)
        viewModel.batteryInfo.observe(this) { detail: BatteryInfo ->
            this.onStatusChanged(
                detail
            )
        }
        // Cooling counts as done for 30 minutes after it was started
        if (Date().time - KvStore.getLong("start_cooling_time") < (30 * 60 * 1000).toLong()) {
            // Inside the 30-minute window, the cooling entry gets a fixed background, a done text
            // and a colour, and it gets no click handler.
            findViewById<LinearLayout>(R.id.ly_cooling_bg).setBackgroundResource(R.drawable.res_corner_bwwwwwww_lf)
            findViewById<TextView>(R.id.tv_cooling).text = "已是最优状态"
            findViewById<TextView>(R.id.tv_cooling).setTextColor(resources.getColor(R.color.res_bwwwwwww))
        } else {
            // Outside the window, tapping the cooling text opens CoolingDetailActivity.
            ViewClickBinder.bindClick(findViewById<TextView>(R.id.tv_cooling), object :
                    ViewClickBinder.Base {
                override fun onClick() {
                    startActivity(Intent(this@PowerOptimizeActivity, CoolingDetailActivity::class.java))
                }
            })
        }
    }


    private fun onBackClick(v: View) {
        finish()
    }

    private fun onStatusChanged(detail: BatteryInfo) {
        when {
            // Any health other than good or cold is shown as 较差.
            detail.health == BatteryManager.BATTERY_HEALTH_GOOD -> {
                findViewById<TextView>(R.id.tv_health).text = "优秀"
            }
            detail.health == BatteryManager.BATTERY_HEALTH_COLD -> {
                findViewById<TextView>(R.id.tv_health).text = "良好"
            }
            else -> {
                findViewById<TextView>(R.id.tv_health).text = "较差"
            }
        }
        // Technology and voltage are shown exactly as BatteryInfo gives them, with no formatting.
        findViewById<TextView>(R.id.tv_technology).text = detail.technology
        // temperature is a string; progress is twice its value, e.g. "36" gives 72. The same value
        // is also pushed to DeviceState.
        if (detail.temperature!=null&&detail.temperature.isNotEmpty()) {
            findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
                detail.temperature!!.toFloat() * 2,
                true
            )
            findViewById<TextView>(R.id.tv_temp).text = detail.temperature!!.toInt().toString() + "℃"
            findViewById<TextView>(R.id.tv_temp_one).text = detail.temperature!!.toInt().toString()
            DeviceState.getInstance().updateTemperature(
                detail.temperature!!.toDouble()
            )
        }

        findViewById<TextView>(R.id.tv_voltage).text = detail.voltage
    }

    // True when no detection start time is stored or it falls on today's date
    val isStartedToday: Boolean
        get() {
            // A stored value of 0 means no start was ever saved, and it falls through to true.
            val startTime = KvStore.getLong("start_detection_time")
            if (startTime != 0L) {
                // The stored millis are formatted as yyyyMMdd in the default time zone, so fixed
                // substrings give the year (0–4), month (4–6) and day (6–8).
                val startDate = SimpleDateFormat("yyyyMMdd").format(startTime)
                val year = startDate.substring(0, 4).toInt()
                val month = startDate.substring(4, 6).toInt()
                val day = startDate.substring(6, 8).toInt()

                val calendar = Calendar.getInstance()
                val currentYear = calendar[Calendar.YEAR]
                // Calendar months start at 0, so 1 is added to match the 1-based month from the
                // formatted string.
                val currentMonth = calendar[Calendar.MONTH] + 1
                val currentDayOfMonth = calendar[Calendar.DAY_OF_MONTH]

                if (year != currentYear) {
                    return false
                }
                if (month != currentMonth) {
                    return false
                }
                if (day != currentDayOfMonth) {
                    return false
                }
            }
            return true
        }
}
