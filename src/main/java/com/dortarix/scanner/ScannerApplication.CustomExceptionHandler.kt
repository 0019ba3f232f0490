package com.dortarix.scanner

import android.app.Application
import android.os.Build
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@HiltAndroidApp
class ScannerApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Thread.setDefaultUncaughtExceptionHandler(CustomExceptionHandler())
        AudioPlayer.initialize(this)

        if (BuildConfig.DEBUG)
            Timber.plant(CustomTree())
    }

    internal inner class CustomExceptionHandler : Thread.UncaughtExceptionHandler {

        /**
         * Read when this handler is constructed, which happens before it is installed, so it keeps
         * the previous default handler rather than referring to itself.
         */
        private val defaultUEH: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

        override fun uncaughtException(thread: Thread, e: Throwable) {
            Timber.tag("UncaughtException").e("App Version: %s (%s - %s) on %s", "1.1.0", 4123199, "fb9f245", Build.MODEL)
            Timber.tag("UncaughtException").e(e)

            applicationContext.showErrorIcon() // Static icon for uncaught exceptions

            // Passes the exception to the previous handler so the usual crash handling still runs
            // after logging.
            defaultUEH!!.uncaughtException(thread, e)
        }
    }
}
