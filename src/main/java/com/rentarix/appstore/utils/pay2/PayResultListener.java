/*
 * Callbacks through which PayManager reports each payment outcome with the order-stamped config.
 */
package com.rentarix.appstore.utils.pay2;

public interface PayResultListener {
    void onPaySuccess(PayConfig payConfig);
    void onPayFailure(PayConfig payConfig, int type);
    void onPayCancel(PayConfig payConfig);
    void onPayPending(PayConfig payConfig);
}
