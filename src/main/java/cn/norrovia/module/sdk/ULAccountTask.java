/*
 * Records pay stages in a static list as "stage:log" strings, and logs them, but only while
 * accountEnabled is true; events that arrive before enabling are dropped, not kept.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.Log2;

import java.util.ArrayList;
import java.util.List;

/** Keeps the account's pay events, once a channel has enabled accounts. */
public class ULAccountTask {
    public static final String TAG = "ULAccountTask";
    public static boolean accountEnabled;
    public static final List<String> payEvents = new ArrayList<>();

    public static void setAccountEnabled(boolean enabled) {
        accountEnabled = enabled;
    }

    public static void onPayRequest(String log) {
        record("request", log);
    }

    public static void onPaySuccess(String log) {
        record("success", log);
    }

    public static void onPayCancel(String log) {
        record("cancel", log);
    }

    public static void onPayFail(String log) {
        record("fail", log);
    }

    /**
     * Example: with accounts enabled, onPaySuccess("order 7") adds "success:order 7".
     */
    public static void record(String stage, String log) {
        if (accountEnabled) {
            payEvents.add(stage + ":" + log);
            Log2.info(TAG, stage + ":" + log);
        }
    }
}
