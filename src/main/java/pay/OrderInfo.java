/*
 * Immutable order record that a pay channel hands to its PayCallback. GameSdkApi.toResult reads
 * sdkOrderId, thirdOrderId and extra, and treats a null thirdOrderId as empty.
 */
package pay;

public class OrderInfo {
    public final String sdkOrderId;
    public final String thirdOrderId;
    public final String productName;
    public final String price;
    public final String extra;

    public OrderInfo(String sdkOrderId, String thirdOrderId, String productName, String price, String extra) {
        this.sdkOrderId = sdkOrderId;
        this.thirdOrderId = thirdOrderId;
        this.productName = productName;
        this.price = price;
        this.extra = extra;
    }
}
