package cleaner.common.core.util

import java.util.Locale

object FileSizeUtils {

    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    // Bytes with the largest unit that keeps the number at 1 or more, e.g. 1536.0 gives "1.50KB".
    fun formatSize(size: Double): String {
        var value = size
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.ROOT, "%.2f", value) + units[unit]
    }

    // Bytes as megabytes without the unit, e.g. 1572864.0 gives "1.50".
    fun formatSizeNumber(size: Double): String = String.format(Locale.ROOT, "%.2f", size / 1024 / 1024)
}
