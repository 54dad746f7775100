/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.iap.api.bean;

public class Purchase {
    public static final int UNPAID = 0;
    public static final int PAID = 1;

    public final String orderId;
    public final String purchaseToken;
    public final int purchaseState;

    public Purchase(String orderId, String purchaseToken, int purchaseState) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ",purchaseState=" + purchaseState + "}";
    }
}
