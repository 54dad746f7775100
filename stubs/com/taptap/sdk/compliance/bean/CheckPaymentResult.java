/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {
    public final boolean status;

    public CheckPaymentResult(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CheckPaymentResult{status=" + status + "}";
    }
}
