/*
 * Shows the notification settings screen, which offers help at "notification.html". Its
 * preferences are given a SettingsDataStore, built from the notification XML, and then walked with
 * "notification".
 */
package com.dortarix.scanner.fragments;

import android.os.Bundle;

import com.nordalp.scanner.R;

public class NotificationSettingsFragment extends SettingsFragment {

    @Override
    public String getTitle() {
        return getString(R.string.fragment_title_notification);
    }

    @Override
    public boolean hasHelp() {
        return true;
    }

    @Override
    public String getHelpPath() {
        return "notification.html";
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setPreferenceDataStore(new SettingsDataStore());
        setPreferencesFromResource(R.xml.preferences_notification, rootKey);
        preferenceTreeWalker.walkPreferenceTree(getPreferenceScreen(), "notification");
    }

}
