/* Stand-in for the TapTap SDK (not served by any registry here): plain local behaviour, see README. */
package com.taptap.payment.protocol.bean;

public class PaymentMethodBean {
    public enum Type {
    }
}
