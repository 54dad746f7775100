/*
 * Reports a pay outcome at channel level, each call carrying the channel's OrderInfo.
 */
package pay;

public interface PayCallback {
    void onSuccess(OrderInfo order);

    void onCancel(OrderInfo order);

    void onFail(OrderInfo order, String msg);
}
