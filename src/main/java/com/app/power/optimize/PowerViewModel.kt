/*
 * Exposes battery state as LiveData that listens to ACTION_BATTERY_CHANGED only while it has
 * active observers. Each broadcast is converted into a BatteryInfo.
 */
package com.app.power.optimize

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.data.core.common.model.BatteryInfo

// 跟随系统电池广播（粘性 ACTION_BATTERY_CHANGED）的电池信息
class PowerViewModel(app: Application) : AndroidViewModel(app) {

    val batteryInfo: LiveData<BatteryInfo> = object : LiveData<BatteryInfo>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                value = toBatteryInfo(intent)
            }
        }

        override fun onActive() {
            // The broadcast is sticky, so registering returns the last one and the value is filled
            // at once instead of waiting for the next change.
            app.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let { value = toBatteryInfo(it) }
        }

        override fun onInactive() = app.unregisterReceiver(receiver)
    }

    private fun toBatteryInfo(intent: Intent): BatteryInfo {
        // A missing or zero scale falls back to 100, which avoids dividing by zero.
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).takeIf { it > 0 } ?: 100
        // level is a whole percent, e.g. 45 of scale 50 gives 90. temperature comes in tenths of a
        // degree and is cut to whole degrees, e.g. 367 gives "36". voltage comes in millivolts,
        // e.g. 3850 gives "3.85V".
        return BatteryInfo(
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale,
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
            temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10).toString(),
            voltage = "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0}V"
        )
    }
}
