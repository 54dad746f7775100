/*
 * Creating an instance initialises the TapTap SDK at once, using NorroViaManager's context and the
 * client id and token from config. Either value is an empty string when not configured.
 */
package taptap;

import cn.norrovia.base.Log2;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULTool;

import com.taptap.sdk.core.TapTapSdk;

/** Initialises the TapTap SDK with the client of the config. */
public class TapTapHelper {
    public static final String TAG = "ULTaptapHelper";

    public TapTapHelper() {
        String clientId = ULTool.getConfigString("s_sdk_taptap_client_id", "");
        Log2.info(TAG, "init:clientId=" + clientId);
        TapTapSdk.init(NorroViaManager.context, clientId, ULTool.getConfigString("s_sdk_taptap_client_token", ""));
    }
}
