/*
 * Lists the current user's purchase records in a grid, fetched page by page with pull-to-refresh
 * and load-more. The type tag picks unexpired or expired records. afterViewCreated builds the
 * adapter over the shared records list and calls setupListeners, which also starts the first load.
 * requestRecords sends the paged request, and its callbacks replace or extend the list and advance
 * page. They also record how many rows came back, which onFinish uses to pick the grid's
 * end-of-load state.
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
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.d;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.PayRecordAdapter;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.domain.VideoPayRecordBean;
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

public class VideoPayRecordFragment extends OkHttpBaseFragment {

    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
     * rows.
     */
    private List<VideoPayRecordBean> records;
    /**
     * "canplay" requests records that are not expired; any other value requests expired ones.
     */
    private String type;
    @BindView(R.id.gv_game)
    GridViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;
    private PayRecordAdapter adapter;
    /**
     * Next page to fetch; it stays 1 until the first successful response and then becomes the
     * loaded page plus one.
     */
    private int page = 1;
    /**
     * Row count of the last parsed page; onFinish compares it with 15 and then resets it.
     */
    private int lastPageCount = 0;
    private User user;
    private PayRecordActivity activity;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (PayRecordActivity) getActivity();
        return View.inflate(activity, R.layout.aty_payrecord, null);
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        type = getTypeTag();
        user = UserManager.getUser();
        records = new ArrayList<>();

        adapter = new PayRecordAdapter(this, records, "recommend");
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);
        setupListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad(true);
            }
        });
    }

    /**
     * Pull-to-refresh always asks for page 1 and load-more asks for the stored page; without a
     * network both show a toast and send no request.
     */
    void setupListeners() {
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout ptrFrameLayout) {
                if (NetworkUtils2.isAvailable()) {
                    requestRecords(1);
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }
                mGvVideos.h();
            }
        });

        mPtrLayout.setLastUpdateTimeRelateObject(this);

        mGvVideos.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                if (NetworkUtils2.isAvailable()) {
                    requestRecords(page);
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }
        });
        // The first load runs only after both listeners are in place, and it relies on the adapter
        // set in afterViewCreated.
        checkNetworkAndLoad(false);
    }

    @Override
    public void onResume() {
        // Redraws the rows on every resume, so changes made while the fragment was away are shown.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * givePrompt is true only for a tap on the no-network view. The no-network view only appears
     * while page is 1, meaning nothing has loaded yet.
     */
    void checkNetworkAndLoad(boolean givePrompt) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            requestRecords(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (givePrompt) {
                ToastUtils.show(getString(R.string.common_no_network));
            }
        }
    }



    /**
     * 获取支付记录（可播放的或已过期的）
     */
    void requestRecords(final int start_page) {
        RequestParams params = buildParams("getbuyprogramrecordlist");
        params.addFormDataPart("user_id", user.getUser_id());
        if (type.equals("canplay")) {
            params.addFormDataPart("is_expired", false);
        }else {
            params.addFormDataPart("is_expired", true);
        }
        // The page size of 15 is the same threshold onFinish uses to decide whether more pages may
        // exist.
        params.addFormDataPart("per_page",15);
        params.addFormDataPart("page", start_page);
        HttpRequest.get("http://api.appstore.example/api//api/v1/store/buy/getbuyprogramrecordlist", params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                // Picks a different grid call depending on whether any records are already shown.
                if(records.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvVideos.h();
                }else{
                    mGvVideos.e();
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    List<VideoPayRecordBean> moreRecords = JsonUtils.fromJsonArray(response.getData(), VideoPayRecordBean[].class);
                    // Page 1 replaces the list and any other page appends. For example, a request
                    // for page 2 that returns 15 rows sets page to 3 and lastPageCount to 15.
                    if(start_page==1){//如果是从第一页就是刷新操作
                        records.clear();
                    }

                    page = start_page+1;
                    lastPageCount = moreRecords.size();

                    records.addAll(moreRecords);

                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.connect_failuer_toast));
                }
            }


            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                ToastUtils.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skips all view updates once the activity is finishing.
                if (!activity.isFinishing()) {
                    emptyLayout.setVisibility(View.GONE);
                    mGvVideos.i();

                    // A page-1 request came from the first load or from pull-to-refresh, so the
                    // refresh layout is completed; later pages complete the load-more instead.
                    if (start_page == 1) {
                        mPtrLayout.c();
                    } else mGvVideos.f();

                    // Checks run in order: no network first, then a short page, then a full one.
                    // For example, 7 rows takes the b branch, 15 rows takes the d branch, and a
                    // failed parse leaves the count at 0, which also takes the b branch.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        mGvVideos.c();
                    } else if (lastPageCount < 15) {
                        mGvVideos.b();
                    } else {
                        mGvVideos.d();
                    }

                    // Reset so a later request that fails to parse is read as a short page rather
                    // than reusing this count.
                    lastPageCount = 0;
                }
            }
        });
    }
}
