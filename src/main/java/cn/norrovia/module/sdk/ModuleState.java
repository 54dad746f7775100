/*
 * Two static ints with plain setters; both read 0 until set.
 */
package cn.norrovia.module.sdk;

/** The channel module's mode and sub-mode. */
public class ModuleState {
    public static int mode;
    public static int subMode;

    public static void setMode(int value) {
        mode = value;
    }

    public static void setSubMode(int value) {
        subMode = value;
    }
}
