/*
 * Base class for config-named modules. NorroViaManager creates each one, calls loadModuleConfig,
 * addSdkParams, onInitModule and afterInitModule in that order, and then passes every game command
 * to handleCommand and onJsonAPI.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

import online.ApiCallback;
import online.GameSdkApi;

/**
 * A module that NorroViaManager creates from the config. Each step does nothing unless the
 * module overrides it.
 */
public abstract class ULModule {
    public static final String TAG = "ULModule";

    public void loadModuleConfig() {
    }

    /**
     * init ignores the return value; a module's entries go into the params object, which all
     * modules share.
     */
    public JsonObject addSdkParams(JsonObject params) {
        return null;
    }

    public void onInitModule() {
    }

    public void afterInitModule() {
    }

    public void onExitModule() {
    }

    /** Every command the game sends; answers go back through NorroViaManager.JsonRpcCall. */
    public String handleCommand(String command) {
        return null;
    }

    /** Every command the game sends, like handleCommand. */
    public String onJsonAPI(String command) {
        return null;
    }

    public String callFunction(String func) {
        return "";
    }

    public JsonObject onRequestJson(JsonObject requestJson) {
        return null;
    }

    public String onRequestString(String requestStr) {
        return null;
    }

    public void onDestroy() {
    }

    /** Tells the SDK server how a login ended: "succ" or "fail". */
    public static void reportLoginResult(String result) {
        // The report is {"userId":...,"result":...}, with the userId taken from
        // NorroViaManager.setUserId, or empty if none was set.
        JsonObject report = new JsonObject();
        report.set("userId", NorroViaManager.userId);
        report.set("result", result);
        GameSdkApi.request("/loginreport", report, new ApiCallback<JsonObject>() {
            // The outcome is only logged; the caller is never told.
            @Override
            public void onSuccess(JsonObject data) {
                Log2.info(TAG, "reportLoginResult:" + data);
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("reportLoginResult:fail:", msg, TAG);
            }
        });
    }
}
