/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.iap.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * In-app billing. Product details come back for every id asked. A billing flow ends, on the main
 * thread, with its purchase unpaid: only a test may set nextOutcome to "paid" or "cancel" for the
 * next flow. Finishing a purchase succeeds.
 */
public class TapTapIAP {
    public static String nextOutcome = "unpaid";
    public static final List<BillingFlowParams> billingFlows = new ArrayList<>();
    public static final List<String> finishedOrders = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public TapTapIAP build() {
            return new TapTapIAP();
        }
    }

    /**
     * Here the listener runs at once on the calling thread, before the method returns; the real
     * SDK answers later, after asking the store.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        listener.onProductDetailsResponse(new TapPaymentResult(TapPaymentResponseCode.OK, "ok"), details, new ArrayList<String>());
    }

    public TapPaymentResult launchBillingFlow(Activity activity, BillingFlowParams params, final PurchaseUpdatedListener listener) {
        final String outcome = nextOutcome;
        nextOutcome = "unpaid";
        billingFlows.add(params);
        final Purchase purchase = new Purchase("tap" + UUID.randomUUID(), UUID.randomUUID().toString(),
                "paid".equals(outcome) ? Purchase.PAID : Purchase.UNPAID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(outcome)) {
                    listener.onPurchaseUpdated(new TapPaymentResult(TapPaymentResponseCode.USER_CANCELED, "canceled"), null);
                } else {
                    listener.onPurchaseUpdated(new TapPaymentResult(TapPaymentResponseCode.OK, "ok"), purchase);
                }
            }
        });
        return new TapPaymentResult(TapPaymentResponseCode.OK, "launched");
    }

    /**
     * Here the listener runs at once and the purchase always comes back PAID; the real SDK answers
     * after the store confirms.
     */
    public void finishPurchaseAsync(FinishPurchaseParams params, FinishPurchaseResponseListener listener) {
        finishedOrders.add(params.id);
        listener.onFinishPurchaseResponse(new TapPaymentResult(TapPaymentResponseCode.OK, "finished"),
                new Purchase(params.id, params.purchaseToken, Purchase.PAID));
    }
}
