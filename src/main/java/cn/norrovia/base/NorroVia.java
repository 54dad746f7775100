/*
 * Returns the activity NorroViaManager.init stored, so it is null before init.
 */
package cn.norrovia.base;

import android.app.Activity;

public class NorroVia {
    /** The app runs in one activity, the main one. */
    public static Activity getCurrentActivity() {
        return NorroViaManager.getMainActivity();
    }
}
