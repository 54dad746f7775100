/*
 * Reports the game-side pay outcome, with a PayResult in place of the channel's OrderInfo.
 */
package online;

public interface PayCallback {
    void onSuccess(PayResult result);

    void onCancel(PayResult result);

    void onFail(PayResult result, String msg);
}
