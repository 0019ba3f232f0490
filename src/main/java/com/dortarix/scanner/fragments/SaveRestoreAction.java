package com.dortarix.scanner.fragments;

import androidx.preference.Preference;

/**
 * One class serves several fragment callbacks. actionId, set once at construction, picks the
 * callback a click runs.
 */
public final class SaveRestoreAction implements SaveRestoreSettingsFragment.RunnableWithError, Preference.OnPreferenceClickListener {
    public final int actionId;
    public final SaveRestoreSettingsFragment fragment;

    public SaveRestoreAction(SaveRestoreSettingsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Values 1 to 3 run restore, reset and share. Any other value runs save.
        switch (this.actionId) {
            case 1:
                return this.fragment.onRestoreClick(preference);
            case 2:
                return this.fragment.onResetClick(preference);
            case 3:
                return this.fragment.onShareClick(preference);
            default:
                return this.fragment.onSaveClick(preference);
        }
    }

    @Override
    public final Throwable run() {
        return this.fragment.resetSettings();
    }
}
