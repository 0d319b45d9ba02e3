/*
 * Drives the home activity under Robolectric: the six button labels, the continue button's colour,
 * and which activity each button starts. The click helper performs a click and returns the intent
 * the home screen started, or null if it started none. GridState.remainingHexes is static, so it
 * is zeroed before each activity is built, and the continue button always begins in its no-level
 * state.
 */
package com.zalbefen.sixcells;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomescreenTest {
    private ActivityController<ActivityHomescreen> controller;
    private ActivityHomescreen home;

    @Before
    public void start() {
        GridState.remainingHexes = 0;
        // setup() runs the activity through create, start and resume, so the screen is as a user
        // first sees it.
        controller = Robolectric.buildActivity(ActivityHomescreen.class).setup();
        home = controller.get();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Robolectric records started activities instead of launching them, and a click that
        // starts nothing yields null here.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startsWithGridStateAndShowsSixButtonsWithTheContinueColourFollowingPlay() {
        Application app = RuntimeEnvironment.getApplication();
        // The framework's Application is GridState, and the completed list is expected to be
        // loaded by the time the home screen is up.
        assertTrue(app instanceof GridState);
        assertNotNull(GridState.completedLevels);
        int[] ids = {R.id.button_continue, R.id.button_levels, R.id.button_random,
                R.id.button_import_level, R.id.button_credit, R.id.button_rate};
        String[] words = new String[ids.length];
        for (int i = 0; i < ids.length; i++) words[i] = ((Button) home.findViewById(ids[i])).getText().toString();
        assertEquals("[Continue, Levels, Random, Import Level, Credits, Rate]", Arrays.toString(words));

        FButton resume = home.findViewById(R.id.button_continue);
        // With no level in progress the test expects grey; only after a pause and a resume does it
        // expect orange, so the colour follows the count when the screen resumes.
        assertEquals(Color.rgb(149, 165, 166), resume.getButtonColor());
        GridState.remainingHexes = 3;
        controller.pause().resume();
        assertEquals(Color.rgb(255, 140, 0), resume.getButtonColor());
    }

    @Test
    public void continueOpensPlayOnlyWithALevelInProgress() {
        // A zero count makes continue start nothing and show a toast.
        assertNull(click(R.id.button_continue));
        assertEquals("unavailable", ShadowToast.getTextOfLatestToast());
        GridState.remainingHexes = 2;
        assertEquals(ActivityPlay.class.getName(), click(R.id.button_continue).getComponent().getClassName());
    }

    @Test
    public void randomLoadsAnAssetLevelAndOpensPlay() throws Exception {
        Intent play = click(R.id.button_random);
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // Random stores the chosen file with its "levels/" prefix, and the bare name must be one
        // of the shipped assets.
        String file = GridState.currentLevelFile.substring("levels/".length());
        assertTrue(Arrays.asList(home.getAssets().list("levels")).contains(file));
        assertTrue(GridState.remainingHexes > 0);
        // Asset names hold "name@author", which must match what the generator read from the text.
        assertTrue(file.contains(GridState.levelName + "@" + GridState.levelAuthor));
    }

    @Test
    public void creditsShowsTheCredits() {
        Intent credits = click(R.id.button_credit);
        assertEquals(ActivityCredit.class.getName(), credits.getComponent().getClassName());
        ActivityCredit screen = Robolectric.buildActivity(ActivityCredit.class, credits).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The credits text is the first child of the layout's root view, which is itself the
        // content view's first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(text.getText().toString().contains("FButton"));
    }

    @Test
    public void rateSendsAMarketIntentOrSaysItCouldNotLaunch() {
        Intent market = click(R.id.button_rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zalbefen.sixcells", market.getDataString());

        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the same click now starts nothing and shows the failure toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.button_rate));
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
