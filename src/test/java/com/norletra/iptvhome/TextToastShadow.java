/*
 * Robolectric shadow that takes over Toast.makeText when a test config lists it. It builds the
 * toast through ShadowToast, then gives it a view inflated from the platform's transient
 * notification layout, so tests can read the toast's text from that view.
 */
package com.norletra.iptvhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Gives text toasts the view that a device gives apps targeting SDK 29 and below. */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        View view = LayoutInflater.from(context).inflate(com.android.internal.R.layout.transient_notification, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
