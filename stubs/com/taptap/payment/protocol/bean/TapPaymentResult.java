/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.protocol.bean;

public class TapPaymentResult {
    public final int responseCode;
    public final String message;

    public TapPaymentResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "TapPaymentResult{responseCode=" + responseCode + ",message=" + message + "}";
    }
}
