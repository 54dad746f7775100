/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.core;

import org.json.JSONObject;

/** Records the user id the events go under. */
public class TapTapEvent {
    public static String userId;

    /**
     * The properties are ignored here, unlike the real SDK, which records them with the user id.
     */
    public static void setUserId(String id, JSONObject properties) {
        userId = id;
    }
}
