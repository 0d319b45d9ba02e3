/*
 * Hosts the play screen: a ViewPlay fills the window and a ControllerInput, given this activity
 * for vibration, handles its touches.
 */
package com.zalbefen.sixcells;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

public class ActivityPlay extends ActionBarActivity {
    Thread myUpdateRunnable;
    Thread thread;
    ViewPlay viewPlay;
    ControllerInput controllerInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        viewPlay = new ViewPlay(this);
        controllerInput = new ControllerInput(this, this, viewPlay);
        viewPlay.setOnTouchListener(controllerInput);
        this.setContentView(viewPlay);
    }

    public void vibrateOnFailure()
    {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 20 ms buzz, triggered by ControllerInput on a wrong guess.
        v.vibrate(20);
    }

    public void destroyActivity()
    {
        this.finish();

    }

}
