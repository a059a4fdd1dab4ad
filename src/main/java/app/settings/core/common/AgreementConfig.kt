/*
 * Persists the agreement status in the app_config preferences; each read goes to storage and
 * returns false until a value is set.
 */
package app.settings.core.common

import app.common.util.tools.Prefs

object AgreementConfig {

    // 用户协议的状态
    var agreementStatus: Boolean
        get() = Prefs.named("app_config").getBoolean("agreement_status", false)
        set(value) {
            Prefs.named("app_config").putBoolean("agreement_status", value)
        }

}
