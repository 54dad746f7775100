/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

/**
 * Sign-in succeeds, on the main thread, with a new local account. A test may set nextOutcome to
 * "cancel" or "fail" for the next sign-in.
 */
public class TapTapLogin {
    public static TapTapAccount currentAccount;
    public static String nextOutcome = "success";
    public static int loginCount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    /**
     * The scopes are ignored here and no TapTap authorization screen appears; the real SDK asks
     * the player to authorize those scopes.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        final String outcome = nextOutcome;
        nextOutcome = "success";
        loginCount++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(outcome)) {
                    callback.onCancel();
                } else if ("fail".equals(outcome)) {
                    callback.onFail(new TapTapException("sign-in failed"));
                } else {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    currentAccount = new TapTapAccount("open" + id, "union" + id, "TapTap玩家" + id.substring(0, 4),
                            "", new AccessToken("kid" + id, "mac" + UUID.randomUUID().toString().replace("-", "")));
                    callback.onSuccess(currentAccount);
                }
            }
        });
    }
}
