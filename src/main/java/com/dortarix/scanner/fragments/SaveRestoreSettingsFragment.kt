/*
 * Lets the user save the settings to a document, restore them from one, reset them or share them
 * as text. Settings travel as one JSON object built from the "settings" preferences. Save and
 * restore first ask the system for a document and continue in onActivityResult. Every outcome ends
 * in runWithError, which shows the error message or "Done" in a toast.
 */
package com.dortarix.scanner.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import com.nordalp.scanner.R
import org.json.JSONObject

class SaveRestoreSettingsFragment : SettingsFragment() {

    interface RunnableWithError {
        fun run(): Throwable?
    }

    override fun getTitle() = getString(R.string.fragment_title_save_restore)

    override fun onCreatePreferencesFix(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_save_restore, rootKey)
        // Each key is passed along with its index in this list.
        listOf("save", "restore", "reset", "share").forEachIndexed { i, key ->
            requirePreference(key).onPreferenceClickListener = SaveRestoreAction(this, i)
        }
    }

    private fun settingsText() = JSONObject(SettingsDataStore.preferences().all).toString()

    /**
     * Request code 0 marks a save and 1 a restore; onActivityResult passes the code on together
     * with the picked document.
     */
    private fun pickDocument(action: String, requestCode: Int): Boolean {
        startActivityForResult(Intent(action).addCategory(Intent.CATEGORY_OPENABLE).setType("text/plain"), requestCode)
        return true
    }

    fun onSaveClick(preference: Preference) = pickDocument(Intent.ACTION_CREATE_DOCUMENT, 0)

    fun onRestoreClick(preference: Preference) = pickDocument(Intent.ACTION_OPEN_DOCUMENT, 1)

    fun onResetClick(preference: Preference): Boolean {
        runWithError(SaveRestoreAction(this, 4))
        return true
    }

    fun onShareClick(preference: Preference): Boolean {
        startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, settingsText()))
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker does nothing and shows no toast.
        if (resultCode == Activity.RESULT_OK)
            runWithError(SaveRestoreRunnable(this, data, requestCode))
    }

    /**
     * Any failure, such as a missing intent or a document that cannot be opened, is returned
     * instead of thrown.
     */
    fun saveSettings(data: Intent?) = runCatching {
        requireContext().contentResolver.openOutputStream(data?.data!!)!!.use { it.write(settingsText().toByteArray()) }
    }.exceptionOrNull()

    fun restoreSettings(data: Intent?) = runCatching {
        val text = requireContext().contentResolver.openInputStream(data?.data!!)!!.use { String(it.readBytes()) }
        // Parsing comes before the editor is made, so a file that is not JSON leaves the current
        // settings untouched. getString also turns numbers and booleans into text; for example,
        // {"notification.beep":"false"} becomes the string "false" under notification.beep.
        val settings = JSONObject(text)
        val editor = SettingsDataStore.preferences().edit().clear()
        for (key in settings.keys())
            editor.putString(key, settings.getString(key))
        editor.apply()
    }.exceptionOrNull()

    fun resetSettings(): Throwable? {
        SettingsDataStore.preferences().edit().clear().apply()
        return null
    }

    private fun runWithError(runnable: RunnableWithError) {
        val error = runnable.run()
        Toast.makeText(requireContext(), error?.message ?: "Done", Toast.LENGTH_LONG).show()
    }
}
