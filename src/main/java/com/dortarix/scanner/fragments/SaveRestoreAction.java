package com.dortarix.scanner.fragments;

import androidx.preference.Preference;

/**
 * One class serves several fragment callbacks. $r8$classId, set once at construction, picks the
 * lambda a click runs.
 */
public final class SaveRestoreAction implements SaveRestoreSettingsFragment.RunnableWithError, Preference.OnPreferenceClickListener {
    public final int $r8$classId;
    public final SaveRestoreSettingsFragment f$0;

    public SaveRestoreAction(SaveRestoreSettingsFragment saveRestoreSettingsFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = saveRestoreSettingsFragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Values 1 to 3 run the matching lambda. Any other value runs lambda 0.
        switch (this.$r8$classId) {
            case 1:
                return this.f$0.lambda$onCreatePreferencesFix$1(preference);
            case 2:
                return this.f$0.lambda$onCreatePreferencesFix$2(preference);
            case 3:
                return this.f$0.lambda$onCreatePreferencesFix$3(preference);
            default:
                return this.f$0.lambda$onCreatePreferencesFix$0(preference);
        }
    }

    @Override // com.dortarix.scanner.fragments.SaveRestoreSettingsFragment.RunnableWithError
    public final Throwable run() {
        return this.f$0.lambda$onCreatePreferencesFix$9();
    }
}
