/*
 * Sets up process-wide state when the app starts. This covers a static instance for code without a
 * Context, a crash handler, debug logging and the Room database. The crash handler logs the crash,
 * posts an error notification and then hands the crash to the previous handler. The scanner
 * service holder lives here for the whole process.
 */
package com.dortarix.scanner

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.room.Room
import com.dortarix.scanner.room.AppDatabase
import com.dortarix.scanner.services.ScannerServiceHolder
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@HiltAndroidApp
class ScannerApplication : Application() {

    lateinit var appDatabase: AppDatabase

    val scannerServiceHolder = ScannerServiceHolder()

    companion object {
        lateinit var instance: ScannerApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that anything started below, and any later SettingsDataStore call, can
        // reach the application.
        instance = this

        Thread.setDefaultUncaughtExceptionHandler(CustomExceptionHandler())
        AudioPlayer.initialize(this)

        // DEBUG is the constant true in the object below, so the tree is planted on every start.
        if (BuildConfig.DEBUG)
            Timber.plant(CustomTree())

        // Main-thread queries are allowed, so DAO calls may run on the UI thread; the database
        // file is named "scanner".
        appDatabase = Room.databaseBuilder(this, AppDatabase::class.java, "scanner").allowMainThreadQueries().build()
    }

    /**
     * An inner class, so it can reach the application's context when a crash arrives.
     */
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

object BuildConfig {
    const val DEBUG = true
}

/**
 * Keeps only the application context, which lives as long as the process rather than as long as a
 * caller's Activity.
 */
object AudioPlayer {

    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}

class CustomTree : Timber.DebugTree()

fun Context.showErrorIcon() {
    val manager = getSystemService(NotificationManager::class.java)!!
    /**
     * Posting with the fixed id 1 replaces any earlier error notification instead of adding
     * another, and creating the existing channel again leaves it in place.
     */
    manager.createNotificationChannel(NotificationChannel("errors", "Errors", NotificationManager.IMPORTANCE_DEFAULT))
    manager.notify(1, Notification.Builder(this, "errors").setSmallIcon(android.R.drawable.stat_notify_error)
        .setContentTitle("Scanner error").build())
}
