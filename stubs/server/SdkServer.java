/*
 * Stand-in for the game's own SDK server (the server GameSdkApi, TapTapPay.queryOrder, pay logs
 * and login reports talk to), with the rank service (RankService) beside it, on the host and
 * port of the config's serverUrl. It answers from the request and its own small data; orders
 * stay unpaid, since it never sees a payment. See README.
 */
package server;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer implements HttpHandler {
    public static final JsonObject CONFIG = readConfig();
    public static final JsonObject PAY_INFO = Json.parse("{"
            + "\"1\":{\"payCode\":\"com.calronia.game304.gem60\",\"price\":\"600\",\"productName\":\"60钻石\"},"
            + "\"2\":{\"payCode\":\"com.calronia.game304.gem300\",\"price\":\"3000\",\"productName\":\"300钻石\"}}").asObject();
    public static final JsonArray SERVER_LIST = Json.parse(
            "[{\"serverId\":1,\"name\":\"一区\"},{\"serverId\":2,\"name\":\"二区\"}]").asArray();
    public static final JsonObject NOTICE = Json.parse("{\"title\":\"公告\",\"content\":\"欢迎来到游戏\"}").asObject();
    public static final JsonObject RANK_IDS = Json.parse("{\"1\":\"101\",\"2\":\"102\"}").asObject();

    public static HttpServer server;
    /** 1 main, 2 review, 3 test: the server mode logins answer with. */
    public static int serverMode = 1;
    public static final AtomicInteger counter = new AtomicInteger();
    public static final Map<String, String> orders = new HashMap<>();
    public static final List<JsonObject> payLogs = new ArrayList<>();
    public static final List<JsonObject> loginReports = new ArrayList<>();
    public static final RankService ranks = new RankService();

    public static synchronized void start() throws IOException {
        if (server == null) {
            URI uri = URI.create(CONFIG.getString("serverUrl", ""));
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", new SdkServer());
            server.start();
        }
    }

    public static JsonObject readConfig() {
        try (InputStream in = SdkServer.class.getClassLoader().getResourceAsStream("norrovia_config.json")) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).asObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what DataCipher sealed: the 12-byte IV, then AES-GCM with the config's key. */
    public static byte[] decrypt(byte[] sealed) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec key = new SecretKeySpec(CONFIG.getString("cipherKey", "").getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Arrays.copyOf(sealed, 12)));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("1".equals(exchange.getRequestHeaders().getFirst("isEncrypt"))) {
                body = decrypt(body);
            }
            String path = exchange.getRequestURI().getPath();
            if (path.contains("/rank/")) {
                answer = ranks.answer(path.substring(path.lastIndexOf('/') + 1), exchange.getRequestURI().getRawQuery(), body);
            } else {
                answer = answer(path, Json.parse(new String(body, StandardCharsets.UTF_8)).asObject());
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            answer = fail("bad request:" + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    public static JsonObject fail(String msg) {
        return new JsonObject().add("code", 0).add("msg", msg);
    }

    public synchronized JsonObject answer(String path, JsonObject request) {
        String sdk = URI.create(CONFIG.getString("serverUrl", "")).getPath();
        switch (path.substring(sdk.length())) {
            case "/login":
                String kid = Json.parse(request.getString("loginInfo", "{}")).asObject().getString("kid", "");
                return kid.isEmpty() ? fail("no access token") : login("tt_" + kid).add("rankIds", RANK_IDS);
            case "/loginserver":
                int serverId = request.getInt("serverId", -1);
                for (JsonValue entry : SERVER_LIST) {
                    if (entry.asObject().getInt("serverId", 0) == serverId) {
                        return login(request.getString("openId", ""));
                    }
                }
                return fail("服务器不存在:" + serverId);
            case "/pay/preorder":
                String payId = request.getString("payId", "");
                if (PAY_INFO.get(payId) == null) {
                    return fail("计费点不存在:" + payId);
                }
                String orderId = "O" + System.currentTimeMillis() + counter.incrementAndGet();
                orders.put(orderId, payId);
                return new JsonObject().add("code", 1).add("orderId", orderId);
            case "/pay/orderquery":
                String sdkOrderId = request.getString("sdkOrderId", "");
                if (!orders.containsKey(sdkOrderId)) {
                    return new JsonObject().add("code", -1).add("msg", "订单不存在:" + sdkOrderId);
                }
                JsonObject orderInfo = new JsonObject().add("orderId", sdkOrderId).add("payId", orders.get(sdkOrderId)).add("orderStatus", 0);
                return new JsonObject().add("code", 1).add("orderInfo", orderInfo);
            case "/pay/payinfo":
                return new JsonObject().add("code", 1).add("payInfo", PAY_INFO);
            case "/notice":
                return new JsonObject().add("code", 1).add("notice", NOTICE);
            case "/pay/paylog":
                payLogs.add(request);
                return new JsonObject().add("code", 1);
            case "/loginreport":
                loginReports.add(request);
                return new JsonObject().add("code", 1);
            default:
                return fail("unknown path:" + path);
        }
    }

    public static JsonObject login(String openId) {
        return new JsonObject().add("code", 1).add("openId", openId)
                .add("token", UUID.randomUUID().toString().replace("-", ""))
                .add("transNo", "T" + counter.incrementAndGet())
                .add("serverList", SERVER_LIST).add("serverMode", serverMode);
    }
}
