/*
 * Shows the fragment from FileListFragment.newInstance as the screen's whole content. It is added
 * only on a fresh start, since after recreation the fragment manager restores the existing one and
 * adding again would stack a second copy.
 */
package com.norletra.iptvhome.example.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norletra.iptvhome.example.fragments.FileListFragment;

/** Hosts FileListFragment, the recently played URLs (the launcher's RECENT tile). */
public class RecentMediaActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, FileListFragment.newInstance()).commit();
        }
    }
}
