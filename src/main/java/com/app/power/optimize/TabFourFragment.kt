/*
 * Builds a settings tab whose rows open other screens and whose switch and time row control
 * auto-clean. Both settings live in KvStore: autoCleanIsOpen holds the switch state and
 * autoCleanTime holds minutes since midnight. While the switch is on, any change to it or to the
 * time makes postCleanTime post the next matching moment on the default EventBus, in epoch
 * seconds.
 */
package com.app.power.optimize

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.data.kv.KvStore
import app.util.ActivityLauncher
import app.util.onClick
import com.app.clean.main.activity.FeedbackActivity
import com.cleandata.model.bean.CleanTimeEvent
import com.jf.clear.specialty.R
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class TabFourFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_four, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_power_optimize).onClick { open(PowerOptimizeActivity::class.java, "type" to 1) }
        view.findViewById<View>(R.id.tv_battery_info).onClick { open(ElectricityActivity::class.java) }
        view.findViewById<View>(R.id.tv_feedback).onClick { open(FeedbackActivity::class.java) }
        val switch = view.findViewById<Switch>(R.id.sw_auto_clean)
        // Set before the listener is attached, so restoring the stored state neither writes it
        // back nor posts an event.
        switch.isChecked = KvStore.getBoolean("autoCleanIsOpen")
        switch.setOnCheckedChangeListener { _, on ->
            KvStore.putBoolean("autoCleanIsOpen", on)
            // Turning the switch off only stores false; no event is posted.
            if (on) postCleanTime()
        }
        showTime()
        view.findViewById<View>(R.id.tv_auto_clean_time).onClick {
            val t = KvStore.getInt("autoCleanTime")
            TimePickerDialog(requireContext(), { _, h, m ->
                KvStore.putInt("autoCleanTime", h * 60 + m)
                showTime()
                if (switch.isChecked) postCleanTime()
            }, t / 60, t % 60, true).show()
        }
    }

    private fun showTime() {
        val t = KvStore.getInt("autoCleanTime")
        // Zero-padded 24-hour clock, e.g. 65 shows as 01:05.
        requireView().findViewById<TextView>(R.id.tv_auto_clean_time).text = "%02d:%02d".format(t / 60, t % 60)
    }

    // The next time the chosen minute of the day comes round, in seconds.
    private fun postCleanTime() {
        val t = KvStore.getInt("autoCleanTime")
        val at = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, t / 60)
            set(Calendar.MINUTE, t % 60)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A time at or before now rolls to tomorrow: at 10:00, a stored 540 gives 09:00 the
            // next day.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        EventBus.getDefault().post(CleanTimeEvent(at.timeInMillis / 1000))
    }

    private fun open(cls: Class<*>, vararg pairs: Pair<String, Any?>) =
        ActivityLauncher.startActivity(requireContext(), cls, arrayOf(*pairs))
}
