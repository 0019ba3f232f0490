/*
 * Builds the main settings screen from the root XML, then fills in read-only summaries and links
 * the demo entry to DemoActivity. It needs scannerServiceHolder to supply a running service whose
 * scanner is a HoneywellSerialScanner, because the engine summary is read from that scanner's
 * software revision map.
 */
package com.dortarix.scanner.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dortarix.scanner.DemoActivity;
import com.dortarix.scanner.hardware.scanners.HoneywellSerialScanner;
import com.dortarix.scanner.services.ScannerService;
import com.nordalp.scanner.R;

public class RootSettingsFragment extends SettingsFragment {

    @Override
    public String getTitle() {
        return getString(R.string.app_name);
    }

    @Override
    public String getHelpPath() {
        return "root.html";
    }

    @Override
    public boolean hasHelp() {
        return true;
    }

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setPreferenceDataStore(new SettingsDataStore());
        setPreferencesFromResource(R.xml.preferences_root, rootKey);
        preferenceTreeWalker.walkPreferenceTree(getPreferenceScreen(), "general");
        requireActivity().setTitle(R.string.app_name);

        ScannerService scannerService = scannerServiceHolder.getScannerService();

        // The cast throws ClassCastException if the service's scanner is of any other type.
        HoneywellSerialScanner scanner = (HoneywellSerialScanner) scannerService.scanner;

        Preference enginePref = requirePreference("engine_info");
        // If the map has no "Product Name" entry, string joining turns null into "null", which
        // gives "null - 2D".
        String engineInfo = scanner.softwareRevision.get("Product Name");
        engineInfo += " - 2D";
        // For a product name P, the summary shows two lines: "P - 2D" and "Decoder: HSS".
        engineInfo += "\nDecoder: HSS";

        enginePref.setSummary(engineInfo);

        Preference appVersionPref = requirePreference("app_version");
        appVersionPref.setSummary("v1.1.0 - SDK 1.0");

        Preference demoPref = requirePreference("demo");
        // Returning true marks the click as handled.
        demoPref.setOnPreferenceClickListener(pref -> {
            startActivity(new Intent(requireContext(), DemoActivity.class));
            return true;
        });
    }

}
