package app.feature.security.antivirus.engine

import android.graphics.drawable.Drawable

class AgreementConfig {
    var dangerLevel: Int? = 0
    var appName: String? = ""
    var virusDescription: String? = ""
    var packageName: String? = ""
    /**
     * Never set when saving; loadResults fills it from the installed package.
     */
    var icon: Drawable? = null
}
