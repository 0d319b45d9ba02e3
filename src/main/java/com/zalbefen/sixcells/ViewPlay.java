/*
 * Renders the hex puzzle board on a SurfaceView from a background thread and maps touch
 * coordinates back to grid cells. The constructor registers the surface callbacks and runs init.
 * init fixes row and column spacing, loads fonts, places the colour button and derives scale and
 * pan from the level's occupied cells. surfaceCreated starts a loop that sleeps 30 ms per pass and
 * calls draw when a redraw is requested or after a 200 ms lapse; surfaceDestroyed stops and joins
 * that loop. Cell, flower and comment positions go through asPixels, then the shared static scale,
 * then panX or panY, and getCellByCoords runs the same mapping in reverse with isInCell.
 */
package com.zalbefen.sixcells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Paints through the holder's locked canvas on its own update thread rather than in the normal
 * view draw pass, so the canvas field and every drawing helper are only usable during draw().
 */
class ViewPlay extends SurfaceView implements SurfaceHolder.Callback {

    Context context;
    public SurfaceHolder holder;

    /**
     * init() runs here, before any surface exists, so spacing, fonts, scale and pan are ready
     * before surfaceCreated can start the render thread. It reads GridState.grid, which must
     * already hold the level.
     */
    public ViewPlay(Context context) {
        super(context);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);

        init();
    }

    /**
     * Keeps the scaled sizes in step with scale: with s = 0.3 a cell side becomes 24 px, the
     * flower gap 6 px and number text 18 px. Pan is not adjusted here.
     */
    public void scaleChanged(float s) {
        scale = s;
        hexSize = s * CELL_SIZE;
        flowerGap = s * CELL_GAP;
        textsize = s * TEXTSIZE;
    }

    // <<<< DRAWING >>>>

    private float hexSize = CELL_SIZE;
    /**
     * hexSize, flowerGap and textsize start at unscaled values and are only brought in line with
     * scale by scaleChanged, which init calls.
     */
    private float flowerGap = CELL_GAP;
    private float textsize = TEXTSIZE;

    /**
     * Static, so every ViewPlay shares one zoom and pan; init overwrites these start values from
     * the level's extent.
     */
    static float scale = 0.3f;
    static float panX = -460;
    static float panY = -73;

    int color_orange   = Color.rgb( 255, 150,   0);
    int color_blue     = Color.rgb(  40, 200, 255);
    int color_gray     = Color.rgb( 200, 200, 200);

    /**
     * Alpha 50 of 255 keeps the cells under an expanded flower visible through its fill.
     */
    int color_flower_fill   = Color.argb(50,   0,   0,   0);
    int color_flower_border = Color.rgb (   0,   0,   0);

    int color_column_fill   = Color.argb(80, 0, 0, 0);

    /**
     * Draws one full frame: cells, expanded flowers, the level comment, the colour button, the
     * counters and, once no hexes remain, the end overlay on top. Helpers paint into the canvas
     * field, which is only set here.
     */
    public void draw() {
        canvas = holder.lockCanvas();
        // lockCanvas can return null when the surface is not ready; the frame is then skipped and
        // no render time is recorded.
        if (canvas != null) {

            // <<< Calc render times >>>
            long oldTime = System.currentTimeMillis();
            // The finally block posts the canvas even if a helper throws, so the surface is not
            // left locked for the next pass.
            try {
                Paint p = new Paint();
                // <<< Draws background
                canvas.drawColor(Color.WHITE);

                // <<< Draws cells
                for (int i=0; i<GridState.grid.length; i++) {
                    for (int j=0; j<GridState.grid[i].length; j++) {
                        Cell cell = GridState.grid[i][j];
                        // asPixels gives the unscaled left vertex and vertical centre of the cell;
                        // scaling then panning turns them into screen pixels, truncated to int for
                        // drawHex.
                        int x = (int)(asPixels(i, j)[0] * scale + panX);
                        int y = (int)(asPixels(i, j)[1] * scale + panY);
                        // Null entries are holes in the board and draw nothing.
                        if (cell != null) {
                            if (cell.revealed) {
                                switch(cell.type) {
                                    // NORMAL BLOCK
                                    case(0): {
                                        p.setColor(color_gray);
                                        p.setStyle(Paint.Style.FILL);
                                        drawHex(x, y, (int)hexSize, p);
                                        drawNumber(getCellTag(cell), x, y, textsize);
                                        break;
                                    }
                                    // BLUE BLOCK
                                    case(1): {
                                        p.setColor(color_blue);
                                        p.setStyle(Paint.Style.FILL);
                                        drawHex(x, y, (int) hexSize, p);
                                        break;
                                    }
                                    // BLUE NUMBER
                                    case(2): {
                                        p.setColor(color_blue);
                                        p.setStyle(Paint.Style.FILL);
                                        drawHex(x, y, (int) hexSize, p);
                                        drawNumber(String.valueOf(cell.number), x, y, textsize);
                                        break;
                                    }
                                    // COLUMN_TOPLEFT
                                    case(3): {
                                        // Column hints get no hex fill, only the number along one
                                        // lower edge plus the stripe toward the screen edge once
                                        // expanded; styles 0, 1 and 2 pick the lower-right, bottom
                                        // and lower-left edge.
                                        drawColumnNumber(getCellTag(cell), 0, x, y);
                                        if(cell.expanded)
                                            drawColumn(x, y, CELL_SIZE * scale, CELL_GAP * scale, 0);
                                        break;
                                    }
                                    // COLUMN_TOP
                                    case(4): {
                                        drawColumnNumber(getCellTag(cell), 1, x, y);
                                        if(cell.expanded)
                                            drawColumn(x, y, CELL_SIZE * scale, CELL_GAP * scale, 1);
                                        break;
                                    }
                                    // COLUMN_TOPRIGHT
                                    case(5): {
                                        drawColumnNumber(getCellTag(cell), 2, x, y);
                                        if(cell.expanded)
                                            drawColumn(x, y, CELL_SIZE * scale, CELL_GAP * scale, 2);
                                        break;
                                    }
                                }
                            } else {
                                // Unrevealed cells are orange whatever their type.
                                p.setColor(color_orange);
                                p.setStyle(Paint.Style.FILL);
                                drawHex(x, y, (int) hexSize, p);
                            }
                        }
                    }
                }

                // <<< Draws all expanded flowers
                for(int i=0; i<GridState.flowerArray.length; i++) {
                    // Flowers are drawn after all cells so their translucent fill shades the cells
                    // beneath them.
                    if(GridState.flowerArray[i].expanded)
                        drawFlower(GridState.flowerArray[i]);
                }

                // The comment is painted after cells and flowers, so it stays on top where they
                // overlap.
                drawComment(textsize);

                // <<< Draw button for selecting blue or gray

                // Change color to general state
                if (ControllerInput.selectedBlue) {
                    p.setColor(color_blue);
                } else {
                    p.setColor(color_gray);
                }
                p.setStyle(Paint.Style.FILL);
                // With BUTTON_SIZE 80 and button_offset_y of -79 from init, the left vertex sits
                // 10 px from the left and the centre 79 px above the bottom, so with a half height
                // of about 69 px the lower edge ends about 10 px above the bottom. It is painted
                // unscaled, so zoom neither moves nor resizes it.
                drawHex(button_offset_x, button_offset_y + getHeight(), (int) BUTTON_SIZE, p);

                // Draw border
                p.setColor(Color.BLACK);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(3);
                // The same hex is stroked again for a 3 px black outline; the stroke width goes
                // back to 1 at the end of the frame.
                drawHex(button_offset_x, button_offset_y + getHeight(), (int) BUTTON_SIZE, p);


                Paint paint_counters = new Paint();
                // Counters use a fixed 40 px text size and are right-aligned 20 px in from the
                // right edge by measuring each string.
                paint_counters.setTextSize(40);
                String remainingString = "REMAINING : " + GridState.remainingHexes;
                Rect bounds = new Rect();
                paint_counters.getTextBounds(remainingString, 0, remainingString.length(), bounds);
                canvas.drawText(remainingString, getWidth() - 20 - bounds.width(), 20 + bounds.height(), paint_counters);
                String userFailuresString = "FAILURES : " + GridState.userFailures;
                Rect bounds2 = new Rect();
                paint_counters.getTextBounds(userFailuresString, 0, userFailuresString.length(), bounds2);
                // The second baseline adds both measured heights to a 40 px offset, so heights of
                // 29 and 29 put the baselines at 49 and 98.
                canvas.drawText(userFailuresString, getWidth() - 20 - bounds2.width(), 40 + bounds.height() + bounds2.height(), paint_counters);

                // Drawn last so its translucent fill covers the whole board.
                if (GridState.remainingHexes == 0) {
                    drawEndOverlay();
                }
                p.setStrokeWidth(1);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
            long renderTime = System.currentTimeMillis() - oldTime;
            // Render times fill a ring of 10 slots; the index wraps by modulo, so after slot 9
            // comes slot 0 and the oldest sample is overwritten.
            renderTimes[renderTimeIndex] = renderTime;
            renderTimeIndex++;
            renderTimeIndex = renderTimeIndex % renderTimes.length;
        }

    }

    long [] renderTimes = new long[10];
    int renderTimeIndex = 0;
    /**
     * Averages all 10 slots, so slots not yet filled count as 0 ms: after 3 frames of 20 ms the
     * result is 6 ms.
     */
    private float calculateAverageRendertime() {
        long renderTotal = 0;
        float renderAverage = 0;
        try {
            for(int i=0; i<renderTimes.length; i++)
                renderTotal += renderTimes[i];
            renderAverage = renderTotal / ((float) renderTimes.length);
        } catch (Exception e) {
            // Div by zero ? impossible!
        }

        return renderAverage;
    }

    private static final float CELL_SIZE = 80;
    private static final float CELL_GAP = 20;
    int levelCommentX;
    int levelCommentY;
    private static final float TEXTSIZE = 60;
    private void drawComment(float size) {
        Paint p = new Paint();
        // Comment text is twice the scaled number size, so it shrinks and grows with zoom.
        p.setTextSize(textsize*2);
        p.setTypeface(commentFont);
        p.setFakeBoldText(true);
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(Color.BLACK);
        if (GridState.levelComment != null) {
            // Multiline comments are stacked upward from the anchor, while the single fallback
            // line has its baseline on it.
            drawMultilineString(GridState.levelComment, levelCommentX * scale + panX, levelCommentY * scale + panY, p);
        } else {
            canvas.drawText("Have Fun!", levelCommentX * scale + panX, levelCommentY * scale + panY, p);
        }
    }
    /**
     * Centred horizontally on x + hexSize, the centre of a hex whose left vertex is x; the
     * baseline drops by half the glyph bounds' height so digits sit roughly centred on y.
     */
    private void drawNumber(String number, int x, int y, float size) {
        Paint p = new Paint();
        p.setTypeface(numberFont);
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        p.setStrokeWidth(3*scale);
        p.setColor(Color.BLACK);
        Rect bounds = new Rect();
        p.getTextBounds(number, 0, number.length(), bounds);
        canvas.drawText(number, x + hexSize, y + (bounds.bottom -bounds.top) / 2f, p);
    }
    /**
     * Flat-topped hexagon with side length, left vertex at (x, y) and right vertex at (x +
     * 2*length, y); the half height is length*sqrt(3)/2, so side 24 gives a 48 px wide, about 41.6
     * px tall shape. The half-side x offsets use int division and round down for odd lengths.
     */
    private void drawHex(int x, int y, int length, Paint p) {
        Path hexPath = new Path();
        float h =  length * (float) Math.sqrt(3) / 2;
        // The path starts and ends at the middle of the top edge and visits the six corners
        // clockwise on screen.
        hexPath.moveTo(x + length, y - h);
        hexPath.lineTo(length*3/2 + x, y - h);
        hexPath.lineTo(length*2 + x, y);
        hexPath.lineTo(length*3/2 + x, y + h);
        hexPath.lineTo(length/2 + x, y + h);
        hexPath.lineTo(x, y);
        hexPath.lineTo(length/2 + x, y - h);
        hexPath.lineTo(x + length, y - h);
        canvas.drawPath(hexPath, p);
    }
    /**
     * Locates the flower from its m and n like a cell, then shifts one column step left and one
     * row-pair step down in screen units before building the path; fill and border reuse one
     * Paint.
     */
    private void drawFlower(Flower flower) {
        float x = asPixels(flower.m, flower.n)[0] * scale + panX;
        float y = asPixels(flower.m, flower.n)[1] * scale + panY;
        float cx = x - dx * scale;
        float cy = y + dy * scale;
        Path flowerPath = FlowerTools.makeFlowerPath(cx, cy, hexSize, flowerGap);
        // Fill
        Paint p = new Paint();
        p.setColor(color_flower_fill);
        p.setStyle(Paint.Style.FILL);
        canvas.drawPath(flowerPath, p);
        // Border
        p.setColor(color_flower_border);
        p.setStyle(Paint.Style.STROKE);
        // Border width scales with zoom: 0.9 px at scale 0.3.
        p.setStrokeWidth(3*scale);
        canvas.drawPath(flowerPath, p);
    }
    /**
     * Draws a translucent stripe from the midpoint of one lower edge of the cell out to the screen
     * edge, perpendicular to that edge: style 0 runs down-right to the right edge, 1 straight down
     * to the bottom, 2 down-left to the left edge. Any other style leaves all points at 0 and
     * draws a zero-length line.
     */
    public void drawColumn(float x, float y, float size, float gap, int style) {
        float h = (float)Math.sqrt(3) * size / 2;
        float startX = 0, startY = 0;
        float endX = 0, endY = 0;
        switch(style) {
            // TOP LEFT
            case (0):
                // h*sqrt(3)/2 equals 0.75*size, so the start is the midpoint of the lower-right
                // edge; the slope 1/sqrt(3) keeps the stripe 30 degrees below horizontal,
                // perpendicular to that edge.
                startX = (float)(x + size + h*Math.sqrt(3)/2);
                startY = y + h/2;
                endX = getWidth();
                endY = (float)(startY + (endX - startX) / Math.sqrt(3));
                break;
            // TOP
            case (1):
                // x + size is the hex's horizontal centre, so this starts at the middle of the
                // bottom edge.
                startX = x + size;
                startY = y + h;
                endX = startX;
                endY = getHeight();
                break;
            // TOP RIGHT
            case (2):
                startX = (float)(x + size - h*Math.sqrt(3)/2);
                startY = y + h/2;
                endX = 0;
                endY = (float)(startY + (startX - endX) / Math.sqrt(3));
                break;
        }
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color_column_fill);
        // Stripe width is 0.375 of an unscaled cell side, 9 px at scale 0.3.
        p.setStrokeWidth(CELL_SIZE*0.375f*scale);
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, p);
    }
    /**
     * Writes the hint along the lower edge facing its column, centred on that edge by
     * Align.CENTER; the path direction sets which side the glyphs stand on, and each direction
     * here puts them toward the cell centre.
     */
    private void drawColumnNumber(String number, int style, int x, int y) {
        Path path = new Path();
        float h = hexSize * (float)Math.sqrt(3) / 2;
        switch(style) {
            case(0):
                path.moveTo(x + hexSize*3f/2f, y + h);
                path.lineTo(x + hexSize*2f   , y);
                break;
            case(1):
                path.moveTo(x +        hexSize/2f, y + h);
                path.lineTo(x + 3*hexSize/2f, y + h     );
                break;
            case(2):
                path.moveTo(x, y);
                path.lineTo(x + hexSize/2f, y + h);
                break;
        }
        Paint p = new Paint();
        p.setTypeface(numberFont);
        p.setTextSize(textsize);
        p.setStrokeWidth(3*scale);
        p.setTextAlign(Paint.Align.CENTER);
        // No colour is set, so the Paint's default black is used.
        canvas.drawTextOnPath(number, path, 0, 0, p);
    }

    // <<< FIELDS >>>

    public static final float BUTTON_SIZE = 80;
    /**
     * Static and unscaled; init resets them, and draw adds getHeight() to button_offset_y so the
     * button stays anchored to the bottom of the view.
     */
    public static int button_offset_x = 10, button_offset_y = 200;

    // <<< END FIELDS >>>

    // <<< END DRAWING >>>

    // <<<< LOGIC >>>>

    // Returns x and y location of desired mn
    float dx;
    /**
     * dx is the column step and dy the step between rows of the same parity; dlx and dly are
     * exactly half of them and shift odd rows. init sets all four.
     */
    float dy;
    float dlx;
    float dly;
    /**
     * Maps grid indices to the unscaled left vertex and vertical centre of a cell. With dx ≈
     * 274.64 and dy ≈ 158.56, (m=3, n=2) gives x = 2*274.64 - 137.32 ≈ 411.96 and y = 158.56 +
     * 79.28 ≈ 237.84. Callers scale and pan the result themselves.
     */
    private float[] asPixels(int m, int n) {
        float x, y;
        // Odd row m sits half a step below even row m-1 and half a column to its left, giving a
        // honeycomb in which every neighbour is dy away centre to centre.
        if(m % 2 == 0) {
            x = n * dx;
            y = (m/2) * dy;
        } else {
            x = n*dx - dlx;
            y = ((m-1)/2)*dy + dly;
        }
        return new float[]{x, y};
    }

    /**
     * Line height is 1.5 times the measured height of the whole string, and the first baseline is
     * raised one such step per line, so the block ends one step above y: three lines of height 40
     * get baselines at y-180, y-120 and y-60.
     */
    private void drawMultilineString(String str, float x, float y, Paint p) {
        Rect bounds = new Rect();
        p.getTextBounds(str, 0, str.length(), bounds);

        float textHeight = bounds.height();

        float textPrintY = y - (textHeight * 1.5f * str.split("\n").length);
        for(String line: str.split("\n")) {
            canvas.drawText(line, x, textPrintY, p);
            textPrintY += (textHeight * 1.5f);
        }
    }

    /**
     * Builds a numbered cell's label from its tag: 0 plain number, 1 "?", 2 the number in braces,
     * 3 the number between dashes; any other tag gives null.
     */
    private String getCellTag(Cell cell) {
        String s;
        switch(cell.tag) {
            case 0: {
                s = String.valueOf(cell.number);
                break;
            }
            case 1: {
                s = "?";
                break;
            }
            case 2: {
                s = "{" + cell.number + "}";
                break;
            }
            case 3: {
                s = "-" + cell.number + "-";
                break;
            }
            default: {
                s = null;
                break;
            }
        }
        return s;
    }

    /**
     * Covers the frame with orange at alpha 230, writes the centred result texts 100 px apart,
     * then outlines a hex spanning the whole view width.
     */
    private void drawEndOverlay() {
        canvas.drawColor(Color.argb(230, 255, 150, 0));

        Paint p = new Paint();
        p.setTextSize(100);
        p.setColor(Color.BLACK);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("FINISHED!", getWidth()/2, getHeight()/2, p);

        p.setTextSize(50);
        canvas.drawText("Failures: " + GridState.userFailures, getWidth()/2, getHeight()/2 + 100, p);
        p.setTextSize(25);
        canvas.drawText("Press to continue", getWidth() / 2, (getHeight() / 2) + 200, p);

        // Draw restart gray frame
        p.setColor(Color.argb(100, 0, 0, 0));
        p.setStrokeWidth(20);
        p.setStyle(Paint.Style.STROKE);
        // Side getWidth()/2 with the left vertex at x 0 makes the hex exactly as wide as the view
        // and centred vertically; a 1080 px wide view gives side 540 and a half height of about
        // 468 px.
        drawHex(0, getHeight() / 2, getWidth() / 2, p);
    }


    // <<< END LOGIC >>>

    // <<< THREAD STUFF >>>

    Canvas canvas;
    /**
     * Setting it makes the next loop pass redraw; the loop clears it after calling draw.
     */
    public boolean updateScreen = true;
    Thread updateThread;
    /**
     * Loop condition for the render thread; surfaceCreated sets it and surfaceDestroyed clears it.
     */
    boolean running  = true;

    MyUpdateRunnable updateRunnable;
    /**
     * A new runnable and thread are made on each surface creation, because surfaceDestroyed joins
     * and drops the previous ones.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        running = true;
        updateRunnable = new MyUpdateRunnable();
        updateThread = new Thread(updateRunnable);
        updateThread.start();
        updateScreen = true;
    }

    /**
     * Size or format changes only request a redraw; scale and pan stay as they were.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        updateScreen = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Ends the loop after its current pass and waits for it, so no pass runs after this returns.
        running = false;
        try {
            updateThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        updateRunnable   = null;
        updateThread     = null;
    }

    /**
     * Each pass draws only when the surface is valid and not mid-creation, and either updateScreen
     * is set or more than 200 ms separate now from lastUpdate; it then sleeps 30 ms.
     */
    private class MyUpdateRunnable implements Runnable {
        long lastUpdate = System.currentTimeMillis();
        public void run() {

            while(running) {

                // <<<< UPDATE VIEW ASAP >>>
                try {
                    if(holder.getSurface().isValid() && !holder.isCreating()) {
                        if (updateScreen || Math.abs(System.currentTimeMillis() - lastUpdate) > 200) {
                            ViewPlay.this.draw();
                            updateScreen = false;
                        }
                    }
                } catch (Exception e) {
                    // A failing pass is logged when Debug.WARN is set and otherwise ignored, so
                    // one bad frame does not end the loop.
                    if(Debug.WARN)
                        Log.e("Render", "Problem rendering");
                }
                // <<<<<<<<<<<<<<<<<<<<<<<<<<<<
                try {
                    if(ControllerInput.fpsBoost)
                        Thread.sleep(30);
                    else {
                        Thread.sleep(30);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // <<< END THREAD STUFF >>>

    // <<< FONT >>>

    Typeface commentFont;
    Typeface numberFont;

    // <<< END FONT >>>

    // <<< INIT STUFF >>>

    public void init() {

        // <<< Calculate pixel distances>
        float sqrt3 = (float)Math.sqrt(3);
        // Neighbouring cells are sqrt(3)*CELL_SIZE + CELL_GAP apart; with 80 and 20 this gives dx
        // ≈ 240 + 34.64 = 274.64, dy ≈ 158.56, dlx ≈ 137.32 and dly ≈ 79.28.
        dx = (3 * CELL_SIZE) + sqrt3 * CELL_GAP;
        dy = (sqrt3 * CELL_SIZE) + CELL_GAP;
        dlx = (3 * CELL_SIZE / 2 + sqrt3 * CELL_GAP / 2);
        dly = (sqrt3 / 2 * CELL_SIZE) + (CELL_GAP / 2);

        // <<< Font >>>
        commentFont = Typeface.createFromAsset(context.getAssets(), "fonts/yellowpass.ttf");
        numberFont = Typeface.createFromAsset(context.getAssets(), "fonts/timeburner.ttf");

        // <<< Place the button >>>
        button_offset_x = 10;
        // Puts the button's vertical centre one half height plus 10 px above the bottom: -10 -
        // 69.28 truncates to -79.
        button_offset_y = (int)(-10 - (float)Math.sqrt(3)*CELL_SIZE/2);

        // Scaling and panning
        Rect levelDimensions = getLevelDimensions();

        // Zoom is fixed before panning because the pan below is computed in scaled units.
        scaleChanged(0.3f);

        // Maps the position 10 rows above the top row and 2 columns left of the leftmost column to
        // the screen's top-left corner, leaving a margin; only top and left of the Rect are read.
        panX = -asPixels(levelDimensions.top - 10, levelDimensions.left-2)[0] * scale;
        panY = -asPixels(levelDimensions.top - 10, levelDimensions.left-2)[1] * scale;

        // Calc level comment
        int smallN = GridState.grid[0].length;
        boolean isYset = false;
        for(int m=0; m<GridState.grid.length; m++) {
            for(int n=0; n<GridState.grid[m].length; n++) {
                if(GridState.grid[m][n] != null) {
                    if(!isYset) {
                        // The comment's y comes from the row above the first row holding any cell,
                        // taken once on the first hit.
                        levelCommentY = (int)asPixels(m-1, 0)[1];
                        isYset = true;
                    }
                    if(n < smallN)
                        smallN = n;
                    // x follows the lowest column index with a cell in any row, taken from odd row
                    // 1 so it carries that row's half-column shift left.
                    levelCommentX = (int)asPixels(1, smallN)[0];
                }
            }
        }
    }

    /**
     * Finds the occupied extent: top and bottom are the first and last rows with a cell, left and
     * right the first and last such columns. If only one cell exists, bottom and right keep their
     * defaults, the grid's row and column counts.
     */
    private Rect getLevelDimensions() {
        boolean topFound = false;
        boolean leftFound = false;
        int top = 0;
        int left = 0;
        int right = GridState.grid[0].length;
        int bottom = GridState.grid.length;
        for(int m=0; m<GridState.grid.length; m++) {
            for(int n=0; n<GridState.grid[m].length; n++) {
                if(GridState.grid[m][n] != null) {
                    if(!topFound) {
                        top = m;
                        topFound = true;
                    } else  {
                        bottom = m;
                    }
                }
                // This test reads grid[n][m], the transposed cell, so m acts as the column index;
                // it stays in range only when the grid has as many rows as columns.
                if(GridState.grid[n][m] != null) {
                    if(!leftFound) {
                        left = m;
                        leftFound = true;
                    } else {
                        right = m;
                    }
                }
            }
        }
        Rect rect = new Rect();
        rect.set(left, top, right, bottom);
        return rect;
    }
    // <<< END INIT STUFF >>>

    public int[] getCellByCoords(int x, int y) {
        // Half the scaled cell height; a row is searched only when y lies within it of that row's
        // centre. Unscaled, odd and even row centres are 79.28 apart against a half height of
        // 69.28, so these bands never overlap.
        float hexDistance = scale * CELL_SIZE * (float)Math.sqrt(3) / 2;

        // Go through grid to find that coordinate
        for(int m=0; m<GridState.grid.length; m++) {
            // check row before searching for cells (less cpu)
            if(asPixels(m, 0)[1] * scale + panY - hexDistance < y && asPixels(m, 0)[1] * scale + panY + hexDistance > y) {
                for (int n = 0; n < GridState.grid[m].length; n++) {
                    if (GridState.grid[m][n] != null) {
                        // Calculate if coor inside cell
                        float ox = asPixels(m, n)[0] * scale + panX;
                        float oy = asPixels(m, n)[1] * scale + panY;
                        // Returns the first hit as {m, n}; null means the point lies in no cell,
                        // including the gaps between cells.
                        if(isInCell(ox, oy, x, y, scale * CELL_SIZE)) {
                            return new int[]{m, n};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rejects the point if it lies outside any of the six edges of a flat-topped hex with left
     * vertex (ox, oy) and side size; points exactly on an edge count as inside. For ox 0, oy 0,
     * size 10, (10, 0) passes every test, while (1, -5) lies above the upper-left edge line y =
     * -1.73 and fails.
     */
    public boolean isInCell(float ox, float oy, int x, int y, float size) {
        float hexDistance = (float)Math.sqrt(3)*size/2;
        // Slope of the slanted edges: h/(size/2) is sqrt(3) for any size.
        float m = hexDistance / (size/2);
        if(y < oy - hexDistance) return false;
        // The upper-left edge passes through the left vertex and the upper-right edge through the
        // top-right corner; the three tests below mirror them for the bottom edges.
        if(y < -(x-ox)*m + oy) return false;
        if(y < oy - hexDistance + (x - (ox + 3*size/2))*m) return false;
        if(y > oy + hexDistance) return false;
        if(y > (x-ox)*m + oy) return false;
        if(y > oy + hexDistance - (x - (ox + 3*size/2))*m) return false;
        return true;
    }

}
