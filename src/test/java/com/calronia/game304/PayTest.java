package com.calronia.game304;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.events.EventCenter;
import cn.norrovia.events.EventData;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.module.sdk.ULTaptap;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.sdk.compliance.TapTapCompliance;

import java.util.ArrayList;
import java.util.List;

import online.GameSdkApi;
import pay.OrderInfo;
import pay.PayCallback;
import pay.PayManager;
import pay.PayProduct;
import pay.QueryOrderCallback;
import server.SdkServer;
import taptap.TapTapPay;

import org.junit.Test;

public class PayTest extends SdkTestBase {
    /**
     * The recorder callbacks fill this list in call order. doPayChecks reads it by index, so it
     * relies on one entry per doPay call.
     */
    final List<String> results = new ArrayList<>();

    /**
     * Casts module 0, so it relies on the shipped module order with ULTaptap first, which
     * StartTest checks.
     */
    TapTapPay tapClient() {
        return ((ULTaptap) NorroViaManager.modules.get(0)).tapTapPay;
    }

    /**
     * The product list fills some time after the login answer, so this waits for both products.
     * Otherwise doPay would still see no channel products, as in the first call in doPayChecks.
     */
    void onlineLogin() {
        onlineLogin("");
        await(() -> tapClient().productDetails.size() == 2);
    }

    JsonObject pay(String outcome) {
        TapTapIAP.nextOutcome = outcome;
        send("/c/onlinePreOrder", "{\"userData\":\"u\",\"payId\":\"1\"}");
        String orderId = answer("/c/onlinePreOrderResult").getString("orderId", "");
        send("/c/onlinePay", "{\"userData\":\"u\",\"payId\":\"1\",\"orderId\":\"" + orderId + "\",\"requestId\":\"r\"}");
        JsonObject result = answer("/c/onlinePayResult");
        assertEquals(orderId, result.getString("orderId", ""));
        return result;
    }

    /**
     * Success and cancel are recorded as fixed words, while a failure records its message. This
     * lets checks compare failure texts directly.
     */
    PayCallback recorder() {
        return new PayCallback() {
            @Override
            public void onSuccess(OrderInfo order) {
                results.add("success");
            }

            @Override
            public void onCancel(OrderInfo order) {
                results.add("cancel");
            }

            @Override
            public void onFail(OrderInfo order, String msg) {
                results.add(msg);
            }
        };
    }

    @Test
    public void channelIsRegisteredOnlyForTheOnlineGame() {
        start();
        assertNotNull(PayManager.getChannel("taptap"));
        PayManager.channels.clear();
        JsonArray modules = new JsonArray().add("cn.norrovia.module.sdk.ULTaptap").add("cn.norrovia.module.sdk.ULRankList");
        config().set("modules", modules);
        launch();
        assertNull(PayManager.getChannel("taptap"));
    }

    @Test
    public void onlineLoginFillsTheProductList() {
        start();
        onlineLogin();
        // productDetails is keyed by product id, and each entry gives back that same id.
        assertEquals("com.calronia.game304.gem60", tapClient().productDetails.get("com.calronia.game304.gem60").getProductId());
        assertTrue(tapClient().productDetails.containsKey("com.calronia.game304.gem300"));
    }

    @Test
    public void payThroughTheChannel() {
        start();
        onlineLogin();
        final List<Object> paidEvents = new ArrayList<>();
        // Records each successful-payment event so the number of paid orders can be counted.
        EventCenter.getInstance().addListener("eventPaySuccessfully", 0, new EventData.Listener() {
            @Override
            public void onEvent(EventData ed) {
                paidEvents.add(ed.data);
            }
        });
        // The expected codes are 0 for unpaid and 2 for cancel. Neither may fire the paid event or
        // submit a payment to compliance.
        assertEquals(0, pay("unpaid").getInt("code", -1));
        assertEquals(2, pay("cancel").getInt("code", -1));
        assertTrue(paidEvents.isEmpty());
        assertTrue(TapTapCompliance.submittedPayments.isEmpty());
        // Only the paid purchase gives code 1. It brings exactly one event and one compliance
        // submission of 600.
        JsonObject paid = pay("paid");
        assertEquals(1, paid.getInt("code", -1));
        assertEquals("支付成功", paid.getString("msg", ""));
        assertEquals(1, paidEvents.size());
        assertEquals(600, (int) TapTapCompliance.submittedPayments.get(0));
        assertEquals(GameSdkApi.getLoginResult().getToken(), TapTapIAP.billingFlows.get(0).obfuscatedAccountId);
        // Three payments each log a requestPay stage plus a result stage, which makes six logs;
        // the unpaid one is expected to log "failed". The logs reach the server asynchronously, so
        // the test waits for them.
        await(() -> SdkServer.payLogs.size() == 6);
        List<String> stages = new ArrayList<>();
        for (JsonObject log : SdkServer.payLogs) {
            stages.add(log.get("log").asObject().getString("stage", ""));
        }
        assertEquals(3, java.util.Collections.frequency(stages, "requestPay"));
        assertTrue(stages.containsAll(java.util.Arrays.asList("failed", "cancel", "success")));
        assertEquals(6, ULAccountTask.payEvents.size());
        assertTrue(ULAccountTask.payEvents.get(5).startsWith("success:"));
    }

    @Test
    public void doPayChecks() {
        start();
        TapTapPay pay = tapClient();
        pay.doPay("o", new PayProduct("com.calronia.game304.gem60", "600", "gem", ""), "t", recorder());
        onlineLogin();
        pay.doPay("o", new PayProduct("", "600", "gem", ""), "t", recorder());
        pay.doPay("o", new PayProduct("nope", "600", "gem", ""), "t", recorder());
        pay.doPay("o", new PayProduct("com.calronia.game304.gem60", "6.5", "gem", ""), "t", recorder());
        for (String limit : new String[] {"refuse", "cancel", "fail"}) {
            TapTapCompliance.nextLimit = limit;
            pay.doPay("o", new PayProduct("com.calronia.game304.gem60", "600", "gem", ""), "t", recorder());
        }
        assertEquals("不存在任何渠道商品配置", results.get(0));
        assertEquals("payCode不能为空", results.get(1));
        assertEquals("未找到payCode对应的商品信息:nope", results.get(2));
        assertEquals("商品价格异常:6.5", results.get(3));
        assertEquals("checkPaymentLimit:onSuccess:status=false", results.get(4));
        assertEquals("checkPaymentLimit:onCancel", results.get(5));
        assertTrue(results.get(6).startsWith("checkPaymentLimit:onFail:"));
        assertTrue(TapTapIAP.billingFlows.isEmpty());
    }

    @Test
    public void orderQueryMapsTheServerAnswer() {
        start();
        onlineLogin();
        final List<String> codes = new ArrayList<>();
        QueryOrderCallback callback = new QueryOrderCallback() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code + ":" + msg);
            }
        };
        // Pre-ordering payId 2 creates an order that the server knows, for the known-order query.
        send("/c/onlinePreOrder", "{\"userData\":\"u\",\"payId\":\"2\"}");
        String orderId = answer("/c/onlinePreOrderResult").getString("orderId", "");
        tapClient().queryOrder("", "", callback);
        tapClient().queryOrder(orderId, "", callback);
        await(() -> codes.size() == 2);
        tapClient().queryOrder("unknown", "", callback);
        await(() -> codes.size() == 3);
        NorroViaManager.config.set("serverUrl", "http://127.0.0.1:9/sdk");
        tapClient().queryOrder(orderId, "", callback);
        await(() -> codes.size() == 4);
        assertEquals("-1:orderId不能为空", codes.get(0));
        assertTrue(codes.get(1), codes.get(1).startsWith("0:") && codes.get(1).contains(orderId));
        assertTrue(codes.get(2).startsWith("-2:"));
        assertTrue(codes.get(3).startsWith("-1:java.net.ConnectException"));
    }

    @Test
    public void finishPurchaseIsAnswered() {
        start();
        tapClient().finishPurchase(new Purchase("order-9", "token-9", Purchase.PAID));
        assertEquals("order-9", TapTapIAP.finishedOrders.get(0));
    }
}
