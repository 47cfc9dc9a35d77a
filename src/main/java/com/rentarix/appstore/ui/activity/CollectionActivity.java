/*
 * Lists the logged-in user's collected videos one page of 10 at a time, and opens a video's detail
 * screen when an item is tapped. loadCollections reads the shared pageIndex to build a GET
 * request. Its callback clears resultList for page 1 or appends for later pages, then toggles the
 * empty-state layout and notifies the adapter, which shows that same list. Pull-to-refresh and
 * onResume reset pageIndex to 1 and the load-more callback raises it, so each load depends on the
 * value set just before it.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CollectionAdapter;
import com.rentarix.appstore.domain.CollectionBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.CollectionListResponse;
import com.rentarix.appstore.ui.view.FreshLayout;
import com.rentarix.appstore.ui.view.LeftSlipListView;
import com.rentarix.appstore.ui.view.LoadMoreHelper;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends TemplateActivity {

    private CollectionAdapter adapter;

    @BindView(R.id.lslistview)
    LeftSlipListView mCollectListView;

    @BindView(R.id.freshlayout)
    FreshLayout mFreshLayout;

    @BindView(R.id.no_record)
    LinearLayout mNoRecordLl;
    /**
     * The list given to the adapter is changed in place and never reassigned, so the adapter shows
     * each change once notifyDataSetChanged is called.
     */
    private List<CollectionBean.ResultSetBean> resultList;
    /**
     * The page number starts at 1. Page 1 replaces the list, and any higher page is appended to
     * it.
     */
    private int pageIndex = 1;
    private LoadMoreHelper loadMoreHelper;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("我的收藏");
        resultList = new ArrayList<>();
        adapter = new CollectionAdapter(this, resultList, mCollectListView, mNoRecordLl);
        mCollectListView.setAdapter(adapter);

        loadCollections();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mFreshLayout.setOnFreshListener(new FreshLayout.OnFreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCollections();
            }
        });

        mCollectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into resultList, the same list the
                // adapter displays.
                CollectionBean.ResultSetBean collectionBean = resultList.get(position);

                Intent intent = new Intent(CollectionActivity.this, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", collectionBean.getRel_id());
                startActivity(intent);
            }
        });
        // The 10 passed here matches the per_page value that loadCollections sends.
        loadMoreHelper = new LoadMoreHelper(10, mCollectListView, this, new LoadMoreHelper.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // The next page is requested 300 ms after the load-more trigger, through a Handler
                // on the current thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is bumped before the request. It is rolled back when the
                        // request fails, not when the network or login check stops it.
                        pageIndex = pageIndex + 1;
                        loadCollections();
                    }
                }, 300);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen always reloads from the first page, which replaces any pages
        // appended before.
        pageIndex = 1;
        loadCollections();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 加载收藏的数据
     */
    private void loadCollections() {
        if(!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.show(getString(R.string.common_no_network));
            return;
        }
        if(!UserManager.isLogin()) {
            ToastUtils.show("用户未登录");
            return;
        }
        RequestParams params = createRequestParams("getcollectionprogramlist");

        // getUserInfo is read only after the isLogin check above has passed.
        params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id()); // userid

        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", pageIndex);


        HttpRequest.get("http://backend.example/api//api/v1/member/collection/getcollectionprogramlist", params, new ApiResponseCallback<CollectionListResponse>() {
            @Override
            public void onResponse(CollectionListResponse response) {
                // Page 1 replaces the list, for example after a refresh, while a later page first
                // ends the load-more state and then appends its items.
                if(pageIndex == 1) {
                    resultList.clear();
                    mFreshLayout.startRefresh();
                } else {
                    loadMoreHelper.onLoadFinished();
                }
                resultList.addAll(response.getData().getResult_set());
                // The empty view shows only when the whole list is empty; the adapter is notified
                // in both branches.
                if( (resultList != null && resultList.size() == 0)
                        || resultList == null) {
                    mNoRecordLl.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    mNoRecordLl.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
                // After an error the empty layout is shown even when earlier pages are still
                // listed. For a later page the index is stepped back: if page 3 fails, pageIndex
                // returns to 2, and the next load-more raises it to 3 and asks for that page
                // again.
                mNoRecordLl.setVisibility(View.VISIBLE);
                if(pageIndex == 1) {
                    mFreshLayout.startRefresh();
                } else {
                    pageIndex--;
                    loadMoreHelper.onLoadFinished();
                }
            }
        });



    }

}
