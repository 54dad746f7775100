/*
 * Maps the store's purchase result onto the caller's PayCallback, for the order held by the
 * PaymentLimitCallback that launched the billing flow. A success also reports the integer price to
 * the compliance service through TapTapPay.submitPayment.
 */
package taptap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norrovia.base.Log2;

import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

public class PurchaseListener implements PurchaseUpdatedListener {
	public final PaymentLimitCallback paymentLimitCallback;

	public PurchaseListener(PaymentLimitCallback paymentLimitCallback) {
		this.paymentLimitCallback = paymentLimitCallback;
	}

	@Override
	public void onPurchaseUpdated(
			@NonNull TapPaymentResult result,
			@Nullable Purchase purchase
	) {
		Log2.info(TapTapPay.LOG_TAG, "onPurchaseUpdated:result=" + result);
		// Success needs both an OK response code and a purchase state equal to 1. An OK result
		// with any other state falls through to the failure branch, where the result's string form
		// becomes the failure message.
		if (result.getResponseCode() == TapPaymentResponseCode.OK &&
				purchase.getPurchaseState() == 1) {
			Log2.info(TapTapPay.LOG_TAG, "支付成功:" + purchase);
			paymentLimitCallback.payCallback.onSuccess(paymentLimitCallback.order);
			paymentLimitCallback.tapTapPay.submitPayment(paymentLimitCallback.price);
		} else if (result.getResponseCode() == TapPaymentResponseCode.USER_CANCELED) {
			Log2.warn(TapTapPay.LOG_TAG, "支付取消");
			paymentLimitCallback.payCallback.onCancel(paymentLimitCallback.order);
		} else {
			Log2.error(TapTapPay.LOG_TAG, "支付失败");
			paymentLimitCallback.payCallback.onFail(paymentLimitCallback.order, result.toString());
		}
	}
}
