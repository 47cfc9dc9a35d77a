/*
 * Shows toasts from any thread. Every alias ends in show(Context, CharSequence, int), which
 * switches to the application context. On the main thread it shows the toast at once; on any other
 * thread it posts the toast to a handler bound to the main looper. Only the showLong methods use
 * LENGTH_LONG; every other name is short. The handler is created on the first call from a
 * background thread and then kept in a static field.
 */
package com.rentarix.appstore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rentarix.appstore.global.AppContext;

/**
 * 提示。所有方法最终都走 {@link #show(Context, CharSequence, int)}：非主线程调用时切到主线程显示。
 */
public class ToastUtils {

    /**
     * Stays null until the first call from a thread other than the main thread.
     */
    private static Handler mainHandler;

    public static void show(final Context context, final CharSequence text, final int duration) {
        // A null context or null text does nothing, silently.
        if (context == null || text == null) {
            return;
        }
        // The application context keeps a posted runnable from holding an Activity. If
        // getApplicationContext returns null, the given context is used instead.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Toast needs a Looper thread, so a toast requested on the main thread is shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Text and duration are final, so the runnable shows exactly what was requested.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        show(AppContext.getAppContext(), text);
    }

    /**
     * The context must not be null here, because getString runs before show's null check.
     */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * From here on, every name forwards to show with the short duration, except the showLong pair.
     */
    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }

    public static void showShortToast(String text) {
        show(text);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(String text) {
        // Uses the application context from AppContext.
        showLong(AppContext.getAppContext(), text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToastWithContext(Context context, String text) {
        show(context, text);
    }

    public static void showWithContext(Context context, String text) {
        show(context, text);
    }

    public static void showContextToast(Context context, String text) {
        show(context, text);
    }

    public static void showInContext(Context context, String text) {
        show(context, text);
    }

    public static void showOn(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(String text) {
        show(text);
    }

    public static void showErrorToast(String text) {
        show(text);
    }

    public static void showWarning(String text) {
        show(text);
    }

    public static void showNotice(String text) {
        show(text);
    }

    public static void showOnUiThread(String text) {
        show(text);
    }

    public static void showInBackground(String text) {
        // Does the same as show(String); the switch to the main thread happens inside show.
        show(text);
    }
}
