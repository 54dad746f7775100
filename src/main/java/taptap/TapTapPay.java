/*
 * Connects TapTap in-app purchases to the PayManager framework. It builds the IAP client,
 * registers a pay channel when the SDK params mark the game as online, and caches store product
 * details keyed by product id. Products load only once payInfo arrives, after the channel listener
 * fires and PayManager returns the online pay info; until then the cache is empty and every
 * payment fails at once. A payment goes from doPay through the compliance limit check in
 * PaymentLimitCallback and the billing flow in PurchaseListener to submitPayment.
 */
package taptap;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norrovia.base.Log2;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.NorroVia;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ErrorLog;
import cn.norrovia.utils.HttpClient;
import cn.norrovia.utils.JsonUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.taptap.payment.iap.api.FinishPurchaseParams;
import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.QueryProductDetailsParams;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.ChannelResult;
import pay.OrderInfo;
import pay.PayCallback;
import pay.PayChannel;
import pay.PayManager;
import pay.PayParams;
import pay.PayProduct;
import pay.QueryOrderCallback;
import pay.ResultCallback;

import kotlinx.serialization.json.JsonElement;

public class TapTapPay {
	public static final String LOG_TAG = "ULTaptapPay";
	public static final String PAY_CHANNEL = "taptap";
	public static final String CHANNEL_ID = "taptap";
	public static final String CHANNEL_NAME = "TapTap支付";

	public TapTapIAP iap;
	/**
	 * Maps product id to details. queryProductList fills it asynchronously and only ever adds to
	 * it, and doPay looks up the payCode here.
	 */
	public final Map<String, ProductDetails> productDetails = new HashMap<>();
	public TapTapLoginHandler loginHandler;
	/**
	 * Online pay info from PayManager: each member's value is an object whose payCode names a
	 * store product. It stays null until the channel listener's success path sets it.
	 */
	public JsonObject payInfo;

	public TapTapPay(TapTapLoginHandler loginHandler) {
		this.loginHandler = loginHandler;
		initialize();
	}


	/**
	 * Runs from the constructor, so payInfo is still null and this first queryProductList call
	 * only logs a warning. Products are really loaded after the online pay info is fetched. Unless
	 * isOnlineGame is true, no channel is registered and nothing ever loads products.
	 */
	public final void initialize() {
		iap = TapTapIAP.newBuilder().build();
		queryProductList();
		final boolean isOnlineGame = JsonUtils.getBoolean(NorroViaManager.sdkParams, "isOnlineGame", false);
		if (isOnlineGame) {//注册在线支付
			PayManager.registerChannel(new PayChannel(CHANNEL_ID, CHANNEL_NAME, CHANNEL_ID, "CNY", 0) {
				@Override
				public void pay(PayParams payParams, PayCallback payCallback) {
					Log2.info(LOG_TAG, "ULTaptapPay:doPay:" + payParams);
					TapTapPay.this.pay(payParams, payCallback);
				}

				@Override
				public void queryOrder(String thirdOrderId, QueryOrderCallback callback) {
					TapTapPay.this.queryOrder(thirdOrderId, "", callback);
				}

			});
			// When the channel reports success, the online pay info is fetched and stored in
			// payInfo, and then products are queried again. A channel failure is ignored.
			PayManager.addChannelListener(CHANNEL_ID, new ResultCallback<ChannelResult>() {
				@Override
				public void onSuccess(ChannelResult channelResult) {
					PayManager.getOnlinePayInfo(new ResultCallback<JsonObject>() {
						@Override
						public void onSuccess(JsonObject data) {
							Log2.info(LOG_TAG, "init.doGetOnlinePayInfo:" + data);
							payInfo = data;
							queryProductList();
						}

						@Override
						public void fail(String msg) {
							// A failure to get pay info is only logged, leaving payInfo and the
							// product cache as they were.
							ErrorLog.log("init.doGetOnlinePayInfo:" +
									"fail:", msg, LOG_TAG);
						}
					});
				}

				@Override
				public void fail(String msg) {
				}
			});
		}
	}

	/**
	 * Builds one inapp product query for each payInfo entry that has a non-empty payCode, then
	 * merges the returned details into the cache. Example: entries a with payCode p1 and b without
	 * a payCode yield a single query for p1.
	 */
	public void queryProductList() {
		if (payInfo == null) {
			Log2.warn(LOG_TAG, "queryProductList:payInfo is null");
			return;
		}
		List<QueryProductDetailsParams.Product> productIdList = new ArrayList<>();
		for (JsonObject.Member member : payInfo) {
			JsonObject jsonObject = JsonUtils.asObject(member.getValue(), null);
			String payCode = JsonUtils.getString(jsonObject, "payCode", "");
			if (TextUtils.isEmpty(payCode)) {
				continue;
			}
			QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
					.setProductId(payCode)
					.setProductType("inapp")
					.build();
			productIdList.add(product);
		}
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productIdList)
				.build();

		iap.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(
					@NonNull TapPaymentResult tapPaymentResult,
					@Nullable List<ProductDetails> list,
					@Nullable List<String> unavailableIds
			) {
				Log2.info(LOG_TAG, "onProductDetailsResponse:" + list);
				// A null list leaves the cache unchanged, and unavailable ids are ignored. Details
				// with the same product id overwrite the earlier entry.
				if (list != null) {
					for (ProductDetails details : list) {
						productDetails.put(details.getProductId(), details);
					}
				}
			}
		});
	}

	/**
	 * Entry point from the registered channel. It unpacks the order id, product and token; the
	 * token later becomes the billing flow's account id.
	 */
	public void pay(PayParams payParams, final PayCallback callback) {
		String sdkOrderId = payParams.getSdkOrderId();
		PayProduct product = payParams.getProduct();
		String token = payParams.getToken();
		doPay(sdkOrderId, product, token, callback);
	}

	public void doPay(
			final String sdkOrderId,
			final PayProduct product,
			final String token,
			final PayCallback callback
	) {
		// The OrderInfo is built before any check so that every failure callback can name the
		// order.
		final OrderInfo orderInfo = new OrderInfo(sdkOrderId, null, product.getProductName(), product.getPrice(), product.getExtra());
		// Checks run in this order: empty cache, empty payCode, unknown payCode, then unparsable
		// price. Each one reports onFail and returns before any compliance call.
		if (productDetails.size() == 0) {
			String msg = "不存在任何渠道商品配置";
			callback.onFail(orderInfo, msg);
			return;
		}
		final String payCode = product.getPayCode();
		if (TextUtils.isEmpty(payCode)) {
			String msg = "payCode不能为空";
			callback.onFail(orderInfo, msg);
			return;
		}
		final ProductDetails productDetails = this.productDetails.get(payCode);
		if (productDetails == null) {
			String msg = "未找到payCode对应的商品信息:" + payCode;
			callback.onFail(orderInfo, msg);
			return;
		}
		// The price string must be a plain integer: "600" parses to 600, while "6.00" or an empty
		// string throws and fails the order.
		String priceStr = product.getPrice();
		int price;
		try {
			price = Integer.parseInt(priceStr);
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "商品价格异常:" + priceStr;
			callback.onFail(orderInfo, msg);
			return;
		}
		// The compliance check gets the same integer price that PaymentLimitCallback later passes
		// to submitPayment after a successful purchase.
		TapTapCompliance.checkPaymentLimit(
				NorroVia.getCurrentActivity(),
				price,
				new PaymentLimitCallback(
						this,
						productDetails,
						token,
						callback,
						orderInfo,
						price
				)
		);
	}


	/**
	 * Asks the game server for an order's state and reports an int code. It gives 1 when the
	 * server returns code 1 with orderStatus 1, and 0 for code 1 with any other status. It gives
	 * -2 for server code -1, and -1 for any other code, a network error or an empty thirdOrderId.
	 * A null callback is accepted and simply receives nothing.
	 */
	public void queryOrder(String thirdOrderId, String queryData, final QueryOrderCallback callback) {
		if (TextUtils.isEmpty(thirdOrderId)) {
			if (callback != null) {
				callback.onResult(-1, "orderId不能为空");
			}
			return;
		}

		// queryData is placed as a JSON string under orderId, and the whole message is encrypted
		// before sending; the isEncrypt header marks the body as encrypted.
		final JsonObject jsonObject = new JsonObject();
		jsonObject.set("orderId", queryData);

		JsonObject httpMessageJsonObject = new JsonObject();
		httpMessageJsonObject.set("channel", PAY_CHANNEL);
		httpMessageJsonObject.set("gameId", ULConfig.getGameId());
		httpMessageJsonObject.set("sdkOrderId", thirdOrderId);
		httpMessageJsonObject.set("queryData", jsonObject.toString());

		final byte[] postData = ULTool.encrypt(httpMessageJsonObject.toString());

		String url = ULConfig.getServerUrl() + PayManager.getApiPath("/orderquery");
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/octet-stream;charset=utf-8");
		headers.put("isEncrypt", "1");

		HttpClient.Request request =
				new HttpClient.Request(
						url, headers, postData, HttpClient.Method.POST);

		HttpClient.send(
				request, new HttpClient.Callback.JsonCallback() {
					@Override
					public void onResult(JsonValue data) {
						Log2.info(LOG_TAG, "doQueryOrder.doRequest.onResult:" + JsonUtils.stringify(data, ""));
						JsonObject jsonObject = JsonUtils.asObject(data, null);
						// A response without a code field reads as 0 and so reports -1.
						int code = JsonUtils.getInt(jsonObject, "code", 0);
						int orderState = 0;
						if (code == 1) {
							final JsonObject orderInfo = JsonUtils.getObject(jsonObject, "orderInfo", null);
							orderState = JsonUtils.getInt(orderInfo, "orderStatus", 0);
							if (orderState == 1) {
								if (callback != null) {
									callback.onResult(1, JsonUtils.stringify(data, ""));
								}
							} else {
								if (callback != null) {
									callback.onResult(0, JsonUtils.stringify(data, ""));
								}
							}
						} else {
							if (code == -1) {
								if (callback != null) {
									callback.onResult(-2, JsonUtils.stringify(data, ""));
								}
							} else {
								if (callback != null) {
									callback.onResult(-1, JsonUtils.stringify(data, ""));
								}
							}
						}
					}

					@Override
					public void onError(String errorString) {
						if (callback != null) {
							callback.onResult(-1, errorString);
						}
					}
				}
		);
	}


	/**
	 * Reports a completed payment amount to the compliance service. The results are only logged,
	 * so a failure here does not change the order already reported as successful.
	 */
	public void submitPayment(int payPrice) {
		TapTapCompliance.submitPayment(payPrice, new TapTapCallback<JsonElement>() {
			@Override
			public void onSuccess(JsonElement jsonObject) {
				Log2.info(LOG_TAG, "submitPayment:onSuccess:" + jsonObject);
			}

			@Override
			public void onCancel() {
				Log2.info(LOG_TAG, "submitPayment:onCancel");
			}

			@Override
			public void onFail(@NonNull TapTapException e) {
				Log2.error(LOG_TAG, "onFail:" + e);
			}
		});
	}

	/**
	 * Builds finish parameters from the purchase's order id and purchase token and sends them
	 * asynchronously; the response is only logged.
	 */
	public void finishPurchase(Purchase purchase) {
		FinishPurchaseParams params = FinishPurchaseParams.newBuilder()
				.setId(purchase.getOrderId())
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();

		iap.finishPurchaseAsync(params, new FinishPurchaseResponseListener() {
			@Override
			public void onFinishPurchaseResponse(@NonNull TapPaymentResult tapPaymentResult, @Nullable Purchase purchase) {
				Log2.info(LOG_TAG, "onFinishPurchaseResponse:" + tapPaymentResult);
			}
		});
	}

}
