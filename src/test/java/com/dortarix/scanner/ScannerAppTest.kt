/*
 * Robolectric tests that start MainActivity with a chosen scanner port and drive it through its
 * preferences, menus, dialogs and list. Helpers find the current screen and its preferences and
 * run pending main-looper work. They also open sub-screens by title, answer document pickers with
 * local files, and read the stored replace values back from Room.
 */
package com.dortarix.scanner

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.*
import androidx.recyclerview.widget.*
import com.dortarix.scanner.fragments.SettingsDataStore
import com.nordalp.scanner.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ScannerAppTest {

    /**
     * Writes into the same "settings" preferences the app reads, before the activity exists.
     */
    val store = SettingsDataStore()
    lateinit var activity: MainActivity

    /**
     * The default path has no file behind it, so opening it fails with an IOException that is only
     * logged.
     */
    fun start(port: String = "target/no/engine") {
        store.putString("general.scanner_port", port)
        activity = Robolectric.setupActivity(MainActivity::class.java)
    }

    fun screen() = activity.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat

    fun pref(key: String) = screen().findPreference<Preference>(key)!!

    /**
     * Runs queued main-looper work, advancing the clock by the given seconds.
     */
    fun idle(seconds: Long = 0) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /**
     * Clicks each top-level preference with that title, then idles so the fragment change is
     * applied.
     */
    fun open(title: String) {
        val root = screen().preferenceScreen
        for (i in 0 until root.preferenceCount)
            if (root.getPreference(i).title == title)
                root.getPreference(i).performClick()
        idle()
    }

    @Test
    fun startShowsRootScreenWithEngineInfo() {
        // Starts a stub engine and waits for its file to appear before the app opens that path;
        // the stub is stopped once the activity is up.
        val engine = ProcessBuilder("python3", "stubs/engine.py", "target/engine", "N6703").start()
        while (!File("target/engine").exists())
            Thread.sleep(50)
        start("target/engine")
        engine.destroy()
        println(activity.title)
        val root = screen().preferenceScreen
        for (i in 0 until root.preferenceCount)
            root.getPreference(i).run { println("  $title: $summary") }
        assertEquals("Scanner Settings", activity.title)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is ScannerApplication.CustomExceptionHandler)
        assertEquals("N6703 - 2D\nDecoder: HSS", pref("engine_info").summary)
        assertEquals("v1.1.0 - SDK 1.0", pref("app_version").summary)
        pref("demo").performClick()
        assertEquals(DemoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun helpIsOfferedWhereScreenHasIt() {
        start()
        assertTrue(pref("engine_info").summary!!.startsWith("null"))
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onOptionsItemSelected(menu.findItem(R.id.help))
        val page = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.help)
        assertEquals("file:///android_asset/help/root.html", shadowOf(page).lastLoadedUrl)
        // After opening Broadcast, the title follows the new screen and a rebuilt menu has no Help
        // item.
        open("Broadcast")
        assertEquals("Broadcast", activity.title)
        assertNull(RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }.findItem(R.id.help))
    }

    @Test
    fun crashIsLoggedShownAndHandedOn() {
        var handedOn: Throwable? = null
        // Installed before the handler is built, so it becomes that handler's previous handler and
        // receives the crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        val crash = Error()
        val app = ScannerApplication.instance
        app.CustomExceptionHandler().uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, handedOn)
        assertTrue(ShadowLog.getLogsForTag("UncaughtException")[0].msg.startsWith("App Version: 1.1.0"))
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
    }

    fun pick(key: String, file: String) {
        pref(key).performClick()
        // -1 is RESULT_OK, so the fragment goes on to save or restore the chosen file.
        shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, -1, Intent().setData(Uri.fromFile(File(file)))) }
    }

    @Test
    fun settingsAreStoredUnderScreenPrefixSavedRestoredAndReset() {
        start()
        open("Notification")
        // One click leaves beep off, stored as the text false under notification.beep.
        pref("notification.beep").performClick()
        activity.onBackPressed()
        open("Notification")
        assertFalse((pref("notification.beep") as TwoStatePreference).isChecked)
        activity.onBackPressed()
        open("Save and restore settings")
        pick("save", "target/settings.txt")
        assertTrue(File("target/settings.txt").readText().contains("\"notification.beep\":\"false\""))
        store.putBoolean("notification.beep", true)
        // Restoring brings false back over the true just set. The missing file then fails before
        // anything is cleared, and its name shows in the toast.
        pick("restore", "target/settings.txt")
        pick("restore", "target/missing.txt")
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.txt"))
        assertFalse(store.getBoolean("notification.beep", true))
        // Reset clears every setting.
        pref("reset").performClick()
        assertNull(store.getString("notification.beep", null))
    }

    val list get() = activity.requireViewById<RecyclerView>(R.id.list)

    /**
     * Throws when no row is laid out at that position.
     */
    fun row(index: Int) = list.findViewHolderForAdapterPosition(index)!!.itemView

    fun stored(): List<String> {
        // Idles five seconds before reading so queued work has run; values come back in positon
        // order.
        idle(5)
        return ScannerApplication.instance.appDatabase.replaceDao().all.map { it.value }
    }

    fun edit(opener: View, value: String): List<String> {
        opener.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            findViewById<EditText>(R.id.value)!!.setText(value)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        return stored()
    }

    @Test
    fun replaceValuesAreAddedEditedDeletedAndReordered() {
        start()
        open("Replace characters")
        val add = activity.requireViewById<View>(R.id.floating_action_button)
        // Adding a and then b gives [a, b], and editing row 0 to c gives [c, b]. Delete then Undo
        // keeps [c, b]. Dragging row 1 onto row 0 and releasing gives [b, c], and a delete without
        // Undo leaves [c].
        edit(add, "a")
        assertEquals(listOf("a", "b"), edit(add, "b"))
        assertEquals(listOf("c", "b"), edit(row(0), "c"))
        row(0).requireViewById<View>(R.id.delete).performClick()
        idle()
        activity.requireViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertEquals(listOf("c", "b"), stored())
        // The ItemTouchHelper is the list's second item decoration; its callback is read by
        // reflection to drive a drag directly.
        val drag = ReflectionHelpers.getField<ItemTouchHelper.Callback>(list.getItemDecorationAt(1), "mCallback")
        drag.onMove(list, list.getChildViewHolder(row(1)), list.getChildViewHolder(row(0)))
        drag.clearView(list, list.getChildViewHolder(row(0)))
        assertEquals(listOf("b", "c"), stored())
        row(0).requireViewById<View>(R.id.delete).performClick()
        assertEquals(listOf("c"), stored())
    }
}
