/*
 * Keeps a live list of activities by listening to application lifecycle callbacks:
 * onActivityCreated adds an activity and onActivityDestroyed removes it, and every access is
 * locked on the list. init must run before any activity is created, because earlier ones are never
 * tracked. finishAll takes a snapshot of the list and empties it before finishing each entry.
 */
package com.rentarix.appstore.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.rentarix.appstore.global.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的 Activity：init() 之后应用里每个 Activity 创建时入栈、销毁时出栈。
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    /**
     * Creates the single shared instance lazily; the method is synchronized on the class, so
     * concurrent first calls still get the same object.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** 在 Application.onCreate 中调用：新进程里还没有 Activity */
    public void init() {
        // Clearing first drops any references left over from an earlier init/release cycle on this
        // shared object.
        synchronized (activities) {
            activities.clear();
        }
        AppContext.getInstance().registerActivityLifecycleCallbacks(this);
    }

    /** 在 Application.onTerminate 中调用 */
    public void release() {
        AppContext.getInstance().unregisterActivityLifecycleCallbacks(this);
        synchronized (activities) {
            activities.clear();
        }
    }

    public int getActivityCount() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public int size() {
        return getActivityCount();
    }

    /** 结束所有 Activity */
    public void finishAll() {
        List<Activity> copy;
        // The work is done on a copy so that finish() runs outside the lock; the later
        // onActivityDestroyed calls then find nothing to remove.
        synchronized (activities) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAll(Context context) {
        finishAll();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
