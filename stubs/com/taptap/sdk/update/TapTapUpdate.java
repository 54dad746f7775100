/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.update;

import android.app.Activity;

/** Records each call to open the store page for an update. */
public class TapTapUpdate {
    public static int updateCount;

    /**
     * Here nothing opens and the callback never runs, unlike the real SDK.
     */
    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        updateCount++;
    }
}
