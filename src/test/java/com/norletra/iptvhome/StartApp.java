/*
 * Runs the launcher activity as a Robolectric test and prints each visible text in its window to
 * standard output, walking the view tree depth first.
 */
package com.norletra.iptvhome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, its host here, and prints the texts its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        View screen = Robolectric.setupActivity(FirstActivity.class).getWindow().getDecorView();
        // EXACTLY specs fix the decor view at 1080 by 1920, so its children get real sizes before
        // their texts are read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        print(screen);
    }

    private static void print(View view) {
        // isShown is true only when the view and every ancestor are visible, so texts inside
        // hidden groups are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so the printed lines follow the view tree's
            // child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
