/*
 * Fragment base that exposes a per-instance HTTP task key and swaps fragments inside a container.
 * getHttpTaskKey hands the key to requests, and onDestroy removes the tasks filed under it. The
 * tag pair is redirected to a separate field. switchFragment hides the current fragment, adds or
 * shows the new one and remembers it in currentFragment.
 */
package com.rentarix.appstore.ui.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.rentarix.appstore.http.CallbackContext;

public abstract class OkHttpBaseFragment extends BaseQuabevikFragment implements CallbackContext {
    /**
     * The key is built from hashCode, so each instance gets its own key; for example, hash 12345
     * gives HttpTaskKey_12345.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * After the base teardown, removes the HTTP tasks registered under this instance's key, so
     * their callbacks no longer run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束回调
        HttpTaskHandler.getInstance().removeTask(httpTaskKey);
    }


    private String tag2;
    private BaseQuabevikFragment currentFragment;

    /**
     * Overrides the base pair, so every tag alias in BaseQuabevikFragment reads and writes tag2
     * instead of the base field.
     */
    @Override
    public String setFragmentTag(String tag2) {
        this.tag2 = tag2;
        return tag2;
    }

    @Override
    public String getFragmentTag() {
        return tag2;
    }

    public void switchFragment(int resId, BaseQuabevikFragment fragment) {
        // Switching to the fragment that is already current does nothing.
        if (fragment.equals(currentFragment)) {
            return;
        }

        // Uses the manager that holds this fragment, not its child manager.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Queues hiding of the current fragment; on the first switch currentFragment is null and
        // nothing is hidden.
        hideFragment(transaction, currentFragment);

        if (!fragment.isAdded()) {
            // The fragment is added with its class name as the tag. A freshly added fragment is
            // not hidden, so onShown below fires only when an earlier, hidden fragment comes back.
            transaction.add(resId, fragment, fragment.getClass().getName());
        }

        if (fragment.isHidden()) {
            transaction.show(fragment);
            fragment.onShown();
        }

        if (currentFragment != null && currentFragment.isVisible()) {
            transaction.hide(currentFragment);
        }

        // Updated before commit, so the next call compares against the new fragment.
        currentFragment = fragment;

        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction, BaseQuabevikFragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }
}
