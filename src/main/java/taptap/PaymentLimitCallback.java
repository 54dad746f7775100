/*
 * Receives the result of the compliance payment-limit check and then either starts the store
 * billing flow or fails the order. It carries everything the purchase needs: the owning TapTapPay,
 * the cached product details, the account id, the caller's callback, the order and the integer
 * price. PurchaseListener later reads these through this object. Every path except an allowed
 * check ends in exactly one payCallback.onFail call for the order.
 */
package taptap;

import androidx.annotation.NonNull;

import cn.norrovia.base.Log2;
import cn.norrovia.base.NorroVia;

import com.taptap.payment.iap.api.BillingFlowParams;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import pay.OrderInfo;
import pay.PayCallback;

public class PaymentLimitCallback implements TapTapCallback<CheckPaymentResult> {
	/**
	 * PurchaseListener reads tapTapPay, payCallback, order and price from these fields once the
	 * purchase result arrives.
	 */
	public final TapTapPay tapTapPay;
	public final ProductDetails productDetails;
	public final String accountId;
	public final PayCallback payCallback;
	public final OrderInfo order;
	public final int price;

	public PaymentLimitCallback(
			TapTapPay tapTapPay,
			ProductDetails productDetails,
			String accountId,
			final PayCallback callback,
			final OrderInfo orderInfo,
			int price
	) {
		this.tapTapPay = tapTapPay;
		this.productDetails = productDetails;
		this.accountId = accountId;
		this.payCallback = callback;
		this.order = orderInfo;
		this.price = price;
	}

	@Override
	public void onSuccess(CheckPaymentResult checkPaymentResult) {
		Log2.info(TapTapPay.LOG_TAG, "doPay:checkPaymentLimit:" + checkPaymentResult);
		// A true status lets the purchase go ahead; a false status, a cancel or an error all fail
		// the order with a message naming which case occurred.
		if (checkPaymentResult.getStatus()) {
			BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
					.setProductDetails(productDetails)
					.build();
			// The account id set here is the PayParams token that doPay passed in.
			BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
					.setProductDetailsParams(productDetailsParams)
					.setObfuscatedAccountId(accountId)
					.build();
			TapPaymentResult tapPaymentResult = tapTapPay.iap.launchBillingFlow(NorroVia.getCurrentActivity(), billingFlowParams, new PurchaseListener(this));
			// Only logged; the order's outcome is reported later from PurchaseListener, which is
			// bound to this callback.
			Log2.info(TapTapPay.LOG_TAG, "doPay:result=" + tapPaymentResult);
		} else {
			String msg = "checkPaymentLimit:onSuccess:status=false";
			payCallback.onFail(order, msg);
		}
	}

	@Override
	public void onCancel() {
		Log2.info(TapTapPay.LOG_TAG, "doPay:checkPaymentLimit:onCancel");
		String msg = "checkPaymentLimit:onCancel";
		payCallback.onFail(order, msg);
	}

	@Override
	public void onFail(@NonNull TapTapException e) {
		Log2.error(TapTapPay.LOG_TAG, "doPay:checkPaymentLimit:onFail:" + e);
		String msg = "checkPaymentLimit:onFail:" + e;
		payCallback.onFail(order, msg);
	}
}
