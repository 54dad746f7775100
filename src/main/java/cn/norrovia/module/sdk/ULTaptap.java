/*
 * Connects the TapTap login SDK to the game's login events and JSON-RPC results. onInitModule
 * builds the helper, the login handler and the pay object, and registers an "eventOnUserLogin"
 * listener that routes each login request into doLogin. It then starts an automatic login if
 * configured. doLogin hands the request to TapTapLoginHandler. On success it broadcasts
 * "eventOnUserLoginCallback"; the game receives "/c/userLoginResult" only when the request carried
 * fromGame. Most lifecycle and callback overrides are empty.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Log2;
import cn.norrovia.base.ErrorLog;
import cn.norrovia.events.EventCenter;
import cn.norrovia.events.EventData;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.taptap.sdk.login.TapTapAccount;

import callback.ModuleListener;

import taptap.TapTapHelper;
import taptap.TapTapLoginHandler;
import taptap.TapTapPay;
import taptap.TapTapUpdater;

public class ULTaptap extends ULModuleBaseSdk implements ModuleListener {
    public static final String logTag = "ULTaptap";
    public TapTapHelper helper;
    public TapTapUpdater updater;
    public TapTapLoginHandler loginHandler;
    public TapTapPay tapTapPay;
    public Activity activity;
    /**
     * Read in onInitModule from "i_sdk_common_auto_login", where only the value 1 (the default)
     * enables login at startup.
     */
    public static boolean autoLogin = true;

    @Override
    public void onValueReceived(JsonValue data) {

    }

    @Override
    public String handleCommand(String data) {
        return null;
    }

    @Override
    public void onInitModule() {
        Log2.info(logTag, "onInitModule");
        ModuleState.setMode(-2);
        ModuleState.setSubMode(-2);
        activity = NorroViaManager.getMainActivity();
        ULAccountTask.setAccountEnabled(true);
        // A config value of 1 or a missing key enables auto login; any other number such as 0
        // disables it.
        autoLogin = ULTool.getConfigInt("i_sdk_common_auto_login", 1) == 1;
        // 登录=============================================================
        registerLoginEvent();
        helper = new TapTapHelper();
        // 登录相关
        loginHandler = new TapTapLoginHandler();
        // tapTapPay is built from loginHandler, so loginHandler must be created first.
        tapTapPay = new TapTapPay(loginHandler);

        if (autoLogin) {
            // Auto login passes no request object, so loginParams becomes null and no userData is
            // tied to this login.
            doLogin(null);
        }
        updater = new TapTapUpdater();
    }

    public final void registerLoginEvent() {
        // Registered at priority -1. The handler marks each event handled and treats its data as
        // the login request object.
        EventCenter.getInstance().addListener("eventOnUserLogin", -1, new EventData.Listener() {
            @Override
            public void onEvent(EventData ed) {
                ed.markHandled();
                JsonObject jsonObject = (JsonObject) ed.data;
                startLogin(ULTaptap.this, jsonObject);
            }
        });
    }

    public static void startLogin(ULTaptap self, JsonObject jsonObject) {
        self.doLogin(jsonObject);
    }

    /**
     * loginParams holds the latest call's params. Each doLogin keeps its own userData, so
     * overlapping logins each report their own.
     */
    public static JsonObject loginParams = null;
    public static boolean pendingLogin = false;

    public static JsonObject getLoginParams() {
        return loginParams;
    }
    public final void doLogin(JsonObject jsonObject) {
        // Overwritten on every call, including the null from auto login, so it reflects only the
        // most recent request.
        loginParams = jsonObject;
        // fromGame and userData are captured per call.
        final boolean fromGame = ULTool.getBoolean(jsonObject, "fromGame", false);
        final String userData = ULTool.getString(jsonObject, "userData", "");

        loginHandler.doLogin(NorroVia.getCurrentActivity(), new callback.ResultCallback<TapTapAccount>() {
            @Override
            public void success(TapTapAccount data) {

                // The result names "taptap" as the channel and carries the TapTap openId with the
                // configured game id.
                String openId = data.getOpenId();

                JsonObject jsObject = new JsonObject();
                jsObject.set("userData", userData);
                jsObject.set("code", 1);
                jsObject.set("msg", "登录成功");

                JsonObject jsLoginData = new JsonObject();
                jsLoginData.set("gameId", ULConfig.getGameId());
                jsLoginData.set("channel", "taptap");
                jsLoginData.set("openId", openId);
                jsObject.set("loginData", jsLoginData);

                // Other modules always receive the event, whatever the request's fromGame value;
                // only the RPC to the game depends on it.
                EventCenter.getInstance().dispatch("eventOnUserLoginCallback", jsObject);
                if (fromGame) {
                    NorroViaManager.JsonRpcCall("/c/userLoginResult", jsObject);
                }

            }

            @Override
            public void fail(String error) {
                // As on success, the game gets /c/userLoginResult only when the request had
                // fromGame set.
                ErrorLog.log("login:fail:", error,logTag);
                if (fromGame) {
                    JsonObject jsObject = new JsonObject();
                    jsObject.set("userData", userData);
                    jsObject.set("code", 0);
                    jsObject.set("msg", "登录失败:" + error);
                    NorroViaManager.JsonRpcCall("/c/userLoginResult", jsObject);
                }
            }
        });
    }

    // SDK引导
    @Override
    public JsonObject addSdkParams(JsonObject param) {
        // SDK参数
        param.set("app_market", "com.taptap");
        param.set("isSupportOpenAppStore", true);
        return null;
    }

    @Override
    public void onExitModule() {

    }

    @Override
    public String getSdkInfo() {
        return null;
    }

    @Override
    public void setResultCallback(ULModuleBaseSdk.ResultCallback callback) {

    }

    @Override
    public ULModuleBaseSdk.PayAction getPayAction() {
        return null;
    }

    @Override
    public void onValueLoaded(JsonValue data) {

    }

    @Override
    public void onValueUpdated(JsonValue data) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void setStateCallback(ULModuleBaseSdk.StateCallback callback) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }
}
