package com.dortarix.scanner.fragments;

import android.content.Intent;

/**
 * requestCode picks which fragment method receives the stored intent.
 */
public final class SaveRestoreRunnable implements SaveRestoreSettingsFragment.RunnableWithError {
    public final int requestCode;
    public final Intent intent;
    public final SaveRestoreSettingsFragment fragment;

    public SaveRestoreRunnable(SaveRestoreSettingsFragment fragment, Intent intent, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final Throwable run() {
        // 0 saves to the intent's document. Any other value restores from it. Both return the error.
        switch (this.requestCode) {
            case 0:
                return this.fragment.saveSettings(this.intent);
            default:
                return this.fragment.restoreSettings(this.intent);
        }
    }
}
