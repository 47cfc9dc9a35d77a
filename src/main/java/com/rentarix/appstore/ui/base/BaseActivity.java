/*
 * Base activity that fixes the creation order for subclasses and routes every click registered
 * with this listener to widgetClick. It also serves as the CallbackContext for requests that
 * ApiUtils creates with this activity. httpTaskKey ties those requests to the page's lifetime:
 * onDestroy unbinds ButterKnife and then removes the tasks stored under that key. changeFragment
 * tracks currentFragment so that one fragment is visible at a time.
 */
package com.rentarix.appstore.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.utils.ApiUtils;

/**
 * 所有页面的基类。onCreate 依次调用 setRootView（设置布局）→ 绑定 @BindView → initData → initWidget；
 * 点击统一交给 widgetClick；页面销毁时解除绑定并移除本页面的网络请求。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, CallbackContext {

    /**
     * Built from this instance's hashCode, so each page has its own key in HttpTaskHandler.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    private Unbinder unbinder;
    private BaseQuabevikFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the @BindView fields in
        // the content view; initWidget can then use those fields.
        setRootView();
        unbinder = ButterKnife.bind(this);
        initData();
        initWidget();
    }

    /**
     * 设置布局（setContentView）
     */
    public abstract void setRootView();

    /**
     * 绑定视图后、initWidget 之前：读取参数、准备数据
     */
    public void initData() {
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
    }

    /**
     * 点击事件：setOnClickListener(this) 的控件点击后到这里
     */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    /**
     * 生成请求参数
     *
     * @param methodName 接口方法名
     */
    protected RequestParams createRequestParams(String methodName) {
        return ApiUtils.createRequestParams(this, methodName);
    }

    protected RequestParams buildRequestParams(String methodName) {
        return createRequestParams(methodName);
    }

    protected RequestParams createParams(String methodName) {
        return createRequestParams(methodName);
    }

    protected RequestParams buildParams(String methodName) {
        return createRequestParams(methodName);
    }

    protected RequestParams getRequestParams(String methodName) {
        return createRequestParams(methodName);
    }

    /**
     * 在容器 resId 中显示 fragment 并隐藏当前的 fragment；fragment 以类名作 tag 只添加一次。
     */
    public void changeFragment(int resId, BaseQuabevikFragment fragment) {
        // Selecting the fragment that is already visible returns before any transaction is
        // started.
        if (fragment.equals(currentFragment)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(resId, fragment, fragment.getClass().getName());
        }
        // A newly added fragment is not hidden, so onShown fires only when a previously hidden
        // fragment is brought back, not on its first display.
        if (fragment.isHidden()) {
            transaction.show(fragment);
            fragment.onShown();
        }
        // On the first call currentFragment is null and nothing is hidden.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        HttpTaskHandler.getInstance().removeTask(httpTaskKey);
    }
}
