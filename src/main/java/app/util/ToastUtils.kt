/*
 * Shows msg as a short toast through HUIJSBUIP.context, not an activity.
 */
package app.util

import android.widget.Toast
import com.ygjs.rytu.mvkjf.HUIJSBUIP

object ToastUtils {

    fun showToast(msg: String?) {
        Toast.makeText(HUIJSBUIP.context, msg, Toast.LENGTH_SHORT).show()
    }
}
