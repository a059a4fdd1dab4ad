package app.data.core.common.model

// 电池信息：电量（百分比）、健康状态、电池技术、温度（℃）、电压
data class BatteryInfo(
    val level: Int,
    val health: Int,
    val technology: String?,
    val temperature: String?,
    val voltage: String?
)
