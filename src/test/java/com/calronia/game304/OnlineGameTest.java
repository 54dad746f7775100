/*
 * Robolectric tests of the online-game commands, each going through GameSdkApi to the local
 * SdkServer. They cover online login with and without a server list, server modes, game-server
 * login, pre-orders, order queries, pay info, notices and ignored input. Some tests point
 * serverUrl at port 9 of localhost, where the asserted -1 codes and failure messages show the
 * requests fail.
 */
package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import online.GameSdkApi;
import server.SdkServer;

import org.junit.Test;

public class OnlineGameTest extends SdkTestBase {
    @Test
    public void onlineLoginAnswersLoginDataOrServerList() {
        start();
        JsonObject result = onlineLogin("");
        assertEquals(1, result.getInt("code", 0));
        assertEquals("u", result.getString("userData", ""));
        JsonObject loginData = result.get("loginData").asObject();
        String token = GameSdkApi.getLoginResult().getToken();
        // The game receives only the last 16 characters of the stored SDK token.
        assertEquals(token.substring(token.length() - 16), loginData.getString("token", ""));
        assertEquals("304", loginData.getString("gameId", ""));
        assertEquals("taptap", loginData.getString("channelId", ""));
        // openId is expected as "tt_" followed by the TapTap access token's kid.
        assertEquals("tt_" + com.taptap.sdk.login.TapTapLogin.getCurrentTapAccount().getAccessToken().getKid(), loginData.getString("openId", ""));
        assertFalse(result.names().contains("serverList"));

        // With bMoreServer set, the answer carries SdkServer.SERVER_LIST instead of loginData.
        JsonObject more = onlineLogin(",\"bMoreServer\":1");
        assertEquals(SdkServer.SERVER_LIST, more.get("serverList"));
        assertFalse(more.names().contains("loginData"));

        // An unknown method fails in GameSdkApi.doLogin before any request is sent, and its
        // message reaches the game unchanged with code 0.
        send("/c/onlineLogin", "{\"userData\":\"u\",\"method\":\"nope\"}");
        JsonObject failed = answer("/c/onlineLoginResult");
        assertEquals(0, failed.getInt("code", 1));
        assertEquals("login channel not found:nope", failed.getString("msg", ""));
    }

    @Test
    public void serverModesPickRouteAndNotice() {
        start();
        String[] routes = {"/game", "/game-review", "/game-test"};
        String[] notices = {null, "您已进入审核服务器", "您已进入测试服务器"};
        // serverMode 1, 2 and 3 map in order to the three routes. Modes 2 and 3 also show their
        // notice dialog, while mode 1 shows none.
        for (int mode = 1; mode <= 3; mode++) {
            SdkServer.serverMode = mode;
            int dialogs = dialogCount();
            JsonObject loginData = onlineLogin("").get("loginData").asObject();
            assertEquals("http://127.0.0.1:18304" + routes[mode - 1], loginData.getString("gameServer", ""));
            if (notices[mode - 1] == null) {
                assertEquals(dialogs, dialogCount());
            } else {
                assertEquals(notices[mode - 1], LoginTest.latestDialogMessage());
            }
        }
    }

    @Test
    public void loginGameServer() {
        config().set("runMode", "999");
        start();
        onlineLogin("");
        JsonObject result = command("/c/loginGameServer", "{\"userData\":\"g\",\"serverId\":2}");
        assertEquals(1, result.getInt("code", 0));
        assertEquals(GameSdkApi.getLoginResult().getOpenId(), result.get("loginData").asObject().getString("openId", ""));
        int dialogs = dialogCount();
        // An unknown serverId yields code 0 with the server's message, plus one new dialog showing
        // the same text.
        JsonObject unknown = command("/c/loginGameServer", "{\"userData\":\"g\",\"serverId\":7}");
        assertEquals(0, unknown.getInt("code", 1));
        assertEquals("服务器不存在:7", unknown.getString("msg", ""));
        assertEquals(dialogs + 1, dialogCount());
        assertEquals("服务器不存在:7", LoginTest.latestDialogMessage());
    }

    @Test
    public void preOrder() {
        start();
        onlineLogin("");
        // A known payId creates an order that the server records; an unknown one fails, and its
        // answer has no orderId key.
        JsonObject order = command("/c/onlinePreOrder", "{\"userData\":\"p\",\"payId\":\"1\"}");
        assertEquals(1, order.getInt("code", 0));
        assertTrue(SdkServer.orders.containsKey(order.getString("orderId", "")));
        JsonObject unknown = command("/c/onlinePreOrder", "{\"userData\":\"p\",\"payId\":\"9\"}");
        assertEquals(0, unknown.getInt("code", 1));
        assertFalse(unknown.names().contains("orderId"));
    }

    @Test
    public void queryOrder() {
        start();
        onlineLogin("");
        String orderId = command("/c/onlinePreOrder", "{\"userData\":\"p\",\"payId\":\"1\"}").getString("orderId", "");
        // Query codes: 0 for a freshly pre-ordered, unpaid order, -2 for an unknown id, and -1
        // once serverUrl points at port 9.
        assertEquals(0, command("/c/onlineQueryOrder", "{\"userData\":\"q\",\"orderId\":\"" + orderId + "\"}").getInt("code", 9));
        assertEquals(-2, command("/c/onlineQueryOrder", "{\"userData\":\"q\",\"orderId\":\"X\"}").getInt("code", 9));
        NorroViaManager.config.set("serverUrl", "http://127.0.0.1:9/sdk");
        assertEquals(-1, command("/c/onlineQueryOrder", "{\"userData\":\"q\",\"orderId\":\"X\"}").getInt("code", 9));
    }

    @Test
    public void payInfo() {
        start();
        JsonObject result = command("/c/getOnlinePayInfo", "{\"userData\":\"i\"}");
        assertEquals(1, result.getInt("code", 0));
        assertEquals(SdkServer.PAY_INFO, result.get("payInfo"));
        NorroViaManager.config.set("serverUrl", "http://127.0.0.1:9/sdk");
        JsonObject failed = command("/c/getOnlinePayInfo", "{\"userData\":\"i\"}");
        assertEquals(0, failed.getInt("code", 1));
        // On failure the game sees a fixed message, not the error text that GameSdkApi passes on.
        assertEquals("获取计费点信息失败", failed.getString("msg", ""));
    }

    @Test
    public void gameNotice() {
        start();
        JsonObject result = command("/c/getGameNotice", "{\"userData\":\"n\"}");
        assertEquals(1, result.getInt("code", 0));
        // The notice comes back under the key data, not notice.
        assertEquals(SdkServer.NOTICE, result.get("data"));
    }

    @Test
    public void textThatIsNotACommandIsIgnored() {
        start();
        // Non-JSON text and an unknown command path both produce no answer.
        NorroViaManager.onGameCommand("not json");
        send("/c/noSuchCommand", "{\"userData\":\"x\"}");
        idle();
        assertTrue(answers.isEmpty());
    }
}
