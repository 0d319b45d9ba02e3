/*
 * Builds a closed outline made only of hexagon-edge steps, widened by a gap, around the cell at
 * (x, y), for drawing flower regions.
 */
package com.zalbefen.sixcells;

import android.graphics.Path;

public class FlowerTools {

    /**
     * Starts gap/sqrt(3) left of (x, y) and takes six runs of five segments, each run alternating
     * two step directions; the steps sum to zero, so the last lineTo lands on the start point
     * without close(). Steps are diagX = sideLength/2 + gap/(2*sqrt(3)), diagY =
     * (sqrt(3)*sideLength + gap)/2 and horiX = sideLength + gap/sqrt(3); with sideLength 10 and
     * gap 0 they are 5, 8.66 and 10, the edges of a regular hexagon of side 10.
     */
    public static Path makeFlowerPath(double x, double y, double sideLength, double gap) {

        double diagX = (sideLength / 2) + (gap / Math.sqrt(3)) - (gap / (2 * Math.sqrt(3)));
        double diagY = (Math.sqrt(3) * sideLength + gap) / 2;
        double horiX = sideLength + gap / Math.sqrt(3);

        Path p = new Path();

        double X = x - gap / Math.sqrt(3);

        p.moveTo((float)X, (float)y);

        // The first run zig-zags straight up (y decreasing), ending diagX right of its start and
        // 5*diagY higher.
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X += diagX;
                y -= diagY;
                p.lineTo((float) X, (float) y);
            } else {
                X -= diagX;
                y -= diagY;
                p.lineTo((float) X, (float) y);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X += horiX;
                p.lineTo((float) X, (float) y);
            } else {
                X += diagX;
                y -= diagY;
                p.lineTo((float) X, (float) y);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X += diagX;
                y += diagY;
                p.lineTo((float) X, (float) y);
            } else {
                X += horiX;
                p.lineTo((float) X, (float) y);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X -= diagX;
                y += diagY;
                p.lineTo((float) X, (float) y);
            } else {
                X += diagX;
                y += diagY;
                p.lineTo((float) X, (float) y);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X -= horiX;
                p.lineTo((float) X, (float) y);
            } else {
                X -= diagX;
                y += diagY;
                p.lineTo((float) X, (float) y);
            }
        }
        for (int i = 0; i < 5; i++) {
            if (i % 2 == 0) {
                X -= diagX;
                y -= diagY;
                p.lineTo((float) X, (float) y);
            } else {
                X -= horiX;
                p.lineTo((float) X, (float) y);
            }
        }

        return p;
    }

}
