/*
 * Shows the seconds left on the player's countdown label at each tick and, when the countdown
 * ends, enables that label and sets it to X.
 */
package com.norletra.iptvhome.example.activities;

import android.os.CountDownTimer;

class CountdownButtonTimer extends CountDownTimer{

    VideoActivityua activity;

    protected CountdownButtonTimer() {
        super(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.countdownText.setText((millisUntilFinished/1000)+"");
    }

    @Override
    public void onFinish() {
        activity.countdownText.setEnabled(true);
        activity.countdownText.setText("X");
    }
}
