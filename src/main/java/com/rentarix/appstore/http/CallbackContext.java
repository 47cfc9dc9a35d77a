/*
 * Extends the okhttpfinal request-cycle context with a getter for an Android Context.
 */
package com.rentarix.appstore.http;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

public interface CallbackContext extends HttpCycleContext {
    Context getContext();
}
