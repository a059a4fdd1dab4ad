/*
 * Starts the application: it stores itself in the companion, starts Koin with the app modules,
 * then calls VirusScanner's init and scanInstalledApps.
 */
package com.ygjs.rytu.mvkjf

import android.app.Application
import android.content.Context
import app.di.modules.definitions.modules
import app.feature.security.antivirus.engine.VirusScanner
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class HUIJSBUIP : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because getDeviceId, DeviceState and JunkScanner read HUIJSBUIP.context.
        context = this
        app = this
        // startKoin fails if a global Koin already runs, so any earlier one is stopped first.
        stopKoin()
        startKoin {
            androidContext(this@HUIJSBUIP)
            modules(modules)
        }
        VirusScanner.init(this)
        VirusScanner.scanInstalledApps()
    }

    companion object {
        lateinit var context: Context
        lateinit var app: HUIJSBUIP
    }
}
