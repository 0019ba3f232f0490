/*
 * Shows the broadcast settings screen. Its preferences are given a SettingsDataStore, built from
 * the broadcast XML, and then passed to the shared tree walker with "wedge.broadcast".
 */
package com.dortarix.scanner.fragments;

import android.os.Bundle;

import com.nordalp.scanner.R;

public class BroadcastSettingsFragment extends SettingsFragment {

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_broadcast_settings);
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // The store is set on the manager before the XML is loaded, so the preferences built at
        // the next step belong to a manager that already has it.
        getPreferenceManager().setPreferenceDataStore(new SettingsDataStore());
        setPreferencesFromResource(R.xml.preferences_broadcast, rootKey);
        preferenceTreeWalker.walkPreferenceTree(getPreferenceScreen(), "wedge.broadcast");
    }

}
