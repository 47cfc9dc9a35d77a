/*
 * Base fragment that creates and binds its view through subclass hooks and later calls onDataReady
 * through a handler message. onCreateView runs createView, the ButterKnife binding, initViews and
 * afterViewCreated, in that order. It then gives ThreadPool.execute2 a runnable that sets
 * readyCallback and posts message 225809, and SupportReadyHandler turns that message into an
 * onDataReady call on its looper.
 */
package com.rentarix.appstore.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentarix.appstore.global.ThreadPool;

import java.lang.ref.SoftReference;

/**
 * Same lifecycle as BaseQuabevikFragment, without the tag and without the catch around setup. An
 * exception from a hook propagates out of onCreateView. onClick is left to subclasses.
 */
public abstract class BaseSupportFragment extends Fragment implements View.OnClickListener {

    private Unbinder unbinder;
    protected View rootView;

    /**
     * holds the fragment through a soft reference to prevent memory leaks
     */
    private static class SupportReadyHandler extends Handler {

        private final SoftReference<BaseSupportFragment> fragmentRef;

        SupportReadyHandler(BaseSupportFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseSupportFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 225809:
                    // When the soft reference has been cleared, the message is dropped rather than
                    // reaching a collected fragment.
                    if (fragment == null) {
                        return;
                    }
                    // run() assigns readyCallback before sending the message, so the default path
                    // finds it set; an overriding initReadyCallback must still assign it.
                    fragment.readyCallback.onReady();
                    break;
            }
        }
    }

    private interface SupportReadyCallback {
        void onReady();
    }

    private SupportReadyCallback readyCallback;

    /**
     * The handler is built together with the fragment, so it uses the looper of the constructing
     * thread.
     */
    private SupportReadyHandler handler = new SupportReadyHandler(this);

    protected void initReadyCallback() {
        readyCallback = new SupportReadyCallback() {
            @Override
            public void onReady() {
                onDataReady();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container, savedInstanceState);
        // Binding needs the root view from createView and must come before initViews, so the hooks
        // see bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        afterViewCreated(rootView);
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                initReadyCallback();
                // This code must match the case in SupportReadyHandler.handleMessage for
                // onDataReady to fire.
                handler.sendEmptyMessage(225809);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bindings from onCreateView; unbinder is only set there, so this relies on
        // onCreateView having run.
        unbinder.unbind();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called after the views are bound, before {@link #afterViewCreated(View)}.
     */
    protected void initViews() {

    }

    protected void afterViewCreated(View rootView) {

    }

    protected void onDataReady() {

    }

    public void onShown() {

    }
}
