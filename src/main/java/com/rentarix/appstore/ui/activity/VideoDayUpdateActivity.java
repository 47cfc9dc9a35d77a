/*
 * Shows a three-column grid of daily new videos fetched page by page from a web API, with
 * pull-to-refresh and load-more. initWidget builds the list and adapter, then setupListeners
 * attaches the refresh and load-more handlers and starts the first load through
 * loadOrShowNoNetwork. Every load goes through requestVideoPage, whose callback replaces or
 * extends the shared videos list, advances pageIndex and uses the size of the last page to decide
 * whether more can be loaded. pageIndex and lastLoadCount are state shared between those handlers
 * and the callback.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.VideoDailyAdapter;
import com.rentarix.appstore.domain.VideoDailyNewBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDayUpdateActivity extends BaseActivity {
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_back)
    TextView mBack;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    private View headView;
    private ImageView headImage;

    /**
     * Next page to request: starts at 1, is reset to 1 by pull-to-refresh and becomes page + 1
     * after each parsed response, so after page 2 loads it is 3.
     */
    private int pageIndex = 1;
    /**
     * Item count of the page parsed in the current request, or -1 when none was parsed; onFinish
     * reads it and then resets it.
     */
    private int lastLoadCount = -1;
    private VideoDailyAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place, never
     * replaced.
     */
    private List<VideoDailyNewBean> videos;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_videodayupdate);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        headView = getLayoutInflater().inflate(R.layout.aty_videoupdate_head, null);
        headImage = (ImageView) headView.findViewById(R.id.iv_head);
        tvTitle.setText("每日上新");
        // videos and adapter must exist before setupListeners runs, because it ends by starting a
        // request whose callback fills videos and notifies adapter.
        videos = new ArrayList<>();
        EventTracker.trackEvent("categoryclick", "每日上新", "每日上新", "每日上新");
        mGvVideos.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoDailyAdapter(this, videos, "recommend", "", 0);
        mGvVideos.setAdapter(adapter);
        setupListeners();
        mGvVideos.setHasLoadMore(true);
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with a toast if still offline; it requests the current pageIndex, which
                // is not necessarily page 1.
                loadOrShowNoNetwork(true);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setupListeners() {
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout frame) {
                // Refresh restarts paging: page 1 is requested and its response clears the list
                // before adding items.
                pageIndex = 1;
                if (NetworkUtils2.isConnected()) {
                    requestVideoPage(1);
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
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
                    // Requests the page after the last one parsed, since pageIndex only advances
                    // on a parsed response.
                    requestVideoPage(pageIndex);
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // Initial load without a toast; offline with nothing loaded shows the no-network view
        // instead.
        loadOrShowNoNetwork(false);
    }

    @Override
    public void onResume() {
        // Redraws the grid each time the activity returns to the foreground, before the base class
        // handles onResume.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    public void loadOrShowNoNetwork(boolean isToast) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // emptyLayout is shown while a request runs and hidden again in onFinish.
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            requestVideoPage(pageIndex);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // The no-network view only takes over while nothing has been loaded yet, that is while
            // pageIndex is still 1.
            if (pageIndex == 1) nonetworkView.setVisibility(View.VISIBLE);
            if (isToast) {
                ToastUtils.show(getString(R.string.common_no_network));
            }
        }
    }

    public void requestVideoPage(final int page) {
        RequestParams params = createRequestParams("getdailynewprogram");
        // Page size of 18; onFinish compares lastLoadCount against this same number.
        params.addFormDataPart("per_page", 18);
        params.addFormDataPart("page", page);
        HttpRequest.get("http://api.video-store.example/api//api/v1/content/getdailynewprogram",
                params, new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only shown over an empty grid, so a refresh or load-more over existing
                        // items keeps them visible.
                        if (videos.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(StringResponse response) {
                        JSONObject json = null;
                        try {
                            // If the body is not valid JSON, json stays null and getString below
                            // throws, which lands in the second catch and shows the failure toast.
                            json = new JSONObject(response.getData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String resultset = json.getString("result_set");
                            List<VideoDailyNewBean> tempList = JsonUtils.fromJsonArray(resultset, VideoDailyNewBean[].class);
                            // Page 1 replaces the list; any later page is appended to it.
                            if (page == 1) {
                                videos.clear();
                            }
                            lastLoadCount = tempList.size();
                            videos.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            // pageIndex moves only here, so a failed load-more asks for the same
                            // page again next time.
                            pageIndex = page + 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(getString(R.string.connect_failuer_toast));
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // lastLoadCount is left untouched here, so onFinish still sees -1.
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike, so the loading view is hidden
                        // whatever the outcome.
                        emptyLayout.setVisibility(View.GONE);
                        mGvVideos.f();
                        if (page == 1) {
                            mPtrLayout.c();
                        } else {
                            mGvVideos.f();
                        }
                        // A page shorter than 18 items means there is nothing more to load
                        if (!NetworkUtils.isNetworkAvailable(VideoDayUpdateActivity.this)) {
                            mGvVideos.c();
                        } else if (lastLoadCount >= 0 && lastLoadCount < 18) {
                            mGvVideos.setHasLoadMore(false);
                        } else {
                            mGvVideos.setHasLoadMore(true);
                        }
                        // Reset so the next request is judged only by its own page.
                        lastLoadCount = -1;
                    }
                });
    }
}
