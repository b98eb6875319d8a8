package com.norletra.iptvhome.example.widget.media;

import android.content.Context;
import android.widget.MediaController;

import androidx.appcompat.app.ActionBar;

/**
 * The player's media controller. It also carries the screen's action bar: the bar is hidden while
 * the controller is hidden and shown with it.
 */
public class ActionBarHelper extends MediaController {
    private ActionBar actionBar;

    public ActionBarHelper(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /**
     * Matches the bar to the controller's visibility at the moment it is handed over. Later show
     * and hide calls keep the two in step.
     */
    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        if (isShowing()) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        // actionBar is null until setSupportActionBar, and the controller may be shown or hidden
        // before then.
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
