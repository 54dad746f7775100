/*
 * Immutable pay outcome for the game. In GameSdkApi, orderNo holds the SDK order id, sessionId the
 * third-party order id or an empty string, and extra the userData.
 */
package online;

public class PayResult {
    public final String orderNo;
    public final String sessionId;
    public final String extra;

    public PayResult(String orderNo, String sessionId, String extra) {
        this.orderNo = orderNo;
        this.sessionId = sessionId;
        this.extra = extra;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExtra() {
        return extra;
    }
}
