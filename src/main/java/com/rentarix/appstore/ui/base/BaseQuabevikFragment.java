/*
 * Base fragment that builds its view through subclass hooks, binds it with ButterKnife, and later
 * fires onDataReady by way of a Handler message. onCreateView calls createView, binds the view,
 * then runs initViews and afterViewCreated, in that order. It then hands ThreadPool.execute2 a
 * runnable that installs readyCallback and posts message 225809; handleMessage turns that message
 * into an onDataReady call on the handler's looper. The fragment keeps one string tag, read and
 * written through setFragmentTag/getFragmentTag, and every alias setter and getter below goes
 * through that pair, so a subclass that overrides the pair redirects all of them.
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

import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.utils.ApiUtils;

import java.lang.ref.SoftReference;

public abstract class BaseQuabevikFragment extends Fragment implements View.OnClickListener {

    private Unbinder unbinder;
    protected View rootView;

    //自身的标识
    private String tag;

    /**
     * Returns the tag it was given, so a caller can store it and use it in one expression.
     */
    public String setFragmentTag(String tag) {
        this.tag = tag;
        return this.tag;
    }

    public String getFragmentTag() {
        return tag;
    }

    // 以下是同一个标识（菜单编码、列表类型）在各页面里的名字，都存取 setFragmentTag/getFragmentTag 的值
    public void setTag(String tag) {
        setFragmentTag(tag);
    }

    public void setMenuCode(String menuCode) {
        setFragmentTag(menuCode);
    }

    public String getMenuCode() {
        return getFragmentTag();
    }

    public String getMenuTag() {
        return getFragmentTag();
    }

    public String getTypeTag() {
        return getFragmentTag();
    }

    public String getTagValue() {
        return getFragmentTag();
    }


    /**
     * Holds the fragment through a soft reference, so a queued message does not keep the fragment
     * strongly reachable; if the reference has been cleared, the message is dropped.
     */
    private static class QuabevikReadyHandler extends Handler {

        private final SoftReference<BaseQuabevikFragment> fragmentRef;

        QuabevikReadyHandler(BaseQuabevikFragment fragment) {
            this.fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseQuabevikFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 225809:
                    // The referent may be gone by the time the message is delivered, and returning
                    // here avoids calling into a collected fragment.
                    if (fragment == null) {
                        return;
                    }
                    // run() calls initReadyCallback before sending the message, so the default
                    // path finds readyCallback assigned here.
                    fragment.readyCallback.onReady();
                    break;
            }
        }
    }

    private interface QuabevikReadyCallback {
        void onReady();
    }

    private QuabevikReadyCallback readyCallback;

    /**
     * The handler is created during construction, so it binds to the looper of the thread that
     * constructs the fragment, and onDataReady runs there.
     */
    private QuabevikReadyHandler handler = new QuabevikReadyHandler(this);

    /**
     * Subclasses may override this, but an override must still assign readyCallback, because
     * handleMessage calls it directly.
     */
    protected void initReadyCallback() {
        readyCallback = new QuabevikReadyCallback() {
            @Override
            public void onReady() {
                onDataReady();
            }
        };
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView, and relies on onCreateView having assigned
        // unbinder.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An exception from createView or from any hook is printed and swallowed, so rootView is
        // still returned. If createView threw, rootView keeps its earlier value, which is null on
        // first creation.
        try {
            rootView = createView(inflater, container, savedInstanceState);
            // Binding needs the view from createView and must run before initViews, so the hooks
            // see bound fields.
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            afterViewCreated(rootView);
            ThreadPool.execute2(new Runnable() {
                @Override
                public void run() {
                    initReadyCallback();
                    // This code must match the case in QuabevikReadyHandler.handleMessage, or
                    // onDataReady is never called.
                    handler.sendEmptyMessage(225809);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * 生成请求参数
     *
     * @param methodName 方法名
     * @return 请求参数
     */
    protected RequestParams buildParams(String methodName) {
        // buildRequestParams and createParams below are aliases that return this same result for a
        // given method name.
        return ApiUtils.createRequestParams(methodName);
    }

    protected RequestParams buildRequestParams(String methodName) {
        return buildParams(methodName);
    }

    protected RequestParams createParams(String methodName) {
        return buildParams(methodName);
    }

    /**
     * 创建fragment的view
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState bundle
     * @return fragment的view
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * onCreateView后初始化view中的各种控件
     */
    protected void initViews() {

    }

    /**
     * view创建后调用
     *
     * @param rootView 控件view
     */
    protected void afterViewCreated(View rootView) {

    }

    /**
     * 处理点击事件，fragment如果加了点击事件也可以在此方法中处理，类似于:
     * <pre>
     * view.setOnClickListener(this);
     * </pre>
     *
     * @param v view
     */
    protected void handleClick(View v) {

    }

    /**
     * Fragment OnShown
     */
    public void onShown() {

    }

    /**
     * 后台任务完成后在主线程的回调
     */
    protected void onDataReady() {

    }

}
