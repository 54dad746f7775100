/*
 * Immutable pay item that GameSdkApi.doOnlinePay builds from the payInfo entry of a payId. Every
 * field is text, fields missing from the entry become empty strings, and extra holds the game's
 * userData.
 */
package pay;

/** A pay item of the SDK server: price in cents, as text. */
public class PayProduct {
    public final String payCode;
    public final String price;
    public final String productName;
    public final String extra;

    public PayProduct(String payCode, String price, String productName, String extra) {
        this.payCode = payCode;
        this.price = price;
        this.productName = productName;
        this.extra = extra;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtra() {
        return extra;
    }
}
