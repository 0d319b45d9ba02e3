/*
 * Static flags; DEBUG_CONSOLE gates the log calls in ControllerInput.
 */
package com.zalbefen.sixcells;

public class Debug {
    public static final int LOGLEVEL = 0;
    public static boolean ERROR = false;
    public static boolean WARN = false;

    public static boolean DEBUG_CONSOLE=false;
}
