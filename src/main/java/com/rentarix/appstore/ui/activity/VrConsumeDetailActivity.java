/*
 * Shows the logged-in user's VR coin history as a paged list with load-more. initWidget sets up
 * the list, divider and load-more listener, and initData sets the title, records an event and
 * fetches page 1 through loadHistory. Each load-more callback advances currentPage, and loadPage
 * appends the result through setItems. Both requests ask for 10 items per page, and any page
 * shorter than that turns load-more off. During the first load, no network, no login, an empty
 * first page or an error shows the no-record view.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.ConsumeHistoryAdapter;
import com.rentarix.appstore.domain.VrCoinHistoryItem;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.VrCoinConsumeHistoryListResponse;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.tools.EventTracker;
import com.rentarix.appstore.utils.NetworkUtils2;

import java.util.List;

public class VrConsumeDetailActivity extends TemplateActivity implements OnLoadMoreListener {

    @BindView(R.id.consume_recylerview)
    RecyclerViewFinal mConsumeRecyclerView;

    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;

    /**
     * One-based page number; it starts at 1 for the first load and is advanced before each
     * load-more request.
     */
    private int currentPage = 1;

    private ConsumeHistoryAdapter adapter;

    /**
     * Holds the first page returned by loadHistory, which is also the list handed to the adapter
     * built there.
     */
    List<VrCoinHistoryItem> historyItems;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_consume_detail);
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("明细");

        EventTracker.trackEvent("vrcoinbill", "", "", "");
        loadHistory();
    }

    private void loadHistory() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.common_no_network));
            showEmptyView();
            return;
        }
        if (!UserManager.isLoggedIn()) {
            showEmptyView();
            return;
        }
        RequestParams params = createRequestParams("getvrcoinhistorylist");
        params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());

        // This size must match the 10 in updateLoadMoreState, or pages will be judged wrongly as
        // the last one.
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", currentPage);

        HttpRequest.get("http://api.service.example/api//api/v1/store/recharge/getvrcoinhistorylist", params,
                new ApiResponseCallback<VrCoinConsumeHistoryListResponse>() {
                    @Override
                    public void onResponse(VrCoinConsumeHistoryListResponse response) {
                        mConsumeRecyclerView.f();
                        historyItems = response.getData();
                        // A null or empty first page shows the no-record view and leaves load-more
                        // as initWidget set it.
                        if ((historyItems != null && historyItems.size() == 0) || historyItems == null) {
                            showEmptyView();

                            return;
                        }
                        // For example, a first page of 7 items (fewer than 10) turns load-more
                        // off, while 10 items leaves it on.
                        updateLoadMoreState(historyItems);

                        // A new adapter replaces the one installed in initWidget, so the first
                        // page replaces rather than appends.
                        adapter = new ConsumeHistoryAdapter(VrConsumeDetailActivity.this, historyItems);
                        mConsumeRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorCode(int i, String msg) {
                        super.onErrorCode(i, msg);
                        mConsumeRecyclerView.f();
                        showEmptyView();
                        // Only a failed first load shows the no-record view; loadPage failures
                        // just toast and keep the items already shown.
                        ToastUtils.showToast("网络不稳定，获取消费明细失败");

                    }
                });

    }

    private void updateLoadMoreState(List<VrCoinHistoryItem> items) {
        // A page shorter than the page size means there is nothing more to load
        if ((items != null && items.size() < 10)) {
            mConsumeRecyclerView.setNoLoadMoreHideView(true);
            mConsumeRecyclerView.setHasLoadMore(false);
        }
    }

    private void showEmptyView() {
        mNoRecordLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mConsumeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ListDividerDecoration vd = new ListDividerDecoration();
        vd.setDividerColor(ContextCompat.getColor(this, R.color.color_eeeeee));
        mConsumeRecyclerView.addItemDecoration(vd);

        adapter = new ConsumeHistoryAdapter(this, historyItems);
        mConsumeRecyclerView.setAdapter(adapter);


        // Load-more starts on; only updateLoadMoreState turns it off, after a short page.
        mConsumeRecyclerView.setHasLoadMore(true);
        mConsumeRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    private void loadPage(int newPage) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.common_no_network));
            return;
        }

        RequestParams params = createRequestParams("getvrcoinhistorylist");
        // Here a logged-out user gets no toast and no empty view; the request is just not sent.
        if (!UserManager.isLoggedIn() || UserManager.getUserInfo() == null) {
            return;
        }
        params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());

        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", newPage);

        HttpRequest.get("http://api.service.example/api//api/v1/store/recharge/getvrcoinhistorylist", params,
                new ApiResponseCallback<VrCoinConsumeHistoryListResponse>() {
                    @Override
                    public void onResponse(VrCoinConsumeHistoryListResponse response) {
                        mConsumeRecyclerView.f();
                        setItems(response.getData());
                    }

                    @Override
                    public void onErrorCode(int i, String msg) {
                        super.onErrorCode(i, msg);
                        mConsumeRecyclerView.f();
                        ToastUtils.showToast("网络不稳定，获取消费明细失败");
                    }
                });

    }

    // Load-more callback: requests the next page
    @Override
    public void a() {
        // Pre-increment: starting from 1, the first load-more requests page 2, the next page 3.
        loadPage(++currentPage);
    }

    /**
     * If the last full page had exactly 10 items, the next request may return 0; that empty list
     * adds nothing but is under 10, so load-more is turned off. A null list adds nothing and
     * leaves load-more on.
     */
    void setItems(List<VrCoinHistoryItem> items) {
        if (items != null) {
            adapter.addItems(items);
        }
        updateLoadMoreState(items);
    }
}
