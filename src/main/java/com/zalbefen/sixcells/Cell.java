/*
 * Holds one grid slot's state: a type code, revealed and expanded flags, a tag and a number.
 */
package com.zalbefen.sixcells;

public class Cell {
    int type;
    boolean revealed;
    boolean expanded = false;
    int tag;
    int number;
    public Cell(int type, int tag, boolean revealed)
    {
        this.type = type;
        this.revealed = revealed;
        this.tag=tag;
    }

    public void setRevealed() {
        this.revealed = true;
    }
}
