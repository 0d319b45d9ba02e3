/*
 * Checks that GridGenerator turns level text into the static GridState: name, author, comment,
 * cells, the count of hidden blue cells and the flower list. Each test parses either a shipped
 * asset or a text built by Support.level, then reads cells by their text line and column through
 * Support.cell. Because GridState is static, each parse replaces what an earlier one left, while a
 * text that fails to parse leaves the earlier state in place, and one test relies on that.
 */
package com.zalbefen.sixcells;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;

import static com.zalbefen.sixcells.Support.cell;
import static com.zalbefen.sixcells.Support.level;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GridGeneratorTest {

    /**
     * Uses a fresh generator over an in-memory reader, so no file or asset lookup is involved.
     */
    private static void parse(String text) {
        new GridGenerator().ReadAndMakeGrid(new BufferedReader(new StringReader(text)));
    }

    @Test
    public void aLevelTextFillsNameAuthorCommentCellsCountsAndFlowers() throws Exception {
        // The two comment lines come back joined by a newline.
        parse(Support.asset("01Flowers@Team.txt"));
        assertEquals("Flowers", GridState.levelName);
        assertEquals("Team", GridState.levelAuthor);
        assertEquals("A blue flower counts the blue cells\nup to two steps away.", GridState.levelComment);
        assertEquals(2, GridState.remainingHexes);
        assertEquals(0, GridState.userFailures);

        Cell flower = cell(14, 13);
        assertEquals(2, flower.type);
        assertTrue(flower.revealed);
        assertEquals(3, flower.number);
        assertEquals(3, cell(15, 14).number);
        assertFalse(cell(15, 14).revealed);
        assertEquals(3, cell(13, 12).number);
        assertEquals(1, cell(11, 12).number);
        assertEquals(1, cell(12, 13).type);
        assertEquals(0, cell(16, 13).type);
        assertNull(cell(14, 11));
        assertEquals(2, GridState.flowerArray.length);
        assertEquals(14, GridState.flowerArray[0].m);
        assertEquals(6, GridState.flowerArray[0].n);
    }

    @Test
    public void countsNeighboursFlowerRadiusTwoAndTheThreeColumnDirections() {
        // remainingHexes counts the four lowercase "x" cells. Worked counts: 11,14 touches the
        // blues at 10,13 and 12,13, giving 2. The flower at 14,13 reaches 12,13, 16,15, 11,12 and
        // 10,13 within two steps, giving 4, but not 13,16, which is three away. "|" at 8,13 sees
        // 10,13, 12,13 and 14,13 down its column, giving 3. "\" at 9,10 meets 11,12 and 12,13 on
        // its diagonal, giving 2. "/" at 9,18 meets only 14,13, giving 1.
        parse(level("Hexcells level v1", 14, 13, "X+", 12, 13, "x.", 10, 13, "X.", 13, 16, "x.",
                16, 15, "x.", 11, 12, "x.", 11, 14, "O+", 13, 12, "O.", 8, 13, "|+", 9, 10, "\\+",
                9, 18, "/+", 15, 14, "Oc", 17, 12, "On"));
        assertEquals(4, GridState.remainingHexes);
        assertEquals(2, cell(11, 14).number);
        assertEquals(2, cell(15, 14).number);
        assertEquals(0, cell(17, 12).number);
        assertEquals(4, cell(14, 13).number);
        assertEquals(3, cell(8, 13).number);
        assertEquals(2, cell(9, 10).number);
        assertEquals(1, cell(9, 18).number);
        // A "?" cell keeps no count, though three blue cells touch it.
        assertEquals(1, cell(13, 12).tag);
        assertEquals(0, cell(13, 12).number);
    }

    /**
     * In a v2 text the line after the header is a size, and the name is read from the line after
     * that.
     */
    @Test
    public void aV2HeaderReadsTheSizeLineAndMakesABiggerGrid() {
        parse(level("Hexcells level v2\n40", 12, 11, "x.", 13, 12, "O+"));
        assertEquals(48, GridState.grid.length);
        assertEquals("Name", GridState.levelName);
        assertEquals(1, GridState.remainingHexes);
        assertEquals(1, cell(13, 12).number);
    }

    /**
     * The second text lacks the header, so the first level's name and cell remain, and its own
     * cell is never stored.
     */
    @Test
    public void aTextWithoutTheHeaderFillsNothing() {
        parse(level("Hexcells level v1", 12, 11, "x."));
        parse(level("Some other text", 13, 12, "O+"));
        assertEquals("Name", GridState.levelName);
        assertNotNull(cell(12, 11));
        assertNull(cell(13, 12));
    }

    @Test
    public void cellsOnTheOtherLineOffsetAreReadToo() {
        parse(level("Hexcells level v1", 10, 12, "x.", 11, 13, "x.", 12, 12, "O+"));
        assertEquals(2, GridState.remainingHexes);
        assertEquals(1, GridState.grid[10][6].type);
        assertEquals(1, GridState.grid[11][7].type);
        assertEquals(2, GridState.grid[12][6].number);
    }

    /**
     * Flowers' two flowers and the v2 level's cells must not survive into the level loaded after
     * Flowers, which the test expects to be First.
     */
    @Test
    public void oneGeneratorLoadsALaterLevelAfreshAndTheNextAssetLevelAfterIt() {
        GridGenerator generator = new GridGenerator();
        generator.ReadAndMakeGrid(new BufferedReader(new StringReader(level("Hexcells level v2\n12",
                10, 12, "x.", 11, 13, "X+"))));
        generator.ReadAndMakeCellFromFile(RuntimeEnvironment.getApplication(), "01Flowers@Team");
        generator.loadNextLevel(RuntimeEnvironment.getApplication());
        assertEquals("First", GridState.levelName);
        assertEquals(3, GridState.remainingHexes);
        assertEquals(0, GridState.flowerArray.length);
        assertEquals(1, cell(9, 12).type);
    }
}
