/*
 * Reads battery level and temperature from the sticky battery broadcast through a lazily created
 * singleton.
 */
package core.device.kit.tools

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.ygjs.rytu.mvkjf.HUIJSBUIP

// 设备状态：预计可用时长和电池温度
class DeviceState private constructor() {

    private var updatedTemperature: Double? = null

    // 预计可用小时数：满电按 24 小时，依当前电量折算
    val hours: Int
        get() {
            // registerReceiver with a null receiver only returns the sticky intent; without one,
            // hours is 0.
            val battery = battery() ?: return 0
            val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100).takeIf { it > 0 } ?: 100
            // Integer maths: level 50 of 100 gives 12, and level 33 gives 792 / 100 = 7.
            return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 24 / scale
        }

    // 最近记录的温度（℃），未记录时取电池温度
    val temperature: Double
        get() = updatedTemperature
            ?: ((battery()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0)

    fun updateTemperature(temperature: Double) {
        updatedTemperature = temperature
    }

    private fun battery(): Intent? =
        HUIJSBUIP.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    companion object {
        private val device by lazy { DeviceState() }

        fun getInstance(): DeviceState = device
    }
}
