package com.norletra.iptvhome.example.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.norletra.iptvhome.R;

/**
 * Settings fragment
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Return a instance of the settings fragment.
     *
     * @return a new instance of the class.
     */
    public static SettingsFragment newInstance() {
        // There are no arguments, so a plain constructor is enough.
        return new SettingsFragment();
    }

    /**
     * The preference screen comes entirely from the settings XML resource, and rootKey is not
     * used.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // Inflate the settings from xml
        addPreferencesFromResource(R.xml.settings);
    }
}
