/*
 * Shows SettingsFragment.newInstance as the whole screen content, adding it only on a fresh start
 * because a recreated activity gets its fragment back from the fragment manager.
 */
package com.norletra.iptvhome.example.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norletra.iptvhome.example.fragments.SettingsFragment;

/** Hosts SettingsFragment (the launcher's SETTINGS tile). */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingsFragment.newInstance()).commit();
        }
    }
}
