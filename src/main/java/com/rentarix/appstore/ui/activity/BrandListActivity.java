/*
 * Shows one category's recommended items in a two-column grid, loaded page by page from a remote
 * list with pull-to-refresh and load-more. initWidget reads the title, category code and id from
 * the intent extras and builds the adapter over videoList. It then calls initListeners, which
 * wires the refresh listener (always page 1) and the load-more listener (pageNumber) and triggers
 * the first load. loadRecommendPage asks for 12 items per page. Its callback replaces or appends
 * items, advances pageNumber, and at the end uses lastLoadCount to decide whether more pages
 * exist.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.BrandAdapter;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.GridSpaceItemDecoration;
import com.rentarix.appstore.ui.view.MyGridLayoutManager;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandListActivity extends TemplateActivity {

    private List<HomeRecommendBean> videoList;
    private BrandAdapter adapter;
    /**
     * The next page to request. Refresh resets it to 1, and each successful response sets it to
     * the loaded page plus one.
     */
    private int pageNumber = 1;
    /**
     * onStart sets it to -1 and onFinish sets it to 0, so only a response parsed in between gives
     * the end-of-data check a real count.
     */
    private int lastLoadCount = 0;//上次加载的数量，如果小于每页的数量，说明没有更多数据了。
    private String categoryCode;
    private int brandId;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_brandlist);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // getExtras() must not be null here, so the starting intent has to carry "titlename",
        // "code" and "id". A missing "id" reads as 0.
        String titleName = getIntent().getExtras().getString("titlename");
        categoryCode = getIntent().getExtras().getString("code");
        brandId = getIntent().getExtras().getInt("id");
        titleText.setText(titleName);
        videoList = new ArrayList<>();
        mGvVideos.setLayoutManager(new MyGridLayoutManager(this, 2));
        mGvVideos.addItemDecoration(new GridSpaceItemDecoration(2, 6, false));
        // The adapter holds videoList itself, so later loads change that list in place and only
        // notify the adapter.
        adapter = new BrandAdapter(this, videoList,"recommend","1",brandId);
        mGvVideos.setAdapter(adapter);
        // Load-more starts enabled, and onFinish turns it off once a page comes back short.
        mGvVideos.setHasLoadMore(true);
        initListeners();
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes a retry while offline show a toast, unlike the silent first
                // load.
                loadWithNetworkCheck(true);
            }
        });
    }

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;

    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;

    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    public void initListeners(){
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout frame) {
                // The reset happens even when offline, so a load-more after a failed refresh
                // requests page 1 and its response replaces the list.
                pageNumber = 1;
                if (NetworkUtils2.isConnected()) {
                    loadRecommendPage(1);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {
                    // 加载更多.
                    loadRecommendPage(pageNumber);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // First load, with no toast if the network is missing.
        loadWithNetworkCheck(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The no-network view appears only while pageNumber is 1. For example, offline at page 3 keeps
     * the already loaded items visible.
     */
    public void loadWithNetworkCheck(boolean showToast){
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadRecommendPage(pageNumber);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (pageNumber==1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showToast){
                ToastUtils.showToast(getString(R.string.common_no_network));
                mPtrLayout.c();
                mGvVideos.f();
            }
        }
    }

    public void loadRecommendPage(final int page){
        RequestParams params = buildRequestParams("getrecommendcontentlist");
        params.addFormDataPart("code", categoryCode);
        // This page size must match the 12 in onFinish's end-of-data test.
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/getrecommendcontentlist", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                lastLoadCount = -1;
                // The placeholder shows only when there is nothing to display yet.
                if (videoList.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                JSONObject data = null;
                try {
                    // If parsing fails, data stays null.
                    data = new JSONObject(response.getData());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    assert data != null;
                    List<HomeRecommendBean> responseList = JsonUtils.fromJsonArray(data.getString("result_set"), HomeRecommendBean[].class);
                    // The list is cleared only after result_set has parsed, so a failed refresh
                    // keeps the old items.
                    if (page == 1) {
                        videoList.clear();
                    }
                    assert responseList != null;
                    lastLoadCount = responseList.size();
                    videoList.addAll(responseList);
                    adapter.notifyDataSetChanged();
                    // For example, a response for page 2 sets pageNumber to 3, so the next
                    // load-more asks for page 3.
                    pageNumber = page + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure pageNumber is unchanged and lastLoadCount stays -1, so the same
                    // page is requested again.
                    ToastUtils.showToast(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The placeholder is hidden whether the request succeeded or failed.
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvVideos.f();//RecyclerView的加载更多完成。
                }
                if (!NetworkUtils.isNetworkAvailable(BrandListActivity.this)) {
                    mGvVideos.c();
                } else if (lastLoadCount >= 0 && lastLoadCount < 12) {
                    mGvVideos.setNoLoadMoreHideView(false);
                    mGvVideos.setHasLoadMore(false);
                } else {
                    mGvVideos.setHasLoadMore(true);
                }
                // Reset so that a stale count cannot affect the next request.
                lastLoadCount = 0;
            }
        });
    }
}
