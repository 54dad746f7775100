/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    public static String clientId;
    public static String clientToken;

    public static void init(Context context, String clientId, String clientToken) {
        TapTapSdk.clientId = clientId;
        TapTapSdk.clientToken = clientToken;
    }
}
