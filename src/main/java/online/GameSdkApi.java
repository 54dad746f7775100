/*
 * Calls the SDK server for the online game. request() fills every body with the game and channel
 * ids, and with openId and token once a login is stored, then encrypts and posts it. doLogin runs
 * the named login channel first, then sends its login info to /login and keeps the answer in the
 * shared static loginResult. Later calls read their token and serverMode from loginResult, so they
 * carry no login fields until a login has succeeded. doOnlinePay fetches the pay info, hands the
 * item to the pay channel of the configured channel id, and turns the channel's OrderInfo into a
 * PayResult for the game.
 */
package online;

import cn.norrovia.base.Log2;
import cn.norrovia.base.ULConfig;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.JsonUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

import login.LoginCallback;
import login.LoginChannel;
import login.LoginManager;
import pay.OrderInfo;
import pay.PayChannel;
import pay.PayManager;
import pay.PayParams;
import pay.PayProduct;
import pay.ResultCallback;

/**
 * The online game's calls to the SDK server: each posts encrypted JSON to
 * ULConfig.getServerUrl() + a path and reads a JSON answer whose code 1 means success; any other
 * answer fails with its text.
 */
public class GameSdkApi {
    public static final String TAG = "GameSdkApi";
    /**
     * Holds the last login answer; each successful /login or /loginserver call replaces it. It is
     * null until then, and request() leaves out openId and token while it is null.
     */
    public static LoginResult loginResult;

    public static LoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * Falls back to 1 before any login, the same default LoginResult uses when the answer lacks
     * serverMode.
     */
    public static int getServerMode() {
        return loginResult != null ? loginResult.getServerMode() : 1;
    }

    /**
     * Changes the given body in place before sending, so the caller's JsonObject gains gameId,
     * channelId and, once logged in, openId and token. On code 1 the callback gets the whole
     * answer object; otherwise it gets the raw answer text.
     */
    public static void request(final String path, JsonObject body, final ResultCallback<JsonObject> callback) {
        body.set("gameId", ULConfig.getGameId());
        body.set("channelId", ULConfig.getChannelId());
        if (loginResult != null) {
            body.set("openId", loginResult.getOpenId());
            body.set("token", loginResult.getToken());
        }
        // The body goes out as ULTool-encrypted text, and the isEncrypt header marks it as
        // encrypted.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream;charset=utf-8");
        headers.put("isEncrypt", "1");
        HttpClient.Request request = new HttpClient.Request(
                ULConfig.getServerUrl() + path, headers, ULTool.encrypt(body.toString()), HttpClient.Method.POST);
        HttpClient.send(request, new HttpClient.Callback.JsonCallback() {
            @Override
            public void onResult(JsonValue data) {
                Log2.info(TAG, path + ":onResult:" + data);
                JsonObject answer = JsonUtils.asObject(data, null);
                // Only a code that reads as 1 succeeds, and the text "1" counts too because getInt
                // coerces strings. Code 0, a missing code, or an answer that yields no object all
                // fall to the default 0 and fail.
                if (JsonUtils.getInt(answer, "code", 0) == 1) {
                    callback.onSuccess(answer);
                } else {
                    // fail receives the whole answer text, not a single message field.
                    callback.fail(data.toString());
                }
            }

            @Override
            public void onError(String errorString) {
                Log2.warn(TAG, path + ":onError:" + errorString);
                callback.fail(errorString);
            }
        });
    }

    /** Logs in through the login channel method names, then at the SDK server. */
    public static void doLogin(final String method, final ApiCallback<LoginResult> callback) {
        // The method name picks the login channel. An unknown name fails at once with no request;
        // for example, method nope gives "login channel not found:nope".
        LoginChannel channel = LoginManager.getChannel(method);
        if (channel == null) {
            callback.fail("login channel not found:" + method);
            return;
        }
        channel.login(new LoginCallback<login.LoginResult>() {
            @Override
            public void success(login.LoginResult result) {
                JsonObject body = new JsonObject();
                body.set("method", method);
                // The channel's loginInfo string is sent exactly as the channel returned it.
                body.set("loginInfo", result.getLoginInfo());
                request("/login", body, new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        // Stored before the game's callback runs, so that callback and any request
                        // it makes already carry the new openId and token.
                        loginResult = new LoginResult(answer);
                        // Replaced on every successful login; an answer without rankIds leaves it
                        // null.
                        RankIdConfig.onlineIds = JsonUtils.getObject(answer, "rankIds", null);
                        callback.onSuccess(loginResult);
                        // Channel listeners hear of the login only after the game's callback, and
                        // only when the server confirmed it.
                        PayManager.notifyChannel(ULConfig.getChannelId());
                    }

                    @Override
                    public void fail(String msg) {
                        callback.fail(msg);
                    }
                });
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * The answer replaces loginResult, so openId, token and serverMode come from it afterwards.
     * The request carries openId and token only if an earlier login stored them.
     */
    public static void doLoginGameServer(int serverId, final ApiCallback<LoginResult> callback) {
        JsonObject body = new JsonObject();
        body.set("serverId", serverId);
        request("/loginserver", body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                loginResult = new LoginResult(answer);
                callback.onSuccess(loginResult);
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Hands back the answer's orderId, or an empty string when the key is missing even though code
     * was 1.
     */
    public static void doPreOrder(String payId, String userData, final ApiCallback<String> callback) {
        JsonObject body = new JsonObject();
        body.set("payId", payId);
        body.set("userData", userData);
        // Pay calls sit under /pay, so this posts to /pay/preorder.
        request(PayManager.getApiPath("/preorder"), body, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                callback.onSuccess(JsonUtils.getString(answer, "orderId", ""));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /** The pay items by payId, each with payCode, price and productName. */
    public static void doGetOnlinePayInfo(final ResultCallback<JsonObject> callback) {
        // Posts an empty body, which request() still fills with the ids and any login token.
        request(PayManager.getApiPath("/payinfo"), new JsonObject(), new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                // A successful answer without payInfo yields an empty object, not null.
                callback.onSuccess(JsonUtils.getObject(answer, "payInfo", new JsonObject()));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    public static void doGetGameNotice(final ApiCallback<JsonValue> callback) {
        request("/notice", new JsonObject(), new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                // Passes the notice value as it is; minimal-json's get returns null for a missing
                // key, so the callback can receive null.
                callback.onSuccess(answer.get("notice"));
            }

            @Override
            public void fail(String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Delegates the whole query to the pay channel of the configured channel id. The codes the
     * callback sees are that channel's, except -1 here when no channel is registered.
     */
    public static void doQueryOrder(String orderId, OrderQueryCallback callback) {
        PayChannel channel = PayManager.getChannel(ULConfig.getChannelId());
        if (channel == null) {
            callback.onResult(-1, "pay channel not found:" + ULConfig.getChannelId());
            return;
        }
        channel.queryOrder(orderId, callback);
    }

    /** Pays the pay item payId for the order through the channel; the result is never null. */
    public static void doOnlinePay(final String payId, final String orderId, final String userData, final PayCallback callback) {
        // Looked up once before the payinfo round trip; a missing channel is reported only after
        // payinfo succeeds.
        final PayChannel channel = PayManager.getChannel(ULConfig.getChannelId());
        // Used for failures before the channel runs: it keeps the given orderId and userData and
        // has an empty sessionId.
        final PayResult noPay = new PayResult(orderId, "", userData);
        doGetOnlinePayInfo(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject payInfo) {
                // The pay item is the payInfo entry keyed by payId; for example, payId "1" reads
                // payInfo["1"].
                JsonObject item = JsonUtils.getObject(payInfo, payId, null);
                if (channel == null || item == null) {
                    // A missing channel wins over a missing payId in the message.
                    callback.onFail(noPay, channel == null ? "pay channel not found" : "payId not found:" + payId);
                    return;
                }
                // Fields absent from the item become empty strings, and userData travels on as the
                // product's extra.
                PayProduct product = new PayProduct(
                        JsonUtils.getString(item, "payCode", ""),
                        JsonUtils.getString(item, "price", ""),
                        JsonUtils.getString(item, "productName", ""),
                        userData);
                // An empty token is sent if no login has happened yet.
                String token = loginResult != null ? loginResult.getToken() : "";
                // From here on, each PayResult is filled from the channel's OrderInfo, not from
                // the local orderId and userData.
                channel.pay(new PayParams(orderId, product, token), new pay.PayCallback() {
                    @Override
                    public void onSuccess(OrderInfo order) {
                        callback.onSuccess(toResult(order));
                    }

                    @Override
                    public void onCancel(OrderInfo order) {
                        callback.onCancel(toResult(order));
                    }

                    @Override
                    public void onFail(OrderInfo order, String msg) {
                        callback.onFail(toResult(order), msg);
                    }
                });
            }

            @Override
            public void fail(String msg) {
                callback.onFail(noPay, msg);
            }
        });
    }

    /**
     * Maps sdkOrderId to orderNo, thirdOrderId to sessionId (an empty string when null) and extra
     * to extra; order itself must not be null.
     */
    public static PayResult toResult(OrderInfo order) {
        return new PayResult(order.sdkOrderId, order.thirdOrderId != null ? order.thirdOrderId : "", order.extra);
    }
}
