/*
 * Records a flower's grid position (m, n) and whether taps have expanded it.
 */
package com.zalbefen.sixcells;

public class Flower {

    public int m; //position
    public int n; //position
    public boolean expanded;

    public Flower(int m, int n, boolean expanded) {

        this.m = m;
        this.n = n;

        this.expanded = expanded;
    }

}
