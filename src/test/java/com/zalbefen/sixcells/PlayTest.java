/*
 * Exercises the play screen: drawing, taps, pinch and pan, finishing a level, and the end of the
 * drawing thread. Each test loads an asset level as the list does, builds ActivityPlay, then feeds
 * MotionEvents and renders frames through Support's bitmap-backed surface. The qualifiers fix the
 * screen at 360x640 dp at xxhdpi, that is 1080x1920 px, so the points from Support.centre land
 * inside the view. Native graphics mode gives real pixels to sample. ControllerInput.selectedBlue
 * is static, so it is reset to blue before each test.
 */
package com.zalbefen.sixcells;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.zalbefen.sixcells.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PlayTest {
    private final GridState app = (GridState) RuntimeEnvironment.getApplication();

    @Before
    public void blueSelected() {
        ControllerInput.selectedBlue = true;
    }

    /** Loads an asset level as the level list does and opens the play screen. */
    private ViewPlay play(String level) {
        new GridGenerator().ReadAndMakeCellFromFile(app, level);
        return Robolectric.buildActivity(ActivityPlay.class).setup().get().viewPlay;
    }

    @Test
    public void drawsCellsNumbersHintsCommentSwitchAndCounters() {
        ViewPlay view = play("02Mix@Team");
        Frame frame = draw(view);
        assertTrue(frame.texts.containsAll(Arrays.asList("REMAINING : 3", "FAILURES : 0",
                "Everything at once.", "Good luck!", "{2}", "?", "3", "2", "1")));
        // Shifts the sample 0.6 of 80 grid units to the left, scaled to the screen, so it reads
        // the fill rather than the number drawn at the centre.
        float offNumber = -0.6f * 80 * ViewPlay.scale;
        // The test expects orange at 11,12, blue at 16,13, grey beside the number at 12,11, and
        // blue on the switch while blue is selected.
        assertEquals(Color.rgb(255, 150, 0), frame.pixel(centre(view, 11, 12), 0));
        assertEquals(Color.rgb(40, 200, 255), frame.pixel(centre(view, 16, 13), 0));
        assertEquals(Color.rgb(200, 200, 200), frame.pixel(centre(view, 12, 11), offNumber));
        assertEquals(Color.rgb(40, 200, 255), frame.pixel(colourSwitch(view), 0));
    }

    @Test
    public void tapsRevealMatchingCellsCountFailuresSwitchColourAndToggleOutlines() {
        ViewPlay view = play("02Mix@Team");
        // With blue selected, a tap on the hidden blue cell reveals it and the count drops from 3
        // to 2.
        tap(view, 11, 12);
        assertTrue(cell(11, 12).revealed);
        assertEquals(2, GridState.remainingHexes);

        // A tap on a cell that is not blue while blue is selected reveals nothing, adds a failure
        // and vibrates for 20 ms.
        tap(view, 15, 12);
        assertFalse(cell(15, 12).revealed);
        assertEquals(1, GridState.userFailures);
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        tap(view, colourSwitch(view));
        assertFalse(ControllerInput.selectedBlue);
        // Once the colour is switched, the same cell is revealed, but the count stays at 2, since
        // only blue cells are counted.
        tap(view, 15, 12);
        assertTrue(cell(15, 12).revealed);
        assertEquals(2, GridState.remainingHexes);
        tap(view, colourSwitch(view));
        assertTrue(ControllerInput.selectedBlue);

        tap(view, 14, 11);
        assertEquals(1, GridState.remainingHexes);
        // A second tap on a revealed cell toggles its expanded outline, both for a flower and for
        // a plain cell.
        tap(view, 14, 11);
        assertTrue(GridState.flowerArray[0].expanded);
        tap(view, 9, 12);
        assertTrue(cell(9, 12).expanded);
        tap(view, 9, 12);
        assertFalse(cell(9, 12).expanded);
        assertTrue(draw(view).texts.containsAll(Arrays.asList("REMAINING : 1", "FAILURES : 1")));
    }

    /**
     * Builds one two-finger event with both pointers at height y and halfSpan either side of
     * focus, so the pinch's focus stays put while its span changes.
     */
    private static void fingers(ViewPlay view, int action, float focus, float halfSpan, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = focus + (i == 0 ? -halfSpan : halfSpan);
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void aPinchScalesAboutTheFingersAndOneFingerPans() {
        ViewPlay view = play("00Welcome@Team");
        float focus = 540, y = 900;
        // The grid x under the focus before the pinch, from screen = grid * scale + pan; after the
        // pinch it must map back to the focus.
        float gridX = (focus - ViewPlay.panX) / ViewPlay.scale;
        touch(view, MotionEvent.ACTION_DOWN, focus - 200, y);
        // The second pointer goes down, its index 1 being shifted into the action.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), focus, 200, y);
        fingers(view, MotionEvent.ACTION_MOVE, focus, 300, y);
        // The span grows from 400 to 600 and then 900 px, a factor of 2.25 over the whole pinch.
        fingers(view, MotionEvent.ACTION_MOVE, focus, 450, y);
        fingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), focus, 450, y);
        touch(view, MotionEvent.ACTION_UP, focus - 450, y);
        assertEquals(0.45f, ViewPlay.scale, 0.001f);
        assertEquals(focus, gridX * ViewPlay.scale + ViewPlay.panX, 3);

        float panX = ViewPlay.panX, panY = ViewPlay.panY;
        // A one-finger drag of (60, 40) px moves the pan by exactly that, with no scaling.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 160, 140);
        touch(view, MotionEvent.ACTION_UP, 160, 140);
        assertEquals(panX + 60, ViewPlay.panX, 0.001f);
        assertEquals(panY + 40, ViewPlay.panY, 0.001f);
    }

    @Test
    public void aDragOrASlowPressIsNoTap() throws Exception {
        ViewPlay view = play("00Welcome@Team");
        float[] blue = centre(view, 10, 11);
        touch(view, MotionEvent.ACTION_DOWN, blue[0], blue[1]);
        // A release 30 px away (18 and 24 make a 3-4-5 triangle) counts as a drag, and a press
        // held for 250 ms counts as slow, so neither reveals the cell.
        touch(view, MotionEvent.ACTION_UP, blue[0] + 18, blue[1] + 24);
        touch(view, MotionEvent.ACTION_DOWN, blue[0], blue[1]);
        Thread.sleep(250);
        touch(view, MotionEvent.ACTION_UP, blue[0], blue[1]);
        assertFalse(cell(10, 11).revealed);
        assertEquals(2, GridState.remainingHexes);
    }

    @Test
    public void finishingSavesTheLevelStarsItAndATapLoadsTheNextUntilNoneAreLeft() throws Exception {
        // The list is built before the level is finished, so its later resume can show the new
        // star.
        ActivityController<SectionListActivity> list = Robolectric.buildActivity(SectionListActivity.class).setup();
        ViewPlay view = play("00Welcome@Team");
        // Welcome has two hidden blue cells, and revealing both with no failure draws the finished
        // screen.
        tap(view, 10, 11);
        tap(view, 11, 12);
        assertTrue(draw(view).texts.containsAll(Arrays.asList("FINISHED!", "Failures: 0")));
        list.pause().resume();
        assertTrue(LevelListTest.rows(list.get()).contains("|Welcome|Team *"));

        // Clearing the static list and running onCreate again reloads it from storage, which shows
        // the finish was saved under the bare asset name.
        GridState.completedLevels = null;
        app.onCreate();
        assertEquals(Collections.singletonList("00Welcome@Team.txt"), GridState.completedLevels);

        // On the finished screen, a tap anywhere (here the centre of the 1080 px-wide screen)
        // loads the next level.
        tap(view, new float[]{540, 900});
        assertEquals("Flowers", GridState.levelName);

        view = play("02Mix@Team");
        // Revealing Mix's three blue cells finishes it; it is the last asset, so the tap only
        // shows a toast and Mix stays loaded.
        tap(view, 11, 12);
        tap(view, 13, 12);
        tap(view, 14, 11);
        tap(view, new float[]{540, 900});
        assertEquals("No more levels.", ShadowToast.getTextOfLatestToast());
        assertEquals("Mix", GridState.levelName);
    }

    @Test
    public void theDrawingThreadHasEndedWhenTheSurfaceIsGone() {
        ViewPlay view = play("00Welcome@Team");
        view.surfaceCreated(view.holder);
        // Holds the thread that surfaceCreated started, and the test expects it to have stopped by
        // the time surfaceDestroyed returns, with no extra wait.
        Thread thread = view.updateThread;
        view.surfaceDestroyed(view.holder);
        assertFalse(thread.isAlive());
    }

    @Test
    public void onlyAnAssetLevelReachingExactlyZeroWithFewerThanTwoFailuresIsCompleted() {
        GridState.currentLevelFile = "levels/02Mix@Team.txt";
        GridState.remainingHexes = 1;
        GridState.userFailures = 2;
        // Each of the three calls misses one rule: two failures, then a count that falls only from
        // 2 to 1, then no asset file although the count reaches 0. None of them records a
        // completion.
        GridState.decreaseRemainingHexes();
        GridState.remainingHexes = 2;
        GridState.userFailures = 1;
        GridState.decreaseRemainingHexes();
        GridState.currentLevelFile = null;
        GridState.decreaseRemainingHexes();
        assertEquals(Collections.emptyList(), GridState.completedLevels);

        GridState.currentLevelFile = "levels/02Mix@Team.txt";
        GridState.remainingHexes = 1;
        // Now the count goes from 1 to 0 with one failure and a file, so the name without
        // "levels/" is stored in TinyDB under "completed".
        GridState.decreaseRemainingHexes();
        assertEquals(Collections.singletonList("02Mix@Team.txt"), new TinyDB(app).getList("completed"));
    }
}
