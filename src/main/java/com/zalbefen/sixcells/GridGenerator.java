/*
 * Builds the shared GridState board from level text. The first line picks the format and size, the
 * next four give the name, the author and a two-line comment, and each later line becomes one grid
 * row of two-character cell codes read at a four-character stride. After parsing, cells of types
 * 0, 2, 3, 4 and 5 whose tag isn't 1 get a number counted from type 1 and 2 cells near them or
 * along a line, and the flower array is rebuilt. Levels load from a string, from an asset under
 * levels/, or as the asset listed after the current one; loadNextLevel relies on
 * GridState.currentLevelFile set by the file path.
 */
package com.zalbefen.sixcells;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GridGenerator {
    /**
     * Header lines of the last parsed level, also passed to GridState.
     */
    String nameLevel;
    String nameCreator;
    String levelComment;
    /**
     * Row text as read, before any offset shift; a retry with the other offset rebuilds the row
     * from it.
     */
    String unalteredLine;
    
    /**
     * Row-offset mode: true strips the first pair from even rows, false keeps even rows and pads
     * odd rows with one ".." pair. Once a failed row clears it, it stays false until the next
     * ReadAndMakeGrid call.
     */
    boolean normalOffset = true;
    /**
     * Set after a row placed no cells, so the next loop pass parses the same text again instead of
     * reading a new line.
     */
    boolean createAgain = false;
    
    /**
     * Counts lowercase x cells; copied to GridState.remainingHexes after parsing.
     */
    int remainingHexes = 0;
    /**
     * Upper bound on parsed rows; a v2 file replaces it with its size line, a v1 file keeps 40.
     */
    int gridSize= 40;
    /**
     * Counts x+ and X+ cells and sizes GridState.flowerArray.
     */
    int flowers=0;

    /**
     * Sets a flag indexed by each char's code, then counts the set flags; null gives 0. A row of
     * only dots, or an empty string, scores at most 1, which the parser treats as a blank row.
     */
    public static int countUniqueCharacters(String s)
    {
        int uniques=0;
        if(s!=null){
            boolean[] isItThere = new boolean[Character.MAX_VALUE];
            for(int i=0;i<s.length();i++)
                isItThere[s.charAt(i)]=true;
            
            for(boolean b:isItThere)
                if(b)
                    uniques++;
            if(Debug.DEBUG_CONSOLE){
                Log.i("GridGenerator", "unique: " + uniques);
            }
        }
        return uniques;
    }
    
    /**
     * Resets all parse state first, so one instance can load many levels. On a recognised header
     * the reader is closed in the finally block. An I/O error prints a trace and ends parsing at
     * that point.
     */
    public void ReadAndMakeGrid(BufferedReader fileReader) {
        String currentLine;
        int linecounter = 0;
        int attempts = 0;
        remainingHexes = 0;
        gridSize = 40;
        flowers = 0;
        normalOffset = true;
        createAgain = false;

        if (fileReader != null) {

            try {
                //line that checks for type of level to be loaded:
                currentLine = fileReader.readLine();
                // Header text must match exactly; any other first line nulls the reader, so no
                // header or row lines are read.
                if (currentLine.contentEquals("Hexcells level v1")) {
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Making small grid.");
                    GridState.clearGrid();
                }
                else if (currentLine.contentEquals("Hexcells level v2")) {
                    // A v2 file gives the row count on its own line; clearGridBigger receives five
                    // more, e.g. 33 gives 38.
                    currentLine = fileReader.readLine();
                    gridSize = Integer.parseInt(currentLine);
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Making bigger grid." + gridSize);
                    GridState.clearGridBigger(gridSize+5);
                }
                else {
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Level does not conform to standard Layout.");
                    fileReader = null;
                }

                //lines of generating level:
                if(fileReader != null){
                    nameLevel = fileReader.readLine();
                    nameCreator = fileReader.readLine();
                    levelComment = fileReader.readLine();
                    currentLine = fileReader.readLine();
                    // The comment spans two file lines, joined with a newline.
                    levelComment = levelComment.concat("\n"+currentLine);

                    GridState.setLevelName(nameLevel);
                    GridState.setLevelAuthor(nameCreator);
                    GridState.setLevelComment(levelComment);
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"comment: " + levelComment);
                    // Stops after gridSize rows or when ready() reports no input waiting.
                    while (fileReader.ready() && linecounter < gridSize) {

                        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Reader ready");

                        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"" + attempts);
                        //a line that failed is parsed again with the other offset, up to three attempts.
                        if (!createAgain || attempts >= 3) {
                            currentLine = fileReader.readLine();
                            unalteredLine = currentLine;
                        }

                        //check if line is empty:
                        if(countUniqueCharacters(currentLine)<=1){
                            linecounter++;
                            continue;
                        }

                        //switches offset for the grid.
                        if (normalOffset) {
                            if (linecounter % 2 == 0) {
                                currentLine = currentLine.substring(2);
                            }
                        }
                        else {
                            if(linecounter % 2 == 0){
                                // Built from unalteredLine because currentLine may already have
                                // lost its first pair on an earlier pass.
                                currentLine = unalteredLine;
                            }else{
                                currentLine = ".."+unalteredLine;
                            }
                        }

                        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,currentLine);
                        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"length" + currentLine.length());
                        int cutindex = 0;

                        // x is the grid column and cutindex its character position. Rounding keeps
                        // a trailing pair: a 66-character odd row gives 66/4.0=16.5, rounded to 17
                        // cells at positions 0 to 64, while an even row cut to 64 characters gives
                        // 16.
                        for (int x = 0; x < Math.round(currentLine.length() / 4.0); x++) {

                            // First char o, x, backslash, | or / gives 0, 1, 3, 4 or 5 as the
                            // first Cell argument (x+ gives 2). Second char ., +, c or n gives 1,
                            // 0, 2 or 3. Uppercase letters and all line markers pass true. Unknown
                            // pairs and ".." leave the slot unchanged.
                            switch (currentLine.substring(cutindex, cutindex + 2)) {
                                case "..":
                                    break;
                                case "o.":
                                    GridState.grid[linecounter][x] = new Cell(0, 1, false);
                                    break;
                                case "O.":
                                    GridState.grid[linecounter][x] = new Cell(0, 1, true);
                                    break;
                                case "o+":
                                    GridState.grid[linecounter][x] = new Cell(0, 0, false);
                                    break;
                                case "O+":
                                    GridState.grid[linecounter][x] = new Cell(0, 0, true);
                                    break;
                                case "oc":
                                    GridState.grid[linecounter][x] = new Cell(0, 2, false);
                                    break;
                                case "Oc":
                                    GridState.grid[linecounter][x] = new Cell(0, 2, true);
                                    break;
                                case "on":
                                    GridState.grid[linecounter][x] = new Cell(0, 3, false);
                                    break;
                                case "On":
                                    GridState.grid[linecounter][x] = new Cell(0, 3, true);
                                    break;
                                case "x.":
                                    GridState.grid[linecounter][x] = new Cell(1, 1, false);
                                    remainingHexes++;
                                    break;
                                case "X.":
                                    GridState.grid[linecounter][x] = new Cell(1, 1, true);
                                    break;
                                case "x+":
                                    GridState.grid[linecounter][x] = new Cell(2, 0, false);
                                    // Both cases of x+ count as flowers; only the lowercase one
                                    // adds to remainingHexes.
                                    flowers++;
                                    remainingHexes++;
                                    break;
                                case "X+":
                                    GridState.grid[linecounter][x] = new Cell(2, 0, true);
                                    flowers++;
                                    break;
                                case "xc":
                                    GridState.grid[linecounter][x] = new Cell(1, 2, false);
                                    remainingHexes++;
                                    break;
                                case "Xc":
                                    GridState.grid[linecounter][x] = new Cell(1, 2, true);
                                    break;
                                case "xn":
                                    GridState.grid[linecounter][x] = new Cell(1, 3, false);
                                    remainingHexes++;
                                    break;
                                case "Xn":
                                    GridState.grid[linecounter][x] = new Cell(1, 3, true);
                                    break;
                                case "\\+":
                                    GridState.grid[linecounter][x] = new Cell(3, 0, true);
                                    break;
                                case "\\c":
                                    GridState.grid[linecounter][x] = new Cell(3, 2, true);
                                    break;
                                case "\\n":
                                    GridState.grid[linecounter][x] = new Cell(3, 3, true);
                                    break;
                                case "|+":
                                    GridState.grid[linecounter][x] = new Cell(4, 0, true);
                                    break;
                                case "|c":
                                    GridState.grid[linecounter][x] = new Cell(4, 2, true);
                                    break;
                                case "|n":
                                    GridState.grid[linecounter][x] = new Cell(4, 3, true);
                                    break;
                                case "/+":
                                    GridState.grid[linecounter][x] = new Cell(5, 0, true);
                                    break;
                                case "/c":
                                    GridState.grid[linecounter][x] = new Cell(5, 2, true);
                                    break;
                                case "/n":
                                    GridState.grid[linecounter][x] = new Cell(5, 3, true);
                                    break;
                                default:
                                    if (Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Text File Error in Case Switch Statement.");
                                    break;
                            }
                            cutindex += 4;
                        }
                        // A row that placed no cell is taken as misaligned: the offset switches
                        // and the same text is parsed again, and after the third failed attempt
                        // linecounter moves on without that row.
                        boolean lineSet = gridSetCorrect(linecounter);
                        if (lineSet) {
                            linecounter++;
                            createAgain = false;
                            attempts=0;
                        }
                        else {
                            if (Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"The grid has not been set properly in line " + linecounter);

                            normalOffset = false;
                            createAgain = true;
                            attempts++;
                            if (attempts >= 3) linecounter++;
                        }
                    }
                }
                // Numbers are computed only once all rows exist, since the counts read rows below
                // each cell.
                setCellNumbers();
                
                GridState.remainingHexes = remainingHexes;
                GridState.resetFailures();
                // Filled by a row-major scan for type 2 cells, so array order follows grid
                // position.
                GridState.flowerArray = new Flower[flowers];
                int flowerSearchCounter = 0;
                for(int i = 0; i < GridState.grid.length; i++){
                    for(int j = 0; j < GridState.grid[i].length; j++) {
                        if(GridState.grid[i][j] != null && GridState.grid[i][j].type == 2) {
                            GridState.flowerArray[flowerSearchCounter] = new Flower(i,j,false);
                            flowerSearchCounter++;
                        }
                    }
                }
            } 
            catch (IOException e) {
                e.printStackTrace();
            } 
            finally {
                try {
                    if(fileReader != null)
                        fileReader.close();
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Closing FileReader failed. from Grid");
                }
            }
        } else {
            if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Reader is null.");
        }
    }

    /**
     * Clearing currentLevelFile afterwards makes loadNextLevel do nothing after a level loaded
     * from text.
     */
    public void ReadAndMakeFromString(String level){
        StringReader sr = new StringReader(level);
        BufferedReader br = new BufferedReader(sr);
        ReadAndMakeGrid(br);
        GridState.currentLevelFile = null;
        if (br != null) {
            try {
                br.close();
            } catch (final IOException ioe) {
                ioe.printStackTrace();
            }
        }

    }

    /**
     * Finds the current file in the asset listing and loads the entry after it; substring(7)
     * strips the "levels/" prefix added by ReadAndMakeCellFromFile. An unlisted name gives indexOf
     * -1 and index 0, so the first listed level loads; the last entry gives index equal to the
     * length and nothing loads.
     */
    public void loadNextLevel(Context context){
        if(GridState.currentLevelFile!=null)
            try {
                String[] levels = context.getAssets().list("levels");
                if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName(), GridState.currentLevelFile);
                if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName(), Arrays.toString(levels));
                int index = 1+Arrays.asList(levels).indexOf(GridState.currentLevelFile.substring(7));
                if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName(), "INDEX: "+index);
                if(index<levels.length){
                    ReadAndMakeCellFromFile(context,levels[index]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Accepts names with or without .txt and resolves them under the levels asset folder.
     * currentLevelFile is set before opening, so it holds the path even if opening fails, in which
     * case the grid is left as it was.
     */
    public void ReadAndMakeCellFromFile(Context context, String fileName){
        if(!fileName.contains(".txt"))
            fileName = fileName.concat(".txt");
        fileName = "levels/"+fileName;

        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,fileName);
        BufferedReader reader = null;
        try {
            GridState.currentLevelFile=fileName;

            InputStream is = context.getAssets().open(fileName);

            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            ReadAndMakeGrid(reader);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() ,"Closing FileReader failed. from File");
                }
            }
        }
    }

    /**
     * True when row linecounter holds at least one cell; it scans as many columns as the grid has
     * rows.
     */
    private boolean gridSetCorrect(int linecounter){
        boolean detectedFailure = true;
            for(int x=0;x<GridState.grid.length;x++){
                if(GridState.grid[linecounter][x]!=null) {
                    detectedFailure = false;
                    break;
                }
            }
        return !detectedFailure;
    }

    /**
     * Type 1 cells and tag-1 cells keep their current number. Each count treats type 1 and type 2
     * cells as filled.
     */
    public void setCellNumbers() {


        for(int c=0;c<GridState.grid.length;c++){
            for(int b = 0; b< GridState.grid[c].length;b++){

                if(GridState.grid[c][b]!=null&&GridState.grid[c][b].tag!=1) {
                    switch (GridState.grid[c][b].type) {
                        case 0:
                            GridState.grid[c][b].number = getNeighbours(c, b);
                            break;
                        case 2:
                            GridState.grid[c][b].number= getNeighboursFlower(c,b);
                            break;
                        case 3:
                            GridState.grid[c][b].number= getLeftColumn(c, b);
                            break;
                        case 4:
                            GridState.grid[c][b].number= getStraightColumn(c,b);
                            break;
                        case 5:
                            GridState.grid[c][b].number = getRightColumn(c, b);
                            break;

                    }
                }
            }

        }
    }


    /**
     * Counts filled cells along a diagonal from the marker through increasing row and column, two
     * rows per column step. Odd c reads (c,b),(c+1,b),(c+2,b+1),(c+3,b+1) and on; even c reads
     * (c,b), then (c+1,b+1),(c+2,b+1),(c+3,b+2) and on, e.g. from (2,1):
     * (2,1),(3,2),(4,2),(5,3),(6,3). The walk stops before m+1 passes the last row or b passes the
     * first row's length.
     */
    private int getLeftColumn(int c, int b){
        int value=0;
        if(c%2!=0){
            for(int m=c;m<GridState.grid.length-1&&b<GridState.grid[0].length;m=m+2, b++){
                if(GridState.grid[m][b]!=null&&(GridState.grid[m][b].type==1||GridState.grid[m][b].type==2)){
                    value++;
                }

                if(GridState.grid[m+1][b]!=null&&(GridState.grid[m+1][b].type==1||GridState.grid[m+1][b].type==2)){
                    value++;
                }
            }

        }else{
            if(GridState.grid[c][b]!=null&&(GridState.grid[c][b].type==1||GridState.grid[c][b].type==2)){
                value++;
            }
            b++;

            for(int m=c+1;m<GridState.grid.length-1&&b<GridState.grid[0].length;m=m+2, b++){
                if(GridState.grid[m][b]!=null&&(GridState.grid[m][b].type==1||GridState.grid[m][b].type==2)){
                    value++;
                }

                if(GridState.grid[m+1][b]!=null&&(GridState.grid[m+1][b].type==1||GridState.grid[m+1][b].type==2)){
                    value++;
                }
            }
        }
        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() , "Left: " + c + "x" + b +  " value: " + value);
    return value;
    }
    /**
     * Counts filled cells in column b at rows c, c+2, c+4 to the end, e.g. from (1,4):
     * (1,4),(3,4),(5,4). These are the same-column cells two rows apart, as in getNeighbours.
     */
    private int getStraightColumn(int c, int b){
        int value=0;
        for(int m=c;m<GridState.grid.length; m=m+2){
            if(GridState.grid[m][b]!=null&&(GridState.grid[m][b].type==1||GridState.grid[m][b].type==2)){
                value++;
                if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() , "straight: " + m + "x" + b);
            }

        }
        return value;
    }
    /**
     * Mirror of getLeftColumn with b decreasing and the parity cases swapped. Even c reads
     * (c,b),(c+1,b),(c+2,b-1),(c+3,b-1) and on; odd c reads (c,b), then
     * (c+1,b-1),(c+2,b-1),(c+3,b-2) and on, e.g. from (2,5): (2,5),(3,5),(4,4),(5,4). It stops
     * when b drops below 0 or m reaches grid.length-2, one row sooner than getLeftColumn.
     */
    private int getRightColumn(int c, int b){
        int value=0;
        if(c%2==0){
            for(int m=c;b>-1&&m<GridState.grid.length-2;m=m+2, b--){
                if(GridState.grid[m][b]!=null&&(GridState.grid[m][b].type==1||GridState.grid[m][b].type==2)){
                    value++;
                }

                if(GridState.grid[m+1][b]!=null&&(GridState.grid[m+1][b].type==1||GridState.grid[m+1][b].type==2)){
                    value++;
                }

            }

        }else{
            if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() , "Right" + c + " " + b);
            if(GridState.grid[c][b]!=null&&(GridState.grid[c][b].type==1||GridState.grid[c][b].type==2)){
                value++;
            }
            b--;
            for(int m=c+1;b>-1&&m<GridState.grid.length-2;m=m+2, b--){
                if(GridState.grid[m][b]!=null&&(GridState.grid[m][b].type==1||GridState.grid[m][b].type==2)){
                    value++;
                }

                if(GridState.grid[m+1][b]!=null&&(GridState.grid[m+1][b].type==1||GridState.grid[m+1][b].type==2)){
                    value++;
                }

                if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() , c + " " + b);
            }
        }
        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName() , "Right: " + c + " " + b + " value: " + value);
    return value;
    }



    /**
     * Counts six neighbours: (c-2,b) and (c+2,b), plus four in rows c-1 and c+1, at column b and
     * at b+1 for even c or b-1 for odd c. For (4,3) these are (2,3),(6,3),(3,3),(5,3),(3,4),(5,4).
     * Reads toward row 0 and, for odd c, column b-1 are guarded, while reads at c+1 and c+2 are
     * not, so a numbered cell needs two grid rows below it.
     */
    private int getNeighbours(int c, int b){
        int value=0;
        if(c%2==0){
            if(c>0&&GridState.grid[c-1][b+1]!=null&&(GridState.grid[c-1][b+1].type==1||GridState.grid[c-1][b+1].type==2)){
                value++;
            }

            if(GridState.grid[c+1][b+1]!=null&&(GridState.grid[c+1][b+1].type==1||GridState.grid[c+1][b+1].type==2)){
                value++;
            }
        }else{
            if(b>0) {

                if (GridState.grid[c + 1][b - 1] != null && (GridState.grid[c + 1][b - 1].type == 1 || GridState.grid[c + 1][b - 1].type == 2)) {
                    value++;
                }

                if (c>0 && GridState.grid[c - 1][b - 1] != null && (GridState.grid[c - 1][b - 1].type == 1 || GridState.grid[c - 1][b - 1].type == 2)) {
                    value++;
                }
            }
        }

        if(c>0&&GridState.grid[c-1][b]!=null&&(GridState.grid[c-1][b].type==1||GridState.grid[c-1][b].type==2)){
            value++;
        }


        if(c>1&&GridState.grid[c-2][b]!=null&&(GridState.grid[c-2][b].type==1||GridState.grid[c-2][b].type==2)){
            value++;
        }

        if(GridState.grid[c+2][b]!=null&&(GridState.grid[c+2][b].type==1||GridState.grid[c+2][b].type==2)){
            value++;
        }

        if(GridState.grid[c+1][b]!=null&&(GridState.grid[c+1][b].type==1||GridState.grid[c+1][b].type==2)){
            value++;
        }

        if(Debug.DEBUG_CONSOLE) Log.i(this.getClass().getName(), "Cell " + c + "x" + b + " " + value);
        return value;
    }

    /**
     * Adds the twelve cells at distance two to the six from getNeighbours: (c±3) at column b+1 for
     * even c or b-1 for odd c, (c±3,b), (c±4,b), and rows c-2, c and c+2 at columns b+1 and b-1.
     * For (4,3): (7,4),(1,4),(1,3),(0,3),(8,3),(7,3),(2,4),(4,4),(6,4),(2,2),(4,2),(6,2).
     */
    private int getNeighboursFlower(int c, int b){
        int value=0;
        value = value+getNeighbours(c,b);

            if (c % 2 == 0) {
                if(GridState.grid[c + 3][b + 1] != null && (GridState.grid[c + 3][b + 1].type == 1 || GridState.grid[c + 3][b + 1].type == 2)){
                    value++;
                }
                if(c>2&& GridState.grid[c - 3][b + 1] != null && (c>2&&GridState.grid[c - 3][b+ 1].type == 1 || GridState.grid[c - 3][b + 1].type == 2)){
                    value++;
                }


            }else {
                if (c > 2 && b>0&&GridState.grid[c - 3][b-1] != null && (c > 2&&GridState.grid[c - 3][b-1].type == 1 || GridState.grid[c - 3][b -1 ].type == 2)) {
                    value++;
                }

                if(b>0&& GridState.grid[c + 3][b - 1] != null && (GridState.grid[c+3][b-1].type == 1 || GridState.grid[c + 3][b-1].type == 2)){
                    value++;
                }

                }
        // Each three-row loop is guarded as a whole by c>1 (the b-1 loop also by b>0), so when c
        // is 0 or 1 none of its cells are counted.
        if(c>1) {
            for (int m = c - 2; m < c + 3; m =m +2) {
                if (GridState.grid[m][b + 1] != null && (c > 1 && GridState.grid[m][b + 1].type == 1 || GridState.grid[m][b + 1].type == 2)) {
                    value++;
                }


            }
        }

        if (c>2&&GridState.grid[c-3][b] != null && (c>2&&GridState.grid[c-3][b].type == 1 || GridState.grid[c-3][b].type == 2)) {
            value++;
        }
        if (c>3&&GridState.grid[c-4][b] != null && (c>3&&GridState.grid[c-4][b].type == 1 || GridState.grid[c-4][b].type == 2)) {
            value++;
        }

        if(c>1&&b>0) {
            for (int m = c - 2; m < c + 3; m = m + 2) {
                if (GridState.grid[m][b - 1]!=null&&(c > 1&&b>0&&GridState.grid[m][b -  1].type==1||GridState.grid[m][b - 1].type == 2)){
                    value++;
                }
            }
        }

            // These reads at c+3 and c+4 are unguarded, like those at c+3 above, so a flower cell
            // needs four grid rows below it.
            if(GridState.grid[c+4][b] != null && (GridState.grid[c+4][b].type == 1 || GridState.grid[c + 4][b].type == 2)){
                    value++;
                }


        if(GridState.grid[c+3][b] != null && (GridState.grid[c+3][b].type == 1 || GridState.grid[c + 3][b].type == 2)){
            value++;
        }





        return value;
    }
}
