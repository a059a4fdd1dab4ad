package cleaner.common.core.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtils {

    // Decimal division, rounded half up to 10 places.
    fun div(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).divide(BigDecimal(v2.toString()), 10, RoundingMode.HALF_UP).toDouble()
}
