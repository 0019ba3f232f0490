package com.dortarix.scanner.fragments;

import android.content.Intent;

/**
 * $r8$classId picks which fragment lambda receives the stored intent.
 */
public final class SaveRestoreRunnable implements SaveRestoreSettingsFragment.RunnableWithError {
    public final int $r8$classId;
    public final Intent f$1;
    public final SaveRestoreSettingsFragment f$0;

    public SaveRestoreRunnable(SaveRestoreSettingsFragment saveRestoreSettingsFragment, Intent intent, int i) {
        this.$r8$classId = i;
        this.f$0 = saveRestoreSettingsFragment;
        this.f$1 = intent;
    }

    @Override // com.dortarix.scanner.fragments.SaveRestoreSettingsFragment.RunnableWithError
    public final Throwable run() {
        // 0 runs lambda 5. Any other value runs lambda 6. Both return that lambda's Throwable.
        switch (this.$r8$classId) {
            case 0:
                return this.f$0.lambda$onCreatePreferencesFix$5(this.f$1);
            default:
                return this.f$0.lambda$onCreatePreferencesFix$6(this.f$1);
        }
    }
}
