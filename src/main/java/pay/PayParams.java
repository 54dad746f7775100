/*
 * Immutable request that PayChannel.pay receives: the SDK order id, the product to charge and the
 * login token. toString shows only the order id, payCode and price, and needs product to be
 * non-null.
 */
package pay;

public class PayParams {
    public final String sdkOrderId;
    public final PayProduct product;
    public final String token;

    public PayParams(String sdkOrderId, PayProduct product, String token) {
        this.sdkOrderId = sdkOrderId;
        this.product = product;
        this.token = token;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public PayProduct getProduct() {
        return product;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PayParams{sdkOrderId=" + sdkOrderId + ",payCode=" + product.payCode + ",price=" + product.price + "}";
    }
}
