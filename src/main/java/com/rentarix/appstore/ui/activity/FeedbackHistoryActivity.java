/*
 * Shows the logged-in user's feedback history in a list anchored to the bottom, filled page by
 * page from the getfeedbacklistnew endpoint. initData wires the adapter to a list and loads,
 * onResume resets to page 1 and reloads, and a pull on the refresh layout fetches the next page
 * after 300 ms. Each page is reversed and inserted at the top, so older entries pile up above
 * newer ones. The feedback button opens FeedbackActivity for a logged-in user and LoginActivity
 * otherwise.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.FeedbackAdapter;
import com.rentarix.appstore.domain.FeedbackDataHeadBean;
import com.rentarix.appstore.domain.FeedbackListBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.FeedBackHistoryListResponse;
import com.rentarix.appstore.ui.view.FreshLayout;
import com.rentarix.appstore.ui.view.LoadMoreHelper;
import com.rentarix.appstore.ui.view.UpMoreListView;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackHistoryActivity extends TemplateActivity {
    @BindView(R.id.lslistview)
    UpMoreListView mCollectListView;
    @BindView(R.id.freshlayout)
    FreshLayout mFreshLayout;
    @BindView(R.id.fendback_tv)
    TextView mFeedback;
    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;

    /**
     * Passed to FeedbackAdapter and changed in place; each change is followed by
     * notifyDataSetChanged.
     */
    private List<FeedbackListBean> feedbackList;

    private FeedbackAdapter feedbackAdapter;
    /**
     * One-based page sent with each request; a pull raises it, onResume resets it to 1, and a
     * failed later page lowers it back.
     */
    private int page = 1;
    private LoadMoreHelper loadMoreHelper;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feedback_history);
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("意见反馈");
        rightText.setVisibility(View.GONE);
        // The right text is hidden, though its click still maps to the help page in widgetClick.
        rightText.setText("常见问题");
        feedbackList = new ArrayList<>();
        feedbackAdapter = new FeedbackAdapter(this,feedbackList,mCollectListView,mNoRecordLl);
        mCollectListView.setAdapter(feedbackAdapter);
        // The list is still empty here, so this selects position -1; stackFromBottom keeps items
        // pinned to the bottom as earlier pages arrive above.
        mCollectListView.setSelection(feedbackList.size() - 1);
        mCollectListView.setStackFromBottom(true);

        loadFeedbackList();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        mFeedback.setOnClickListener(this);
        rightText.setOnClickListener(this);
        mFreshLayout.setOnFreshListener(new FreshLayout.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits 300 ms and then asks for the next page, so each pull fetches older entries
                // instead of reloading page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = page+1;
                        loadFeedbackList();
                    }
                },300);
            }
        });

        // The load-more callback only calls finishLoadMore and requests no data; new pages come
        // only from the refresh listener above.
        loadMoreHelper = new LoadMoreHelper(10, mCollectListView, this, new LoadMoreHelper.LoadMoreCallback() {
            @Override
            public void onLoadMore() {

                loadMoreHelper.finishLoadMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example after FeedbackActivity closes,
        // rebuilding the list from page 1.
        page = 1;
        loadFeedbackList();
    }

    @Override
    public void widgetClick(final View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.fendback_tv:
                // Submitting needs a login; otherwise LoginActivity is started for a result with
                // request code 0.
                if(UserManager.isLoggedIn()){
                    startActivity(new Intent(this, FeedbackActivity.class));
                }else{
                    ActivityUtils.startActivityForResult(FeedbackHistoryActivity.this,
                            LoginActivity.class, 0);
                }

                break;

            case R.id.tv_right:
                Intent intent = new Intent();
                intent.setClass(this, H5InviteWebActivity.class);
                intent.putExtra("com.rentarix.appstore.BRANCH_URL", "http://res.help-pages.example/h5/qusetion/index.html");
                intent.putExtra("isReportListPage", true);
                startActivity(intent);
                break;
        }
    }


    private void loadFeedbackList() {
        final User user = UserManager.getUser();
        // With no network, or with no user id, nothing is requested and the empty-state layout is
        // shown; the current list is not cleared.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.common_no_network));
            showNoRecord();
            return;
        }
        if (user != null && user.getUser_id()!=null) {
            RequestParams params = createParams("getfeedbacklistnew");
            if (user != null) {
                params.addFormDataPart("tel", user.getTel());
                params.addFormDataPart("user_id", user.getUser_id());
            } else {
                params.addFormDataPart("user_id", "");
                params.addFormDataPart("tel", "");
            }
            // Each page holds 8 entries.
            params.addFormDataPart("per_page",8);
            params.addFormDataPart("page",page);
            HttpRequest.get("https://api.appstore.example/api//api/v1/member/getfeedbacklistnew", params, new ApiResponseCallback<FeedBackHistoryListResponse>() {
                @Override
                public void onResponse(FeedBackHistoryListResponse response) {
                    mFreshLayout.startRefresh();
                    // Page 1 replaces the list; later pages add to it.
                    if(page == 1){
                        feedbackList.clear();
                    }
                    FeedbackDataHeadBean data = response.getData();
                    List<FeedbackListBean> feedbackListBeans = data.getResult_set();
                    // Reversing and then inserting at index 0: with [A, B] shown and a response of
                    // [C, D], the list becomes [D, C, A, B].
                    Collections.reverse(feedbackListBeans);
                    feedbackList.addAll(0,feedbackListBeans);
                    if (null == feedbackList || feedbackList.size() == 0) {
                        mNoRecordLl.setVisibility(View.VISIBLE);
                    } else {
                        mNoRecordLl.setVisibility(View.GONE);
                        feedbackAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onErrorCode(int errorCode, String msg) {
                    super.onErrorCode(errorCode, msg);
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    if(page == 1){
                        mFreshLayout.startRefresh();
                    }else{
                        // A failed later page rolls page back by one, so the next pull asks for
                        // the same page again.
                        page--;
                        loadMoreHelper.finishLoadMore();
                    }

                }
            });
        } else {
            showNoRecord();
        }
    }

    private void showNoRecord() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }
}
