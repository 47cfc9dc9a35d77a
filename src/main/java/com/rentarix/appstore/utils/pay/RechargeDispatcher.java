/*
 * Forwards a price id to the recharge it was built with and does nothing when that recharge is
 * null; being in the same package lets it call the package-private recharge method.
 */
package com.rentarix.appstore.utils.pay;

public final class RechargeDispatcher {
    private RechargeBase recharge;

    public RechargeDispatcher(RechargeBase recharge) {
        this.recharge = recharge;
    }

    public void dispatch(int priceId) {
        if(recharge == null) return;
        recharge.recharge(priceId);
    }
}
