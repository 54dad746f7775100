/*
 * Builds one flat JSON object from the pay-log fields and always sets all eight keys in a fixed
 * order, whatever their values.
 */
package online;

import com.eclipsesource.json.JsonObject;

public class PayLogBuilder {
    public static JsonObject build(String event, String payId, String orderNo, String transNo, String sessionId, String openId, String extra, String stage) {
        JsonObject log = new JsonObject();
        log.set("event", event);
        log.set("payId", payId);
        log.set("orderNo", orderNo);
        log.set("transNo", transNo);
        log.set("sessionId", sessionId);
        log.set("openId", openId);
        log.set("extra", extra);
        log.set("stage", stage);
        return log;
    }
}
