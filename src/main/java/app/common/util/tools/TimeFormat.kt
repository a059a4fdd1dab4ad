/*
 * Formats epoch milliseconds as a yyyy-MM-dd day string in the default time zone.
 */
package app.common.util.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormat {

    // 精确到天，同一天得到同一字符串
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
}
