/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.protocol.bean;

public class TapPaymentResponseCode {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
}
