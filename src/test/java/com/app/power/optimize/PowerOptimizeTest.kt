/*
 * Checks the battery screens against sticky ACTION_BATTERY_CHANGED broadcasts and KvStore values.
 * battery sends a level, health and temperature in tenths of a degree, with voltage fixed at 3850
 * mV, then idles so receivers update open screens. open builds an activity with a "type" extra.
 * The tests cover health and voltage text, added minutes and the day count, and the cooling flow
 * with its thirty-minute window. They also cover the level ranges of the battery icon and the
 * degrees cooled for each stored temperature.
 */
package com.app.power.optimize

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager.*
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.core.data.kv.KvStore
import com.jf.clear.specialty.R
import core.device.kit.tools.DeviceState
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PowerOptimizeTest {

    private fun battery(level: Int, health: Int = BATTERY_HEALTH_GOOD, temperature: Int = 365) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_HEALTH, health).putExtra(EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(EXTRA_TEMPERATURE, temperature).putExtra(EXTRA_VOLTAGE, 3850)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Activity> open(type: Int) =
        Robolectric.buildActivity(T::class.java, Intent().putExtra("type", type)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun powerOptimizeShowsTheBatteryAndAddsTime() {
        battery(80)
        val a = open<PowerOptimizeActivity>(1)
        assertEquals("优秀", a.text(R.id.tv_health))
        assertEquals("Li-ion", a.text(R.id.tv_technology))
        // 365 tenths is 36.5, shown as 36; 3850 mV shows as 3.85V.
        assertEquals("36℃", a.text(R.id.tv_temp))
        assertEquals("3.85V", a.text(R.id.tv_voltage))
        assertEquals("1", a.text(R.id.tv_day))
        val added = KvStore.getInt("addtime")
        // The added minutes are stored under addtime and fall in 15..30.
        assertTrue(added in 15..30)
        assertEquals("预计可用19小时${added}分钟", a.text(R.id.tv_available_time))
        assertEquals("延长可用时间：${added}分钟", a.text(R.id.tv_add_time))
        battery(80, BATTERY_HEALTH_COLD)
        assertEquals("良好", a.text(R.id.tv_health))
        battery(80, BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", a.text(R.id.tv_health))

        KvStore.putInt("addtime", 50)
        val b = open<PowerOptimizeActivity>(1)
        val total = KvStore.getInt("addtime")
        // With 50 stored first, the stored total is split into one hour and the rest; e.g. a total
        // of 72 reads 1小时12分钟.
        assertEquals("延长可用时间：1小时${total - 60}分钟", b.text(R.id.tv_add_time))
        assertEquals("1", b.text(R.id.tv_day))

        // Moving start_detection_time back 86,400,000 ms, one day, makes the count 2, and opening
        // again keeps it at 2.
        KvStore.putLong("start_detection_time", KvStore.getLong("start_detection_time") - 86_400_000L)
        assertEquals("2", open<PowerOptimizeActivity>(1).text(R.id.tv_day))
        assertEquals("2", open<PowerOptimizeActivity>(1).text(R.id.tv_day))
    }

    @Test
    fun coolingShowsTheResultThenStaysOptimalForHalfAnHour() {
        battery(60, temperature = 452)
        val a = open<PowerOptimizeActivity>(0)
        a.findViewById<TextView>(R.id.tv_cooling).performClick()
        val cooling = shadowOf(a).nextStartedActivity
        assertEquals(CoolingDetailActivity::class.java.name, cooling.component!!.className)
        val c = Robolectric.buildActivity(CoolingDetailActivity::class.java, cooling).setup().get()
        // CoolingDetailActivity stores start_cooling_time during setup and starts the result
        // screen with type 1.
        assertTrue(System.currentTimeMillis() - KvStore.getLong("start_cooling_time") < 5000)
        val result = shadowOf(c).nextStartedActivity
        assertEquals(1, result.getIntExtra("type", 0))
        val e = Robolectric.buildActivity(ElectricityActivity::class.java, result).setup().get()
        assertTrue(e.text(R.id.tv_tem) in listOf("成功降温4°C", "成功降温5°C"))

        assertEquals("已是最优状态", open<PowerOptimizeActivity>(0).text(R.id.tv_cooling))
        // 31 minutes back is past the thirty-minute window, so the button offers cooling again.
        KvStore.putLong("start_cooling_time", System.currentTimeMillis() - 31 * 60 * 1000)
        assertEquals("一键降温", open<PowerOptimizeActivity>(0).text(R.id.tv_cooling))
    }

    @Test
    fun electricityIconFollowsTheLevelRange() {
        battery(4)
        val a = open<ElectricityActivity>(0)
        assertEquals("无可优化项目，稍后再来吧～", a.text(R.id.tv_tem))
        val (empty, low, half) = listOf(R.mipmap.ic_battery_empty, R.mipmap.ic_battery_low, R.mipmap.ic_battery_half)
        val (high, full) = listOf(R.mipmap.ic_battery_high, R.mipmap.ic_battery_full)
        // Both ends of each range are tried: 4 empty, 5 and 20 low, 21 and 50 half, 51 and 95
        // high, 96 full; one activity instance follows every broadcast.
        val icons = mapOf(4 to empty, 5 to low, 20 to low, 21 to half, 50 to half, 51 to high, 95 to high, 96 to full)
        for ((level, icon) in icons) {
            battery(level)
            assertEquals("$level%", a.text(R.id.tv_electricity))
            val drawable = a.findViewById<ImageView>(R.id.iv_electricity).drawable
            assertEquals("level $level", icon, shadowOf(drawable).createdFromResId)
        }
    }

    @Test
    fun cooledDegreesFollowTheStoredTemperature() {
        battery(50)
        // DeviceState temperatures in °C map to degrees cooled: 29 gives 0, 30 to 40.9 gives 1 or
        // 2, and 41 gives 4 or 5; the lists allow either value.
        val cases = mapOf(29.0 to listOf(0), 30.0 to listOf(1, 2), 40.9 to listOf(1, 2), 41.0 to listOf(4, 5))
        for ((temperature, degrees) in cases) {
            DeviceState.getInstance().updateTemperature(temperature)
            val text = open<ElectricityActivity>(1).text(R.id.tv_tem)
            assertTrue("$temperature: $text", text in degrees.map { "成功降温${it}°C" })
        }
    }
}
