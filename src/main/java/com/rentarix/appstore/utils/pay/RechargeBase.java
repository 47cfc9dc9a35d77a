/*
 * Base class for payment-method recharges. Subclasses implement the package-private recharge, and
 * cancel aborts any in-flight recharge request by its URL. The constructor takes an activity but
 * keeps nothing, so each subclass stores its own reference.
 */
package com.rentarix.appstore.utils.pay;

import android.app.Activity;

import cn.finalteam.okhttpfinal.HttpRequest;

public abstract class RechargeBase {

    abstract void recharge(int priceId);

    public <T extends Activity> RechargeBase(T activity){

    }

    public void cancel() {
        // Both subclasses call this first from their own cancel.
        HttpRequest.cancel("http://api.appstore.example/api//api/v1/store/recharge/vrcoinrecharge1");
    }
}
