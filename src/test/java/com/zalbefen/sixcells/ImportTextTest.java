/*
 * Opens the import screen as the home screen's button does and checks where the load button takes
 * its level from. Typed text comes first, then the clipboard, and, when neither holds a level, a
 * web page opens in a browser. levelName is cleared after setup, so each assertion shows which
 * text was really loaded.
 */
package com.zalbefen.sixcells;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportTextTest {
    private ActivityImportText screen;

    @Before
    public void openFromTheHomeScreen() {
        screen = Robolectric.buildActivity(ActivityImportText.class, Support.clickOnHome(R.id.button_import_level))
                .setup().get();
        GridState.levelName = null;
    }

    private Intent load() {
        screen.findViewById(R.id.button_load_text).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void typedTextThenClipboardTextIsPlayedElseTheLevelsPageOpens() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds Flowers while the field holds Welcome, so Welcome winning proves
        // typed text comes first.
        clipboard.setPrimaryClip(ClipData.newPlainText("level", Support.asset("01Flowers@Team.txt")));
        ((EditText) screen.findViewById(R.id.editText)).setText(Support.asset("00Welcome@Team.txt"));
        assertEquals(ActivityPlay.class.getName(), load().getComponent().getClassName());
        assertEquals("Welcome", GridState.levelName);
        // A level read from text has no asset file, so currentLevelFile stays null.
        assertNull(GridState.currentLevelFile);

        ((EditText) screen.findViewById(R.id.editText)).setText("");
        assertEquals(ActivityPlay.class.getName(), load().getComponent().getClassName());
        assertEquals("Flowers", GridState.levelName);

        // Clipboard text without the header opens a link and shows a hint, and the level loaded
        // earlier stays current.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "no level here"));
        Intent browser = load();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http"));
        assertEquals("copy a level, starting from 'Hexcells level v1', to the clipboard",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Flowers", GridState.levelName);
    }
}
