package app.feature.security.antivirus.engine

import android.graphics.drawable.Drawable

class VirusInfo {
    var dangerLevel: Int? = 0
    var appName: String? = ""
    var virusDescription: String? = ""
    var packageName: String? = ""
    /**
     * Not saved (transient, so Gson skips it); loadResults fills it from the installed package.
     */
    @Transient
    var icon: Drawable? = null
}
