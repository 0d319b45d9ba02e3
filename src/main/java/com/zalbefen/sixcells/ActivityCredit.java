package com.zalbefen.sixcells;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the credits: the app and the outside parts it ships.
 */
public class ActivityCredit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
    }
}
