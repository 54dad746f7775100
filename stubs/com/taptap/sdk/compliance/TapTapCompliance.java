/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElement;

/**
 * Real-name compliance: startup reports 500 (verified) on the main thread, and the payment limit
 * allows. A test may queue other codes in nextCodes, and set nextLimit to "refuse", "cancel" or
 * "fail" for the next check.
 */
public class TapTapCompliance {
    public static TapTapComplianceCallback callback;
    public static final Deque<Integer> nextCodes = new ArrayDeque<>();
    public static String nextLimit = "allow";
    public static int startupCount;
    public static int exitCount;
    public static final List<Integer> submittedPayments = new ArrayList<>();

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    public static void startup(Activity activity, String unionId) {
        final int code = nextCodes.isEmpty() ? 500 : nextCodes.poll();
        startupCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplianceResult(code, null);
            }
        });
    }

    public static void exit() {
        exitCount++;
    }

    /**
     * Here the callback runs at once and ignores the amount; the real SDK asks its server first.
     */
    public static void checkPaymentLimit(Activity activity, int amount, TapTapCallback<CheckPaymentResult> limitCallback) {
        String outcome = nextLimit;
        nextLimit = "allow";
        if ("cancel".equals(outcome)) {
            limitCallback.onCancel();
        } else if ("fail".equals(outcome)) {
            limitCallback.onFail(new TapTapException("payment limit check failed"));
        } else {
            limitCallback.onSuccess(new CheckPaymentResult(!"refuse".equals(outcome)));
        }
    }

    /**
     * Here the amount is only recorded and success comes at once; the real SDK reports it to its
     * server.
     */
    public static void submitPayment(int amount, TapTapCallback<JsonElement> submitCallback) {
        submittedPayments.add(amount);
        submitCallback.onSuccess(JsonElementKt.JsonPrimitive(amount));
    }
}
