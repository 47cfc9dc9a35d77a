/*
 * Shows a paged video list in a recycler with pull-to-refresh and load-more, 15 items a page. It
 * loads the recommend list when the "code" extra is non-blank, and otherwise the category list for
 * the "id" extra. The choice is made once in initWidget, which also picks the layout manager,
 * builds the matching adapter and, through initListeners, starts the first request. Both request
 * methods share the page counter, lastLoadCount and the empty and no-network views. Each response
 * replaces its list on page 1 and appends to it on later pages, and onFinish turns load-more off
 * when a page comes back short.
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
import com.rentarix.appstore.adapter.ColumnVideoAdapter2;
import com.rentarix.appstore.adapter.VideoRecyclerAdapter;
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.MyGridLayoutManager;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐视频列表或栏目视频列表
 */
public class RecommendVideoListActivity extends TemplateActivity {


    /**
     * Read from the "id" extra, not "categoryid" as in the game list, and also passed to whichever
     * adapter is built.
     */
    private int categoryId;

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;

    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    private VideoRecyclerAdapter recommendAdapter;
    private ColumnVideoAdapter2 columnVideoAdapter;

    /**
     * Both lists exist, but only the one matching codeProvided is filled and shown.
     */
    private List<HomeRecommendBean> recommendVideos;
    private List<ColumnVideoBean> columnVideos;
    private String categoryCode;
    /**
     * Next page to request; after a successful page 2 it becomes 3, and refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Item count of the last parsed response. It is reset to 0 after each request, so a request
     * that parsed nothing counts as a short page in onFinish.
     */
    private int lastLoadCount = 0;
    // 有 code 时加载推荐列表，否则加载栏目列表
    private boolean codeProvided = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_videoclassify);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        String titleName = getIntent().getExtras().getString("titlename");
        categoryCode = getIntent().getExtras().getString("code");
        categoryId = getIntent().getExtras().getInt("id");
        // layoutype defaults to 1. It selects the layout manager and is passed as a string to
        // whichever adapter is built.
        int layout = getIntent().getIntExtra("layoutype", 1);

        titleText.setText(titleName);
        recommendVideos = new ArrayList<>();
        columnVideos = new ArrayList<>();

        // Layout 2 uses MyGridLayoutManager's one-argument constructor. Any other value, including
        // the default 1, passes 3 to the two-argument constructor.
        if (layout == 2) {
            mGvVideos.setLayoutManager(new MyGridLayoutManager(this));
        } else {
            mGvVideos.setLayoutManager(new MyGridLayoutManager(this, 3));
        }

        // A null, empty or whitespace-only code selects the category list and ColumnVideoAdapter2.
        if (categoryCode != null && categoryCode.trim().length() > 0) {
            codeProvided = true;
            recommendAdapter = new VideoRecyclerAdapter(this, recommendVideos, "recommend", String.valueOf(layout), this.categoryId);
            mGvVideos.setAdapter(recommendAdapter);
        } else {
            codeProvided = false;
            columnVideoAdapter = new ColumnVideoAdapter2(this, columnVideos, "recommend", String.valueOf(layout), this.categoryId);
            mGvVideos.setAdapter(columnVideoAdapter);
        }
        mGvVideos.setHasLoadMore(true);

        initListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad(true);
            }
        });
    }

    public void initListeners() {
        mPtrLayout.setOnRefreshListener(new d() {
            // Unlike the game list, page is reset to 1 before the network check, so even an
            // offline pull makes the next load-more ask for page 1.
            @Override
            public void a(PtrFrameLayout frame) {
                page = 1;
                if (NetworkUtils2.isNetworkReady()) {
                    if (codeProvided) {
                        requestRecommendList(1);
                    } else {
                        requestColumnList(1);
                    }
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }

                mGvVideos.setNoLoadMoreHideView(true);

            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new e() {

            // Asks for the stored next page. Offline, it shows the toast and calls f() on the list
            // without changing page.
            @Override
            public void a() {
                if (NetworkUtils2.isNetworkReady()) {
                    if (codeProvided) {
                        requestRecommendList(page);
                    } else {
                        requestColumnList(page);
                    }
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
            }


        });
        checkNetworkAndLoad(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * With a connection, this shows the empty view as a placeholder, hides the no-network view and
     * loads the current page. Without one, it hides the empty view and shows the no-network view
     * only while page is 1. For the retry tap (showTip true), it also shows the toast.
     */
    public void checkNetworkAndLoad(boolean showTip) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            if (codeProvided) {
                requestRecommendList(page);
            } else {
                requestColumnList(page);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showTip) {
                ToastUtils.show(getString(R.string.common_no_network));
                mPtrLayout.c();
                mGvVideos.f();
            }
        }

    }

    //推荐视频列表

    public void requestRecommendList(final int page) {
        RequestParams params = buildParams("getrecommendcontentlist");
        params.addFormDataPart("code", categoryCode);
        params.addFormDataPart("per_page", 15);
        params.addFormDataPart("page", page);
        String url = "http://api.appstore.example/api//api/v1/content/getrecommendcontentlist";
        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

            // Shows the empty view only when nothing is loaded yet; a list with items stays as it
            // is.
            @Override
            public void onStart() {
                super.onStart();
                //列表为空
                if (recommendVideos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                // An unparsable body leaves obj null. With assertions off (the Java default),
                // getString then throws NullPointerException, which is caught below with the
                // failure toast.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    assert obj != null;
                    List<HomeRecommendBean> list = JsonUtils.fromJsonArray(obj.getString("result_set"), HomeRecommendBean[].class);
                    // page is the request's argument, so a page-1 result replaces the list and
                    // later pages append to it.
                    if (page == 1) {
                        recommendVideos.clear();
                    }
                    assert list != null;
                    lastLoadCount = list.size();
                    recommendVideos.addAll(list);
                    recommendAdapter.notifyDataSetChanged();
                    // Advanced only after the list and adapter are updated, and computed from the
                    // argument rather than the field: a successful page 3 sets it to 4, whatever
                    // it held before.
                    RecommendVideoListActivity.this.page = page + 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            // Runs after every outcome and hides the empty view. page is again the request's
            // argument, so a page-1 request also calls c() on the pull layout.
            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvVideos.f();
                }
                if (!NetworkUtils.isNetworkAvailable(RecommendVideoListActivity.this)) {
                    mGvVideos.c();
                } else {
                    // Fewer than 15 items turns load-more off, and 15 turns it on. For example, 9
                    // results on page 2 end paging; a failed parse leaves the count at 0 and turns
                    // it off too.
                    if (lastLoadCount < 15) {
                        mGvVideos.setHasLoadMore(false);
                    } else {
                        mGvVideos.setHasLoadMore(true);
                    }
                }
                lastLoadCount = 0;
            }

        });
    }

    //栏目视频列表

    void requestColumnList(final int page) {
        // Same flow as requestRecommendList, but it sends category_id and reads the program_set
        // array into columnVideos.
        RequestParams params = buildParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", 15);
        params.addFormDataPart("page", page);
        String url = "http://api.appstore.example/api//api/v1/content/getcategoryresourcelist";
        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                //列表为空
                if (columnVideos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                // Any parse or missing-field error lands in the one catch, which shows the failure
                // toast and leaves page and the list unchanged.
                try {
                    JSONObject obj = new JSONObject(response.getData());
                    List<ColumnVideoBean> list = JsonUtils.fromJsonArray(obj.getString("program_set"), ColumnVideoBean[].class);
                    if (page == 1) {
                        columnVideos.clear();
                    }
                    assert list != null;
                    lastLoadCount = list.size();
                    columnVideos.addAll(list);
                    columnVideoAdapter.notifyDataSetChanged();
                    RecommendVideoListActivity.this.page = page + 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.connect_failuer_toast));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvVideos.f();
                }
                if (!NetworkUtils.isNetworkAvailable(RecommendVideoListActivity.this)) {
                    mGvVideos.c();
                } else {
                    // Same rule as the recommend list: fewer than 15 results turns load-more off,
                    // and 15 keeps it on.
                    if (lastLoadCount < 15) {
                        mGvVideos.setHasLoadMore(false);
                    } else {
                        mGvVideos.setHasLoadMore(true);
                    }
                }
                lastLoadCount = 0;
            }

        });

    }
}
