/*
 * Bridges the game's online-play JSON commands to GameSdkApi and sends each outcome back over
 * JSON-RPC. handleCommand reads "cmd" and "data" and routes them to a handler. The handler pulls
 * "userData" and other fields, then calls an asynchronous GameSdkApi method. Its callback answers
 * through a static dispatch helper that forwards to an instance send method. That method builds
 * {code, msg, userData, ...} and posts it to the matching "/c/...Result" path. loadModuleConfig
 * must run before logins, since buildServerUrl joins the config host with the route that
 * loadModuleConfig reads.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.Log2;
import cn.norrovia.base.ULModule;
import cn.norrovia.base.ResultBuilder;
import cn.norrovia.base.ErrorLog;
import cn.norrovia.base.InfoLog;
import cn.norrovia.events.EventCenter;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.DialogUtil;
import cn.norrovia.utils.JsonUtils;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import online.ApiCallback;
import online.LoginResult;
import online.GameSdkApi;
import online.OrderQueryCallback;
import online.PayCallback;
import online.PayLogBuilder;
import online.PayResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ULModuleOnlineGame extends ULModule {
    public static final Log log = LogFactory.getLog(ULModuleOnlineGame.class);
    public static final String logTag = "ULOnlineGame";

    // 是否有提示
    public boolean promptEnabled = false;
    /**
     * Holds the server URL from buildServerUrl, stored on each successful online login or
     * game-server login; read and replaced through getGameServer and setGameServer.
     */
    public String gameServer = "";
    public String cachedValue = "";
    public String defaultId = "10001";
    /**
     * Route suffixes appended to ULConfig.getServerHost(); buildServerUrl picks one by server
     * mode, and all of them default to "" until loadModuleConfig reads the config.
     */
    public String serverRoute = "";
    public String reviewServerRoute = "";
    public String testServerRoute = "";
    /**
     * True only when ULConfig.getRunMode() is "999", as set in loadModuleConfig; it makes
     * showPrompt always show its dialog.
     */
    public boolean isTestMode;

    // 向游戏发送 在线游戏查询订单结果
    public final void handleQueryOrder(JsonObject jsonObject) {
        // The order id is captured only for the query; userData is final because the callback
        // echoes it back unchanged.
        String orderId = JsonUtils.getString(jsonObject, "orderId", "");
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        GameSdkApi.doQueryOrder(orderId, new OrderQueryCallback() {

            @Override
            public void onResult(int code, String msg) {
                Log2.info(logTag, String.format("onCmdOnlineQueryOrder:doQueryOrder.onResult:code=%d,msg=%s", code, msg));
                // Maps the SDK code onto the game's codes: 1 is reported with a fixed paid
                // message, 0 and -2 pass through with the SDK's message, and any other value such
                // as 5 or -3 collapses to -1.
                if (code == 1) {
                    dispatchQueryOrderResult(ULModuleOnlineGame.this, 1, "已支付", userData);
                } else if (code == 0) {
                    dispatchQueryOrderResult(ULModuleOnlineGame.this, 0, msg, userData);
                } else if (code == -2) {
                    dispatchQueryOrderResult(ULModuleOnlineGame.this, -2, msg, userData);
                } else {
                    dispatchQueryOrderResult(ULModuleOnlineGame.this, -1, msg, userData);
                }
            }
        });
    }

    // 向游戏发送 在线游戏查询订单结果回调
    public final void sendQueryOrderResult(int code, String msg, String userData) {
        // Starts from ResultBuilder's code/msg object and adds userData so the game can match this
        // answer to its request.
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        NorroViaManager.JsonRpcCall("/c/onlineQueryOrderResult", jsonObject);
    }

    /**
     * Static forwarders like this one let the anonymous callbacks reach the instance send methods
     * through ULModuleOnlineGame.this.
     */
    public static void dispatchQueryOrderResult(ULModuleOnlineGame self, int code, String msg, String userData) {
        self.sendQueryOrderResult(code, msg, userData);
    }

    // 向游戏发送 在线游戏支付结果
    public final void handleOnlinePay(final JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        final String payId = JsonUtils.getString(jsonObject, "payId", "");
        final String orderId = JsonUtils.getString(jsonObject, "orderId", "");
        final String requestId = JsonUtils.getString(jsonObject, "requestId", "");
        // openId and transNo come from the cached login result and fall back to "" when no login
        // has happened, so the pay log can still be built.
        LoginResult loginResult = GameSdkApi.getLoginResult();
        final String openId = loginResult != null ? loginResult.getOpenId() : "";
        final String transNo = loginResult != null ? loginResult.getTransNo() : "";

        // The request_pay log goes to ULAccountTask and sendPayLog before doOnlinePay is called,
        // so the request stage is always recorded, even if the SDK never answers.
        final JsonObject obj = PayLogBuilder.build("request_pay", payId, orderId, transNo, "", openId, "", ULModuleBaseSdk.PayStage.requestPay.name());
        ULAccountTask.onPayRequest(obj.toString());
        ULModuleBaseSdk.sendPayLog(jsonObject, obj);

        // Each outcome sends the game one code, then records a stage log: success is 1, cancel is
        // 2, fail is 0. The game always gets the request's orderId, even when PayResult reports a
        // different order number.
        GameSdkApi.doOnlinePay(payId, orderId, userData, new PayCallback() {
            @Override
            public void onSuccess(PayResult payResult) {
                Log2.info(logTag, "onCmdOnlinePay:doOnlinePay:success");
                // The game is answered first, before the event and the pay log. The pay log's
                // order number, session id and extra come from PayResult when payResult is present;
                // otherwise the request's orderId and empty strings are used.
                dispatchPayResult(ULModuleOnlineGame.this, 1, "支付成功", userData, requestId, payId, orderId);
                // Only the success path raises eventPaySuccessfully, and it passes the game's
                // original request object, not the SDK's PayResult.
                EventCenter.getInstance().dispatch("eventPaySuccessfully", jsonObject);
                final String orderNo = payResult != null ? payResult.getOrderNo() : orderId;
                final String sessionId = payResult != null ? payResult.getSessionId() : "";
                final JsonObject log = PayLogBuilder.build("pay_success", payId, orderNo, transNo, sessionId, openId, payResult != null ? payResult.getExtra() : "", ULModuleBaseSdk.PayStage.success.name());
                ULAccountTask.onPaySuccess(log.toString());
                ULModuleBaseSdk.sendPayLog(jsonObject, log);
            }

            @Override
            public void onCancel(PayResult payResult) {
                Log2.info(logTag, "onCmdOnlinePay:doOnlinePay:success");
                dispatchPayResult(ULModuleOnlineGame.this, 2, "支付取消", userData, requestId, payId, orderId);
                // Same fallback as on success: the order number and session id come from PayResult
                // when present, otherwise the request's orderId and "".
                final String orderNo = payResult != null ? payResult.getOrderNo() : orderId;
                final String sessionId = payResult != null ? payResult.getSessionId() : "";
                final JsonObject log = PayLogBuilder.build("pay_cancel", payId, orderNo, transNo, sessionId, openId, payResult != null ? payResult.getExtra() : "", ULModuleBaseSdk.PayStage.cancel.name());
                ULAccountTask.onPayCancel(log.toString());
                ULModuleBaseSdk.sendPayLog(jsonObject, log);
            }

            @Override
            public void onFail(PayResult payResult, String msg) {
                InfoLog.log("onCmdOnlinePay:doOnlinePay:fail:", msg, logTag);
                dispatchPayResult(ULModuleOnlineGame.this, 0, "支付失败", userData, requestId, payId, orderId);
                // The failure text goes to the game as a fixed message, but the SDK's msg is shown
                // to the player only when showPrompt decides a dialog is allowed.
                showPrompt(NorroVia.getCurrentActivity(), "支付失败:" + msg, null);
                final String orderNo = payResult != null ? payResult.getOrderNo() : orderId;
                final String sessionId = payResult != null ? payResult.getSessionId() : "";

                final JsonObject log = PayLogBuilder.build("pay_fail", payId, orderNo, transNo, sessionId, openId, payResult != null ? payResult.getExtra() : "", ULModuleBaseSdk.PayStage.failed.name());
                ULAccountTask.onPayFail(log.toString());
                ULModuleBaseSdk.sendPayLog(jsonObject, log);
            }
        });
    }

    /**
     * Echoes requestId, payId and orderId with the code so the game can tie the answer to the
     * purchase it started.
     */
    public final void sendOnlinePayResult(int code, String msg, String userData, String requestId, String payId, String orderId) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        jsonObject.set("requestId", requestId);
        jsonObject.set("payId", payId);
        jsonObject.set("orderId", orderId);
        NorroViaManager.JsonRpcCall("/c/onlinePayResult", jsonObject);
    }

    public static void dispatchPayResult(ULModuleOnlineGame self, int code, String msg, String userData, String requestId, String payId, String orderId) {
        self.sendOnlinePayResult(code, msg, userData, requestId, payId, orderId);
    }

    public final void handlePreOrder(JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        final String payId = JsonUtils.getString(jsonObject, "payId", "");
        // On success the SDK supplies the new order id; on failure the order id is passed as null,
        // so the result omits the orderId key instead of sending an empty one.
        GameSdkApi.doPreOrder(payId, userData, new ApiCallback<String>() {
            @Override
            public void onSuccess(String orderId) {
                InfoLog.log("onCmdOnlinePreOrder:doPreOrder:success:", orderId, logTag);
                dispatchPreOrderResult(ULModuleOnlineGame.this, 1, "预下单成功", userData, payId, orderId);
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("onCmdOnlinePreOrder:doPreOrder:fail:", msg, logTag);
                dispatchPreOrderResult(ULModuleOnlineGame.this, 0, msg, userData, payId, null);
            }
        });
    }

    public final void sendPreOrderResult(int code, String msg, String userData, String payId, String orderId) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        jsonObject.set("payId", payId);
        // Null means the pre-order failed, so the key is left out rather than set to a JSON null.
        if (orderId != null) {
            jsonObject.set("orderId", orderId);
        }
        NorroViaManager.JsonRpcCall("/c/onlinePreOrderResult", jsonObject);
    }

    public static void dispatchPreOrderResult(ULModuleOnlineGame self, int code, String msg, String userData, String payId, String orderId) {
        self.sendPreOrderResult(code, msg, userData, payId, orderId);
    }

    /**
     * Mode 2 selects the review route and mode 3 the test route; any other mode uses the default
     * route. For example, mode 2 with a review route "/review" yields host + "/review".
     */
    public final String buildServerUrl() {
        int mode = GameSdkApi.getServerMode();//服务器模式
        if (mode == 2) {
            return ULConfig.getServerHost() + reviewServerRoute;
        } else if (mode == 3) {
            return ULConfig.getServerHost() + testServerRoute;
        } else {
            return ULConfig.getServerHost() + serverRoute;
        }
    }
    public final void handleLoginGameServer(JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        // A missing serverId arrives as -1 and is passed to the SDK as is.
        int serverId = JsonUtils.getInt(jsonObject, "serverId", -1);
        GameSdkApi.doLoginGameServer(serverId, new ApiCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log2.info(logTag, "onCmdLoginGameServer:doLoginGameServer:success:" + loginResult.toString());
                String token = loginResult.getToken();
                // Keeps only the last 16 characters: a 40-character token becomes substring(24,
                // 40). A token of exactly 16 characters or fewer, or an empty one, becomes "".
                if (!TextUtils.isEmpty(token) && token.length() > 16) {
                    token = token.substring(token.length() - 16, token.length());
                } else {
                    token = "";
                }
                // Recomputed on every successful server login, so a change in server mode since
                // the first login is picked up here.
                gameServer = getServerUrl(ULModuleOnlineGame.this);
                JsonObject loginData = new JsonObject();
                loginData.set("gameId", ULConfig.getGameId());
                loginData.set("channelId", ULConfig.getChannelId());
                loginData.set("openId", loginResult.getOpenId());
                loginData.set("token", token);
                loginData.set("gameServer", gameServer);
                // Calls the instance method directly, unlike the failure path, which goes through
                // the static forwarder; both end in the same RPC.
                sendLoginGameServerResult(1, "登录游戏服务器成功", userData, loginData);

            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("onCmdLoginGameServer:doLoginGameServer:fail:", msg, logTag);
                try {
                    // The failure message may be a JSON body; if it parses to an object with
                    // "msg", that text replaces it. Otherwise, or if parsing throws, the raw
                    // message is kept.
                    msg = JsonUtils.getString(JsonUtils.asObject(JsonUtils.parse(msg), null), "msg", msg);
                } catch (Exception ignored) {
                }
                dispatchLoginGameServerResult(ULModuleOnlineGame.this, 0, msg, userData, null);
                // The game is answered before any prompt, so its result does not wait on the
                // dialog.
                showPrompt(NorroVia.getCurrentActivity(), msg, null);

            }
        });
    }

    public final void sendLoginGameServerResult(int code, String msg, String userData, JsonObject loginData) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        // loginData is present only on success; the failure path passes null, so the key is
        // omitted.
        if (loginData != null) jsonObject.set("loginData", loginData);
        NorroViaManager.sendJsonRpc("/c/loginGameServerResult", jsonObject, true);
    }

    public static String getServerUrl(ULModuleOnlineGame self) {
        return self.buildServerUrl();
    }

    public static String getGameServer(ULModuleOnlineGame self) {
        return self.gameServer;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static String setGameServer(ULModuleOnlineGame self, String gameServer) {
        self.gameServer = gameServer;
        return gameServer;
    }

    public static void dispatchLoginGameServerResult(ULModuleOnlineGame self, int code, String msg, String userData, JsonObject loginData) {
        self.sendLoginGameServerResult(code, msg, userData, loginData);
    }

    /**
     * Static entry to showPrompt for callers that hold only the module instance.
     */
    public static void dispatchShowPrompt(ULModuleOnlineGame self, Activity activity, String msg, DialogUtil.ClickListener listener) {
        self.showPrompt(activity, msg, listener);
    }

    public final void handleOnlineLogin(final JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        final String method = JsonUtils.getString(jsonObject, "method", "");
        // When 1, the game is asked to pick a server, so only the server list is sent and
        // loginData is skipped; any other value sends loginData built for the single configured
        // server.
        final int bMoreServer = JsonUtils.getInt(jsonObject, "bMoreServer", 0);
        GameSdkApi.doLogin(method, new ApiCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log2.info(logTag, "onCmdOnlineLogin:doLogin:success:" + loginResult.toString());

                String token = loginResult.getToken();
                // Same trimming as in handleLoginGameServer: the last 16 characters are kept,
                // otherwise "".
                if (!TextUtils.isEmpty(token) && token.length() > 16) {
                    token = token.substring(token.length() - 16, token.length());
                } else {
                    token = "";
                }
                // The server-mode notice is shown before the result is sent and before gameServer
                // is rebuilt.
                notifyServerMode(NorroVia.getCurrentActivity());
                gameServer = buildServerUrl();
                if (bMoreServer == 1) {
                    sendOnlineLoginResult(1, "登录成功", userData, null, loginResult.getServerList());
                } else {
                    JsonObject loginData = new JsonObject();
                    loginData.set("gameId", ULConfig.getGameId());
                    loginData.set("channelId", ULConfig.getChannelId());
                    loginData.set("openId", loginResult.getOpenId());
                    loginData.set("token", token);
                    loginData.set("gameServer", gameServer);
                    sendOnlineLoginResult(1, "登录成功", userData, loginData, null);

                }

                // Pay info is requested after every successful login, but its result is only
                // logged here; the game gets pay info through /c/getOnlinePayInfo.
                GameSdkApi.doGetOnlinePayInfo(new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject payInfo) {
                        Log2.info(logTag, "onCmdOnlineLogin:doGetOnlinePayInfo:success" + payInfo);
                    }

                    @Override
                    public void fail(String msg) {
                        ErrorLog.log("onCmdOnlineLogin:doGetOnlinePayInfo:fail:", msg, logTag);
                    }
                });
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("onCmdOnlineLogin:doLogin:fail:", msg,logTag);
                // Failure sends neither loginData nor a server list.
                dispatchOnlineLoginResult(ULModuleOnlineGame.this, 0, msg, userData, null, null);
            }
        });
    }

    public final void sendOnlineLoginResult(int code, String msg, String userData, JsonObject loginData, JsonArray serverList) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        // loginData and serverList are each added only when non-null; success paths set exactly
        // one of them.
        if (loginData != null) jsonObject.set("loginData", loginData);
        if (serverList != null) jsonObject.set("serverList", serverList);
        NorroViaManager.sendJsonRpc("/c/onlineLoginResult", jsonObject, true);
    }

    public static void dispatchOnlineLoginResult(ULModuleOnlineGame self, int code, String msg, String userData, JsonObject loginData, JsonArray serverList) {
        self.sendOnlineLoginResult(code, msg, userData, loginData, serverList);
    }

    @Override
    public void onInitModule() {
    }

    @Override
    public void afterInitModule() {
    }

    @Override
    public void onExitModule() {
    }

    @Override
    public void loadModuleConfig() {

        // All three routes default to "" when not configured, which makes buildServerUrl return
        // the bare server host.
        serverRoute = ULTool.getConfigString("s_sdk_online_game_server_route", "");//游戏服务器地址
        reviewServerRoute = ULTool.getConfigString("s_sdk_online_game_server_route_review", "");//审核服
        testServerRoute = ULTool.getConfigString("s_sdk_online_game_server_route_test", "");//测试服
        isTestMode = "999".equals(ULConfig.getRunMode());

        // SDK参数
        JsonObject jsonObject = NorroViaManager.sdkParams;
        jsonObject.set("isOnlineGame", true);
        jsonObject.set("isOnlineTestMode", isTestMode);
    }

    @Override
    public String callFunction(String func) {
        return "";
    }

    @Override
    public JsonObject addSdkParams(JsonObject jsonObject) {
        return null;
    }

    @Override
    public String handleCommand(String jsonEvent) {
        // Input that does not parse to a JSON object is ignored, and so are unknown commands; the
        // return value is "" in every case.
        JsonObject jsonObject = JsonUtils.asObject(JsonUtils.parse(jsonEvent), null);
        if (jsonObject != null) {
            String cmd = JsonUtils.getString(jsonObject, "cmd", "");
            JsonObject data = JsonUtils.getObject(jsonObject, "data", null);
            switch (cmd) {
                case "/c/onlineLogin":
                    handleOnlineLogin(data);
                    break;
                case "/c/onlinePreOrder":
                    handlePreOrder(data);
                    break;
                case "/c/onlinePay":
                    handleOnlinePay(data);
                    break;
                case "/c/onlineQueryOrder":
                    handleQueryOrder(data);
                    break;
                case "/c/loginGameServer":
                    handleLoginGameServer(data);
                    break;
                case "/c/getOnlinePayInfo":
                    handleOnlinePayInfo(data);
                    break;
                case "/c/getGameNotice":
                    handleGameNotice(data);
                    break;
                default:
                    break;
            }
        }
        return "";
    }

    // 在线游戏公告
    public final void handleGameNotice(JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        GameSdkApi.doGetGameNotice(new ApiCallback<JsonValue>() {
            @Override
            public void onSuccess(JsonValue jsonValue) {
                // The notice may be any JSON value, so it is stringified for the log and forwarded
                // as is.
                Log2.info(logTag, "onCmdGetGameNotice:doGetGameNotice:success:" + JsonUtils.stringify(jsonValue, ""));
                dispatchGameNoticeResult(ULModuleOnlineGame.this, 1, "获取游戏公告成功", userData, jsonValue);
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("onCmdGetGameNotice:doGetGameNotice:fail:", msg, logTag);
                dispatchGameNoticeResult(ULModuleOnlineGame.this, 0, msg, userData, null);
            }
        });
    }

    public final void sendGameNoticeResult(int code, String msg, String userData, JsonValue data) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        if (data != null) {
            jsonObject.set("data", data);
        }
        NorroViaManager.sendJsonRpc("/c/getGameNoticeResult", jsonObject, true);
    }

    public static void dispatchGameNoticeResult(ULModuleOnlineGame self, int code, String msg, String userData, JsonValue data) {
        self.sendGameNoticeResult(code, msg, userData, data);
    }

    // 向游戏发送 在线游戏计费点信息
    public final void handleOnlinePayInfo(final JsonObject jsonObject) {
        final String userData = JsonUtils.getString(jsonObject, "userData", "");
        GameSdkApi.doGetOnlinePayInfo(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject payInfo) {
                Log2.info(logTag, "onCmdGetOnlinePayInfo:doGetOnlinePayInfo:success:" + JsonUtils.stringify(payInfo, ""));
                dispatchPayInfoResult(ULModuleOnlineGame.this, 1, "获取计费点信息成功", userData, payInfo);
            }

            @Override
            public void fail(String msg) {
                ErrorLog.log("onCmdGetOnlinePayInfo.doGetOnlinePayInfo.fail:", msg, logTag);
                // The SDK's failure message is logged but replaced by a fixed text for the game,
                // and payInfo is left out.
                dispatchPayInfoResult(ULModuleOnlineGame.this, 0, "获取计费点信息失败", userData, null);
            }
        });
    }

    public final void sendPayInfoResult(int code, String msg, String userData, JsonObject payInfo) {
        JsonObject jsonObject = ResultBuilder.build("code", code, "msg", msg);
        jsonObject.set("userData", userData);
        if (payInfo != null) {
            jsonObject.set("payInfo", payInfo);
        }
        NorroViaManager.JsonRpcCall("/c/getOnlinePayInfoResult", jsonObject);
    }

    public static void dispatchPayInfoResult(ULModuleOnlineGame self, int code, String msg, String userData, JsonObject payInfo) {
        self.sendPayInfoResult(code, msg, userData, payInfo);
    }

    public final void showPrompt(Activity activity, String msg, DialogUtil.ClickListener listener) {
        int mode = GameSdkApi.getServerMode();
        // A dialog shows if any of the three conditions holds. Otherwise the listener, when given,
        // is called at once with null so the caller's follow-up still runs without a dialog.
        if (isTestMode || promptEnabled || mode == 3) {
            DialogUtil.getInstance().showMessageDialog(activity, msg, "知道了", listener);
        } else if (listener != null) {
            listener.onClick(null);
        }
    }

    //通知服务器模式----审核服、测试服
    public static void notifyServerMode(Activity activity) {
        showServerModeNotice(activity);
    }

    /**
     * Only modes 2 (review) and 3 (test) show a notice; the default server shows nothing.
     */
    public static void showServerModeNotice(Activity activity) {
        int mode = GameSdkApi.getServerMode();//服务器模式
        if (mode == 2) {
            DialogUtil.getInstance().showMessageDialog(activity, "您已进入审核服务器", "好的", null);
        } else if (mode == 3) {
            DialogUtil.getInstance().showMessageDialog(activity, "您已进入测试服务器", "好的", null);
        }

    }
}
