/*
 * Lists the current user's game purchase records in pages of 15 inside the hosting
 * PayRecordActivity, with pull-to-refresh and load-more. afterViewCreated builds the adapter over
 * gameRecords, registers the listeners and starts the first load through checkNetworkAndLoad.
 * Refresh always asks for page 1, while load-more and a tap on the no-network view ask for page.
 * loadRecords parses each response, replaces the list for page 1 or appends to it otherwise, and
 * sets page to the next number; its onFinish uses lastLoadCount to choose the end-of-list call.
 */
package com.rentarix.appstore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.PayRecordAdapter2;
import com.rentarix.appstore.domain.GamePayRecordBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.PayRecordActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GamePayRecordFragment extends OkHttpBaseFragment {
    private PayRecordActivity activity;
    /**
     * Read once in afterViewCreated and used for user_id in every request.
     */
    private User user;
    @BindView(R.id.gv_game) GridViewFinal mGvVideos;
    @BindView(R.id.ptr_layout) PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty) LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork) RelativeLayout nonetworkView;

    PayRecordAdapter2 adapter;
    List<GamePayRecordBean> gameRecords;
    /**
     * Next page to load; it is set to pageNum + 1 after each parsed response, so a refresh of page
     * 1 leaves it at 2.
     */
    int page = 1;
    /**
     * Item count of the last parsed page; onFinish compares it with 15 and then resets it to 0.
     */
    int lastLoadCount = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (PayRecordActivity) getActivity();
        return View.inflate(activity, R.layout.aty_payrecord, null);
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);

        user = UserManager.getUser();

        gameRecords = new ArrayList<GamePayRecordBean>();
        // The adapter is given gameRecords itself, so list changes appear once
        // notifyDataSetChanged runs.
        adapter = new PayRecordAdapter2(this, gameRecords, "game");

        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);

        initListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad(true);
            }
        });
    }

    void initListeners() {
        // A refresh reloads page 1 when connected and calls c on the refresh layout when offline;
        // h on the list runs in both cases.
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout ptrFrameLayout) {
                if (NetworkUtils2.isConnected()) {
                    loadRecords(1);
                } else {
                    ToastUtils.showText(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }
                mGvVideos.h();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvVideos.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {
                    loadRecords(page);
                } else {
                    ToastUtils.showText(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // The first load runs here, after both listeners are set, with no toast if offline.
        checkNetworkAndLoad(false);
    }

    @Override
    public void onResume() {
        // Redraws the rows from the records already held each time the fragment resumes.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    void checkNetworkAndLoad(boolean showToast) {
        // When online it shows emptyLayout, hides the no-network view and loads page. When offline
        // it hides emptyLayout and shows the no-network view only while page is still 1, that is,
        // before any page has parsed.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadRecords(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }

            if (showToast) {
                ToastUtils.showText(getString(R.string.common_no_network));
            }
        }
    }

    /**
     * pageNum, not page, decides between clearing and appending, so a refresh with 1 discards all
     * earlier pages.
     */
    void loadRecords(final int pageNum) {
        RequestParams params= buildParams("getbuygamerecordlist");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("per_page", 15);        //写死每页显示15条数据
        params.addFormDataPart("page", pageNum);

        String url = "http://api.videostore.example/api//api/v1/store/buy/getbuygamerecordlist";
        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // With no records yet, emptyLayout is shown during the load; onFinish always hides
                // it again.
                if (gameRecords.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvVideos.h();
                } else {
                    mGvVideos.e();
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    // If parsing or adding throws, the toast is shown and neither page nor
                    // gameRecords changes, so the next load retries the same page.
                    List<GamePayRecordBean> list = JsonUtils.fromJsonArray(response.getData(), GamePayRecordBean[].class);
                    if (pageNum == 1) {
                        gameRecords.clear();
                    }
                    page = pageNum + 1;
                    lastLoadCount = list.size();
                    gameRecords.addAll(list);

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showText(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                ToastUtils.showText(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.i();
                // A page 1 load ends with c on the refresh layout, and later pages end with f on
                // the list.
                if (pageNum == 1) {
                    mPtrLayout.c();      // 结束下拉刷新
                } else {
                    mGvVideos.f();
                }
                // 判断网络缺省页显示
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    // When offline at the end of a request, the list gets c no matter how many
                    // items arrived.
                    mGvVideos.c();
                } else {
                    // Fewer than 15 items, for example 9, or the 0 left after an error, selects b;
                    // a full page of 15 selects d.
                    if (lastLoadCount < 15) {     //15:写死默认每页显示15条
                        mGvVideos.b();
                    } else {
                        mGvVideos.d();
                    }
                }
                lastLoadCount = 0;
            }
        });
    }
}
