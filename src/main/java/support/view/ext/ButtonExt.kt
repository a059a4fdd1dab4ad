/*
 * Adds a RadioButton extension that passes a colour int straight to setTextColor.
 */
package support.view.ext

import android.widget.RadioButton

fun RadioButton.setButtonTextColor(color: Int) = setTextColor(color)
