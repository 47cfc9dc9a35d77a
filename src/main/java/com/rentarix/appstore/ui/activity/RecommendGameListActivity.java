/*
 * Shows a paged grid of apps with pull-to-refresh and load-more, fed from one of two endpoints
 * chosen once in initWidget. A non-blank "code" extra selects the recommend list and its adapter;
 * otherwise the category id selects the column list. Both request methods share the page counter,
 * lastLoadCount and the empty and no-network views. Each callback runs onStart, then onResponse or
 * onErrorCode, then onFinish.
 */
package com.rentarix.appstore.ui.activity;

import android.view.View;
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
import com.rentarix.appstore.adapter.DownloadGameAdapter;
import com.rentarix.appstore.adapter.HomeRecommendAdapter2;
import com.rentarix.appstore.domain.ColumnGameBean;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用列表或栏目应用列表
 */
public class RecommendGameListActivity extends TemplateActivity {

    /**
     * Sent as category_id by requestColumnList. It is read from the "categoryid" extra, so it is 0
     * when that extra is missing.
     */
    private int categoryId;

    @BindView(R.id.gv_game)
    GridViewFinal mGvGames;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * Only one of the two adapters is created, matching codeProvided; the other stays null, which
     * is why every later use checks codeProvided first.
     */
    private HomeRecommendAdapter2 gameAdapter;
    private DownloadGameAdapter columnGameAdapter;

    private List<HomeRecommendBean> recommendGames;
    private List<ColumnGameBean> columnGames;
    private String categoryCode;
    /**
     * Next page to request, starting at 1. A successful parse sets it to the requested page plus
     * one, and refresh resets it to 1, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    /**
     * Item count of the last parsed response, or -1 when none was parsed. onFinish compares it
     * with the page size of 12 to choose how the grid ends.
     */
    private int lastLoadCount = -1;
    // 有 code 时加载推荐列表，否则加载栏目列表
    private boolean codeProvided = true;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_gameclassify);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        StatusBarHelper.setTranslucent(this);
        categoryId = getIntent().getExtras().getInt("categoryid");
        String titleName = getIntent().getExtras().getString("titlename");
        categoryCode = getIntent().getExtras().getString("code");

        titleText.setText(titleName);
        recommendGames = new ArrayList<>();
        columnGames = new ArrayList<>();
        // A null, empty or whitespace-only code, such as "  ", selects the column list.
        if (categoryCode != null && categoryCode.trim().length() > 0) {
            codeProvided = true;
            gameAdapter = new HomeRecommendAdapter2(this, recommendGames, "recommend");
            mGvGames.setAdapter(gameAdapter);
        } else {
            codeProvided = false;
            columnGameAdapter = new DownloadGameAdapter(this, columnGames, "recommend");
            mGvGames.setAdapter(columnGameAdapter);
        }
        mGvGames.setHasLoadMore(true);
        initListeners();

        // Tapping the no-network view retries the current page; if the device is still offline, it
        // shows the toast.
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad(true);
            }
        });
    }

    private void initListeners() {
        // Refresh reloads from page 1 but resets page only when the network check passes, so an
        // offline pull keeps the old page number and data.
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout frame) {
                if (NetworkUtils2.isNetworkReady()) {
                    page = 1;
                    if (codeProvided) {
                        requestRecommendList(1);
                    } else {
                        requestColumnList(1);
                    }
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }
                mGvGames.h();
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        // Load-more requests the stored page, which the previous success already advanced. An
        // offline attempt shows a toast and calls f() on the grid without changing page, so the
        // same page is retried.
        mGvGames.setOnLoadMoreListener(new e() {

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
                    mGvGames.f();
                }
            }
        });
        // Starts the first load as soon as the listeners are in place, with no toast if offline.
        checkNetworkAndLoad(false);
    }

    @Override
    public void onResume() {
        // Redraws the rows of whichever adapter is active each time the activity returns to the
        // foreground.
        if (codeProvided) {
            gameAdapter.notifyDataSetChanged();
        } else {
            columnGameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only the adapter built for this mode, after super.onDestroy. The null check
        // skips the release if that adapter was never created.
        if (codeProvided) {
            if(gameAdapter != null){
                gameAdapter.release();
                gameAdapter = null;
            }
        } else {
            if(columnGameAdapter != null){
                columnGameAdapter.release();
                columnGameAdapter = null;
            }
        }

    }

    /**
     * With a connection, this shows the empty view as a placeholder, hides the no-network view and
     * loads the current page. Without one, it hides the empty view and shows the no-network view
     * only while page is still 1, so a grid that already holds data stays visible. showTip is true
     * only for the retry tap, which also gets the toast.
     */
    private void checkNetworkAndLoad(boolean showTip) {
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
            if (page == 1){
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showTip) {
                ToastUtils.show(getString(R.string.common_no_network));
                mGvGames.f();
                mPtrLayout.c();
            }
        }
    }

    // 推荐应用列表
    private void requestRecommendList(final int page) {
        RequestParams params = buildParams("getrecommendcontentlist");
        params.addFormDataPart("code", categoryCode);
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page);
        String url = "http://api.appstore.example/api//api/v1/content/getrecommendcontentlist";
        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

            // Before the request, an empty list keeps the empty view visible as a placeholder; a
            // list with items stays on screen.
            @Override
            public void onStart() {
                super.onStart();
                //列表为空
                if (recommendGames.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.h();
                }else {
                    mGvGames.e();
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                // If the body is not valid JSON, obj stays null. With assertions off (the Java
                // default), the following getString throws NullPointerException, which the second
                // catch turns into the failure toast.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    assert obj != null;
                    List<HomeRecommendBean> list = JsonUtils.fromJsonArray(obj.getString("result_set"), HomeRecommendBean[].class);
                    // page here is the request's argument, not the field, so a page-1 response
                    // replaces the list and later pages append to it.
                    if (page == 1) {
                        recommendGames.clear();
                    }
                    // Set from the argument rather than by incrementing the field: a page-1
                    // refresh leaves page at 2 even if the field had reached 5.
                    RecommendGameListActivity.this.page = page + 1;
                    assert list != null;
                    lastLoadCount = list.size();
                    recommendGames.addAll(list);
                    gameAdapter.notifyDataSetChanged();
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

            // Runs after both success and error, so it always hides the empty view. page is again
            // the argument, so a page-1 request calls c() on the pull layout and later pages call
            // f() on the grid.
            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvGames.i();
                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvGames.f();
                }
                if (!NetworkUtils.isNetworkAvailable(RecommendGameListActivity.this)) {
                    mGvGames.c();
                } else {
                    // A short page of 0 to 11 items calls b(); a full page of 12, or -1 when
                    // nothing was parsed, calls d(). For example, 7 results on page 3 call b().
                    if (lastLoadCount >= 0 && lastLoadCount < 12) {
                        mGvGames.b();
                    } else {
                        mGvGames.d();
                    }
                }
                // Reset so that a request that fails before parsing keeps load-more on.
                lastLoadCount = -1;
            }

        });
    }

    //应用列表

    void requestColumnList(final int page){
        // Same flow as requestRecommendList, but it sends category_id and reads the game_set array
        // into columnGames.
        RequestParams params = buildParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", page);
        String url = "http://api.appstore.example/api//api/v1/content/getcategoryresourcelist";
        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                //列表为空
                if (columnGames.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.h();
                }else {
                    mGvGames.e();
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    // Parse errors and a missing game_set both fall into the single catch, so an
                    // invalid body shows the failure toast and leaves page and the list unchanged.
                    JSONObject obj =new JSONObject(response.getData());
                    List<ColumnGameBean> list = JsonUtils.fromJsonArray(obj.getString("game_set"), ColumnGameBean[].class);
                    if (page == 1) {
                        columnGames.clear();
                    }
                    RecommendGameListActivity.this.page = page + 1;
                    assert list != null;
                    lastLoadCount = list.size();
                    columnGames.addAll(list);
                    columnGameAdapter.notifyDataSetChanged();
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
                emptyLayout.setVisibility(View.GONE);
                mGvGames.i();

                if (page == 1) {
                    mPtrLayout.c();
                } else {
                    mGvGames.f();
                }
                if (!NetworkUtils.isNetworkAvailable(RecommendGameListActivity.this)) {
                    mGvGames.c();
                } else {
                    // Same size rule as the recommend list: fewer than 12 results calls b(),
                    // otherwise d().
                    if (lastLoadCount >= 0 && lastLoadCount < 12) {
                        mGvGames.b();
                    } else {
                        mGvGames.d();
                    }
                }
                lastLoadCount = -1;
            }

        });
    }

}
