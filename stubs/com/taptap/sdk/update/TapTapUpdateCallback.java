/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
