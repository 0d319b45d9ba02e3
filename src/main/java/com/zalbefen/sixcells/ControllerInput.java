/*
 * Turns raw touches on the play view into game actions. onTouch feeds each event to a pinch-zoom
 * detector and to MyFastOnClickListener, and while no pinch is active it pans the view through the
 * static ViewPlay.panX and panY. A quick tap toggles the blue/empty guess mode, applies
 * cellClicked to the tapped grid cell, or, once no hexes remain, loads the next asset level. Game
 * state lives in the static GridState, and each event sets viewPlay.updateScreen so the view
 * redraws.
 */
package com.zalbefen.sixcells;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.Arrays;

public class ControllerInput implements View.OnTouchListener {
    /**
     * Set true on a down and false on an up, but only for events outside a pinch.
     */
    public static boolean fpsBoost = false;
    /**
     * Screen x and y of the latest quick tap made while hexes remain.
     */
    public static int[] lastClicked = new int[2];
    Context context;
    /**
     * Guess mode: true means a tap claims a cell is blue, false that it is empty; the on-screen
     * button flips it.
     */
    public static boolean selectedBlue = true;
    private GestureDetector myGestureDetector;

    int pointerId;
    ActivityPlay activityPlay;
    ViewPlay viewPlay;
    int oldX;
    int oldY;

    /**
     * Applies a tap to one cell. A revealed type-2 cell toggles the expanded flag of each Flower
     * at (m, n). An unrevealed cell of type 0, 1 or 2 is a guess, where types 1 and 2 count as
     * blue. Types 3 to 5 toggle their own expanded flag.
     */
    private void cellClicked(Cell cell, int m, int n) {
        // == refresh mechanics ==
        if (cell.revealed) {
            // expand or collapse Flowers
            if (cell.type == 2) {
                // Matching is by position, so every entry at the same (m, n) flips.
                for (int i = 0; i < GridState.flowerArray.length; i++) {
                    if (m == GridState.flowerArray[i].m &&
                            n == GridState.flowerArray[i].n) {
                        if (GridState.flowerArray[i].expanded) {
                            GridState.flowerArray[i].expanded = false;
                        } else {
                            GridState.flowerArray[i].expanded = true;
                        }
                    }
                }
            }
        } else if (cell.type == 0 ||
                cell.type == 1 ||
                cell.type == 2) // if buttons BLUE or EMPTY button was selected
        {
            boolean isCellBlue = false;
            if (cell.type == 1 || cell.type == 2) {
                isCellBlue = true;
            }
            // A guess is right when the mode matches the cell: blue mode on type 1 or 2 reveals it
            // and lowers the remaining count, empty mode on type 0 only reveals it. A mismatch
            // counts a failure, vibrates and leaves the cell hidden.
            if (ControllerInput.selectedBlue == isCellBlue) {
                cell.setRevealed();
                if (isCellBlue) {
                    GridState.decreaseRemainingHexes();
                }
            } else {
                GridState.incrementFailure();
                activityPlay.vibrateOnFailure();
            }
        }

        // Reached after the branches above whether or not the cell was revealed, so a type 3, 4 or
        // 5 cell is marked revealed on its first tap and flips expanded on each tap.
        if (cell.type == 3 || cell.type == 4 || cell.type == 5)//expand or collapse routes
        {
            cell.revealed = true;
            if (!cell.expanded) {
                cell.expanded = true;
                if (Debug.DEBUG_CONSOLE) {
                    Log.i(this.getClass().getName(), "expand column");
                }
            } else if (cell.expanded) {
                cell.expanded = false;
                if (Debug.DEBUG_CONSOLE) {
                    Log.i(this.getClass().getName(), "collapse column");
                }
            }
        }
    }

    public ControllerInput(Context context, ActivityPlay activityPlay, ViewPlay viewPlay) {
        this.activityPlay = activityPlay;
        this.context = context;
        this.viewPlay = viewPlay;
        myScaleListener = new MyScaleListener();
        scaleGestureDetector = new ScaleGestureDetector(context, myScaleListener);
        myFastOnClickListener = new MyFastOnClickListener();

    }

    private ScaleGestureDetector scaleGestureDetector;
    private MyScaleListener myScaleListener;
    private GestureDetector.SimpleOnGestureListener myGestureListener;
    MyFastOnClickListener myFastOnClickListener;


    public class MyScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            viewPlay.scaleChanged(ViewPlay.scale * detector.getScaleFactor());
            float px = detector.getFocusX() - ViewPlay.panX;
            float py = detector.getFocusY() - ViewPlay.panY;

            // Keeps the point under the fingers fixed: newPan = focus - factor*(focus - pan). With
            // focus 100, panX 0 and factor 2, panX becomes 100 - 2*100 = -100, so content at
            // screen x 100 stays there after doubling.
            ViewPlay.panX = (int) (detector.getFocusX() - detector.getScaleFactor() * px);
            ViewPlay.panY = (int) (detector.getFocusY() - detector.getScaleFactor() * py);

            // Then adds how far the focus moved since the previous scale event, so moving both
            // fingers also pans.
            ViewPlay.panX += detector.getFocusX() - oldFocusX;
            ViewPlay.panY += detector.getFocusY() - oldFocusY;

            oldFocusX = detector.getFocusX();
            oldFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Seeds the previous focus so the first onScale adds no jump.
            oldFocusX = detector.getFocusX();
            oldFocusY = detector.getFocusY();
            return true;
        }

        float oldFocusX;
        float oldFocusY;

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    /**
     * Detects a quick tap by hand: a down and an up of the same pointer, less than DOWN_TIME ms
     * and less than MAX_DRAG pixels apart. A down at (10, 10) and an up at (30, 25) 150 ms later
     * is 25 px away and counts; 250 ms later, or 40 px away, it does not.
     */
    public class MyFastOnClickListener {


        public static final int MAX_DRAG = 30;
        public static final int DOWN_TIME = 200;
        long oldTime;
        int firstPointerID;
        float downX;
        float downY;
        boolean oneClickPossible = false;

        public void onTouchEvent(MotionEvent event) {
            if (Debug.DEBUG_CONSOLE) {
                Log.i(this.getClass().getName(), "Searching for Fast SingleTap");
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                firstPointerID = event.getPointerId(event.getActionIndex());
                oldTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                oneClickPossible = true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (Debug.DEBUG_CONSOLE) {
                    Log.i(this.getClass().getName(), "pointer up");
                }

                int down_time = (int) (System.currentTimeMillis() - oldTime);

                // Set on each down and cleared once a tap is handled, so one down yields at most
                // one tap.
                if (oneClickPossible) {
                    if (Debug.DEBUG_CONSOLE) {
                        Log.i(this.getClass().getName(), "possible");
                    }
                    if (firstPointerID == event.getPointerId(event.getActionIndex())) {
                        if (Debug.DEBUG_CONSOLE) {
                            Log.i(this.getClass().getName(), "same pointer");
                        }
                        if (down_time < ControllerInput.MyFastOnClickListener.DOWN_TIME) {
                            if (Debug.DEBUG_CONSOLE) {
                                Log.i(this.getClass().getName(), "down time ok");
                            }
                            if (Math.sqrt(Math.pow(downX - event.getX(), 2) + Math.pow(downY - event.getY(), 2)) < MAX_DRAG) {
                                if (Debug.DEBUG_CONSOLE) {
                                    Log.i(this.getClass().getName(), "FastSingleTap detected");
                                }


                                // With no hexes left, a tap loads the next level instead of acting
                                // on the board.
                                if (GridState.remainingHexes == 0) {

                                    if (GridState.currentLevelFile != null) {

                                        try {

                                            // Drops the first seven characters of the stored name
                                            // and looks the rest up among the names listed under
                                            // levels.
                                            String filename = GridState.currentLevelFile.substring(7);

                                            String[] list = context.getAssets().list("levels");
                                            int index = Arrays.asList(list).indexOf(filename);

                                            // indexOf gives -1 for a name not in the list, which
                                            // the increment turns into 0, the first listed level;
                                            // past the last entry a toast reports no more levels.
                                            if (++index < list.length) {
                                                GridGenerator gridGenerator = new GridGenerator();
                                                gridGenerator.ReadAndMakeCellFromFile(context, list[index]);
                                                viewPlay.init();
                                            } else {
                                                Toast.makeText(context, "No more levels.", Toast.LENGTH_LONG).show();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (Debug.DEBUG_CONSOLE) {
                                        Log.i("Controllerinput", "Loading next level");
                                    }
                                } else {

                                    lastClicked[0] = (int) event.getX();
                                    lastClicked[1] = (int) event.getY();
                                    // The mode button is tested first, with button_offset_y
                                    // measured from the bottom of the view, so a tap on it never
                                    // reaches a cell beneath.
                                    if (viewPlay.isInCell(ViewPlay.button_offset_x, ViewPlay.button_offset_y + viewPlay.getHeight(), (int) event.getX(), (int) event.getY(), ViewPlay.BUTTON_SIZE)) {

                                        if (ControllerInput.selectedBlue) {
                                            ControllerInput.selectedBlue = false;
                                        } else {
                                            ControllerInput.selectedBlue = true;
                                        }
                                    } else if (viewPlay.getCellByCoords((int) event.getX(), (int) event.getY()) != null) {
                                        int m = viewPlay.getCellByCoords((int) event.getX(), (int) event.getY())[0];
                                        int n = viewPlay.getCellByCoords((int) event.getX(), (int) event.getY())[1];

                                        Cell cell = GridState.grid[m][n];

                                        cellClicked(cell, m, n);
                                    }
                                }

                                viewPlay.updateScreen = true;
                                //deselect
                                oneClickPossible = false;
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        scaleGestureDetector.onTouchEvent(event);
        myFastOnClickListener.onTouchEvent(event);


        // Panning is skipped while a pinch is in progress, since MyScaleListener moves the view
        // then.
        if(!scaleGestureDetector.isInProgress()) {

            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                pointerId = event.getPointerId(event.getActionIndex());
                fpsBoost = true;
            }
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                fpsBoost = false;

            }

            // Moves by the change since the last recorded position, only when the pointer at the
            // action index is the one that went down.
            if(event.getActionMasked() == MotionEvent.ACTION_MOVE && pointerId == event.getPointerId(event.getActionIndex())) {
                ViewPlay.panX += (int) (event.getX() - oldX);
                ViewPlay.panY += (int) (event.getY() - oldY);
            }
            // Recorded on each non-pinch event, including the down, so the first move measures
            // from the touch point.
            oldX = (int)event.getX();
            oldY = (int)event.getY();
        }
        viewPlay.updateScreen = true;

        return true;
    }

}
