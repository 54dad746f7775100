/*
 * Abstract base for channel SDK modules: a subclass must supply the value, info, pay and callback
 * members besides the module steps. The nested callback and action interfaces declare no methods,
 * so they serve only as types.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import online.ApiCallback;
import online.GameSdkApi;
import pay.PayManager;

/** A channel SDK module: the members a channel answers besides the module steps. */
public abstract class ULModuleBaseSdk extends ULModule {
    public interface ResultCallback {
    }

    public interface StateCallback {
    }

    public interface PayAction {
    }

    /** The stage a pay log records. */
    public enum PayStage {
        requestPay, success, cancel, failed
    }

    public abstract void onValueReceived(JsonValue data);

    public abstract String getSdkInfo();

    public abstract void setResultCallback(ResultCallback callback);

    public abstract PayAction getPayAction();

    public abstract void onValueLoaded(JsonValue data);

    public abstract void onValueUpdated(JsonValue data);

    public abstract void setStateCallback(StateCallback callback);

    /** Sends a pay log, with the game's pay request it belongs to, to the SDK server. */
    public static void sendPayLog(JsonObject payData, final JsonObject log) {
        // The body is {"payData":...,"log":...}; the path comes from PayManager.getApiPath for
        // "/paylog".
        JsonObject body = new JsonObject();
        body.set("payData", payData);
        body.set("log", log);
        GameSdkApi.request(PayManager.getApiPath("/paylog"), body, new ApiCallback<JsonObject>() {
            // Success logs the log that was sent, not the server's reply; failure only writes an
            // error log.
            @Override
            public void onSuccess(JsonObject data) {
                Log2.info(TAG, "sendPayLog:" + log);
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("sendPayLog:fail:", msg, TAG);
            }
        });
    }
}
