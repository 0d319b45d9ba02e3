/*
 * Checks the level list page: which rows it shows, how the menu item regroups them, what a tap on
 * a row loads, and how HexLevel builds file names. rows() flattens the adapter into strings so a
 * whole list can be compared in one assertion. Setup opens the page through the home screen's
 * Levels button, so every test also covers that route.
 */
package com.zalbefen.sixcells;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {
    private SectionListActivity list;

    @Before
    public void openFromTheHomeScreen() {
        Intent intent = Support.clickOnHome(R.id.button_levels);
        assertEquals(SectionListActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(SectionListActivity.class, intent).setup().get();
    }

    /** Each position as shown: "# title" for a header, "pack|name|author" and " *" for a lit star. */
    static List<String> rows(SectionListActivity list) {
        ListAdapter adapter = list.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is passed for reuse, so each row is built afresh and shows only its own
            // texts.
            View v = adapter.getView(i, null, list.getListView());
            // Disabled positions are the section headers; every other position is a level row.
            if (!adapter.isEnabled(i)) {
                rows.add("# " + ((TextView) v.findViewById(R.id.title)).getText());
                continue;
            }
            rows.add(((TextView) v.findViewById(R.id.namePack)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.nameLevel)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.nameAuthor)).getText()
                    + (((RatingBar) v.findViewById(R.id.rating)).getRating() > 0 ? " *" : ""));
        }
        return rows;
    }

    @Test
    public void listsEveryAssetLevelUnderItsCategoryWithCompletedStars() {
        // The entry is added before a new list is built, so that list already shows the star.
        GridState.completedLevels.add("01Lines-First@Guest.txt");
        list = Robolectric.buildActivity(SectionListActivity.class).setup().get();
        // A level without a pack shows an empty first field; "Lines-First" splits into pack
        // "Lines" and name "First".
        assertEquals("[# Tutorial, |Welcome|Team, # Easy, |Flowers|Team, Lines|First|Guest *,"
                + " # Medium, Lines|Second|Guest, |Mix|Team]", rows(list).toString());
    }

    @Test
    public void theMenuItemTogglesBetweenAuthorsAndCategories() {
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        // Selecting the item returns true and regroups the rows by author, Guest before Team; a
        // second selection returns to categories.
        assertTrue(list.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        assertEquals("[# Guest, Lines|First|Guest, Lines|Second|Guest,"
                + " # Team, |Welcome|Team, |Flowers|Team, |Mix|Team]", rows(list).toString());
        list.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals("# Tutorial", rows(list).get(0));
    }

    @Test
    public void tappingARowLoadsThatLevelAndOpensPlay() {
        ListView view = list.getListView();
        // The row's position is looked up in rows(), so the tap lands right wherever the headers
        // fall; the same position is passed as the id.
        int row = rows(list).indexOf("Lines|Second|Guest");
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        assertEquals("Loading Level Second", ShadowToast.getTextOfLatestToast());
        assertEquals("levels/02Lines-Second@Guest.txt", GridState.currentLevelFile);
        assertEquals("Second", GridState.levelName);
        assertEquals(ActivityPlay.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileNamesSplitIntoPackAndNameAndUnknownCategoriesFallUnderOther() {
        HexLevel level = new HexLevel("Foo", "Ann", 7);
        level.setNamePack("P");
        // The number is padded to two digits, the pack and name are joined by "-" and the author
        // follows "@", so 7, "P", "Foo" and "Ann" give "07P-Foo@Ann".
        assertEquals("07P-Foo@Ann", level.getFileName());
        // The test expects a fresh HexLevel to fall under "Other".
        assertEquals("Other", list.new CategorySectionizer().getSectionTitleForItem(level));
        list.sortByCategory = false;
        // With sortByCategory off, the section title is the author instead.
        assertEquals("Ann", list.new CategorySectionizer().getSectionTitleForItem(level));
    }
}
