/*
 * Shared ground for the settings screens. FragmentWithHelp gives MainActivity each screen's title
 * and help page, and SettingsFragment defaults to no help. SettingsDataStore keeps every value as
 * a string in the "settings" preferences. PreferenceTreeWalker renames a screen's preferences so
 * they sit under its prefix.
 */
package com.dortarix.scanner.fragments

import android.content.SharedPreferences
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import com.dortarix.scanner.ScannerApplication
import com.takisoft.preferencex.PreferenceFragmentCompat

interface FragmentWithHelp {

    fun getTitle(): String

    fun getHelpPath(): String?

    fun hasHelp(): Boolean
}

abstract class SettingsFragment : PreferenceFragmentCompat(), FragmentWithHelp {

    @JvmField
    protected val preferenceTreeWalker = PreferenceTreeWalker()

    /**
     * Read when the fragment is built, so ScannerApplication must already have set its instance.
     */
    @JvmField
    protected val scannerServiceHolder = ScannerApplication.instance.scannerServiceHolder

    /**
     * Throws when the key is not on the current screen.
     */
    protected fun requirePreference(key: String) = findPreference<Preference>(key)!!

    override fun getHelpPath(): String? = null

    override fun hasHelp() = false
}

class SettingsDataStore : PreferenceDataStore() {

    override fun putString(key: String, value: String?) = preferences().edit().putString(key, value).apply()

    override fun getString(key: String, defValue: String?) = preferences().getString(key, defValue)

    /**
     * Booleans become the text "true" or "false", which is also what a saved JSON file shows.
     */
    override fun putBoolean(key: String, value: Boolean) = putString(key, value.toString())

    /**
     * A missing key gives the default, and any text other than "true" in any letter case reads as
     * false; for example, "yes" gives false.
     */
    override fun getBoolean(key: String, defValue: Boolean) = getString(key, null)?.toBoolean() ?: defValue

    companion object {
        @JvmStatic
        fun preferences(): SharedPreferences = ScannerApplication.instance.getSharedPreferences("settings", 0)
    }
}

/** Puts each setting under "prefix.key"; added again, it reads its value there. */
class PreferenceTreeWalker {

    fun walkPreferenceTree(group: PreferenceGroup, prefix: String) {
        // Nested groups are walked with the same prefix, and only two-state and dialog preferences
        // are renamed; for example, beep under prefix notification becomes notification.beep.
        for (i in 0 until group.preferenceCount) {
            val preference = group.getPreference(i)
            if (preference is PreferenceGroup) {
                walkPreferenceTree(preference, prefix)
            } else if (preference is TwoStatePreference || preference is DialogPreference) {
                group.removePreference(preference)
                preference.key = "$prefix.${preference.key}"
                group.addPreference(preference)
            }
        }
    }
}
