/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.iap.api;

public class FinishPurchaseParams {
    public String id;
    public String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public final FinishPurchaseParams params = new FinishPurchaseParams();

        public Builder setId(String id) {
            params.id = id;
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public FinishPurchaseParams build() {
            return params;
        }
    }
}
