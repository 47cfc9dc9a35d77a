/*
 * Lists the logged-in user's own articles in a one-column RecyclerView with pull-to-refresh and
 * load-more, 15 per page. A header action opens the article editor, or the login screen when no
 * user is logged in. initWidget reads the stored prev_time, wires the listeners and starts the
 * first load, and onResume reloads from page 1 on later calls. Every load goes through loadPage.
 * It attaches user_id and a prev_time chosen from the refreshing flag and the app_article
 * preference, and its callback replaces or appends items and sets load-more from the page size.
 */
package com.rentarix.appstore.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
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
import com.rentarix.appstore.adapter.ArticleListAdapter;
import com.rentarix.appstore.domain.ArticleBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyArticleListActivity extends TemplateActivity {



    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvVideos;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    private ArticleListAdapter articleAdapter;
    private List<ArticleBean> articles;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;

    /**
     * The next page to fetch. It advances only after a successful parse and is reset to 1 by
     * onResume.
     */
    private int page = 1;
    /**
     * The prev_time value read once in initWidget. Refreshes keep sending it even after later
     * loads have overwritten the stored value.
     */
    private String prevTime;
    /**
     * The count from the last parsed response, where -1 means nothing was parsed; onFinish resets
     * it after use.
     */
    private int lastLoadCount = -1;
    /**
     * Makes the first onResume skip loading; every later onResume reloads page 1.
     */
    private boolean firstLoad = true;
    /**
     * Chooses the prev_time branch in loadPage and whether the stored time is rewritten.
     * Pull-to-refresh sets it and load-more clears it; onResume reloads keep whatever value it
     * last had.
     */
    private boolean refreshing = false;
    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_anonymous_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText("我的帖子");
        rightText.setText("发帖");
        articles = new ArrayList<>();
        // A single-column grid whose override always reports that vertical scrolling is possible.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mGvVideos.setLayoutManager(layoutManager);
        articleAdapter = new ArticleListAdapter(this, articles);
        mGvVideos.setAdapter(articleAdapter);
        mGvVideos.setHasLoadMore(true);
        prevTime = SpUtils.getString2(AppContext.getAppContext(), "app_article", "prev_time", "");

        setupListeners();

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad(true);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs both the logged-in flag and a non-null user, the same check loadPage
                // uses; otherwise a toast is shown and the login screen opens.
                if (UserManager.isLoggedIn() && UserManager.getUser() != null) {
                    Intent intent = new Intent(MyArticleListActivity.this, AddArticleActivity.class);
                    intent.putExtra("article_id", 0);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(MyArticleListActivity.this, R.string.please_login);
                    Intent intent = new Intent(MyArticleListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    void setupListeners() {
        refreshing = false;
        mPtrLayout.setOnRefreshListener(new d() {
            @Override
            public void a(PtrFrameLayout frame) {
                refreshing = true;
                if (NetworkUtils2.isNetworkConnected()) {
                    loadPage(1);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }

                // This runs whether or not the refresh request was actually sent.
                mGvVideos.setNoLoadMoreHideView(true);
            }
        });
        mPtrLayout.setLastUpdateTimeRelateObject(this);
        mGvVideos.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                refreshing = false;
                if (NetworkUtils2.isNetworkConnected()) {
                    loadPage(page);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mGvVideos.f();
                }

            }
        });

        checkNetworkAndLoad(false);
    }

    @Override
    public void onResume() {
        // Resetting page makes the reload request page 1, which clears the list in onResponse. The
        // null check covers the case where initWidget has not yet created articles.
        page = 1;
        if (articles != null && !firstLoad) {
            checkNetworkAndLoad(false);
        }
        firstLoad = false;
        super.onResume();
    }

    void checkNetworkAndLoad(boolean toast) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The empty view stays visible while the request runs and is hidden in onFinish.
            // Without a connection it is hidden, and the no-network view appears only when page is
            // 1.
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            loadPage(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }

            if (toast) {
                ToastUtils.showToast(getString(R.string.common_no_network));
            }
        }
    }


    void loadPage(final int pageIndex) {
        RequestParams params = createParams("getArticleList");
        params.addFormDataPart("per_page", 15);
        params.addFormDataPart("page", pageIndex);

        // Without a logged-in user no request is sent. A toast is shown, the login screen opens,
        // and page and the list stay as they were.
        if (UserManager.isLoggedIn() && UserManager.getUser() != null) {
            params.addFormDataPart("user_id",UserManager.getUser().getUser_id());
            String nowTime = String.valueOf(ApiUtils.syncServerTime());
            // no stored time yet: send now; a refresh reuses the time read at start, otherwise the stored one
            if (SpUtils.getString2(AppContext.getAppContext(), "app_article", "prev_time", "").equals("")) {
                params.addFormDataPart("prev_time", nowTime);
            } else if (refreshing) {
                params.addFormDataPart("prev_time", prevTime);
            } else {
                params.addFormDataPart("prev_time", SpUtils.getString2(AppContext.getAppContext(),
                        "app_article", "prev_time", ""));
            }

            // Only non-refresh loads store nowTime, so the next such load sends the time of this
            // one. For example, with an empty store the first load sends and stores T1, and a
            // later load-more sends T1 and stores T2, while a refresh still sends prevTime.
            if (!refreshing){
                SpUtils.putString(AppContext.getAppContext(), "app_article", "prev_time", nowTime);
            }
            HttpRequest.get("http://api.appstore.example/api//api/v1/article/getArticleList", params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();
                    if (articles.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponse(StringResponse response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        // The articles sit under result_set in the data object. A missing key or
                        // bad JSON goes to the catch, which leaves page, the list and
                        // lastLoadCount unchanged.
                        List<ArticleBean> articlelist = JsonUtils.fromJsonArray(jsonObject.getString("result_set"), ArticleBean[].class);
                        if (pageIndex == 1) {
                            articles.clear();
                        }
                        lastLoadCount = articlelist.size();
                        articles.addAll(articlelist);
                        articleAdapter.notifyDataSetChanged();
                        // page advances only here, so after a failed request the next load-more
                        // asks for the same page again.
                        page = pageIndex + 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getString(R.string.connect_failuer_toast));
                    }
                }

                @Override
                public void onErrorCode(int errorCode, String msg) {
                    super.onErrorCode(errorCode, msg);
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    emptyLayout.setVisibility(View.GONE);
                    mGvVideos.f();

                    // Page 1 ends the pull-to-refresh indicator; any other page calls f() a second
                    // time.
                    if (pageIndex == 1) {
                        mPtrLayout.c();
                    } else {
                        mGvVideos.f();
                    }

                    // Without a connection only the c() branch runs, and the load-more setting is
                    // left as it was.
                    if (!NetworkUtils.isNetworkAvailable(MyArticleListActivity.this)) {
                        mGvVideos.c();
                    } else {
                        // Load-more stays on only after a full page or a failed request. For
                        // example, 15 items keeps it on and 14 turns it off.
                        mGvVideos.setHasLoadMore(lastLoadCount < 0 || lastLoadCount >= 15);
                    }
                    // Reset so that a request that fails before parsing keeps load-more on.
                    lastLoadCount = -1;
                }
            });
        } else {
            ToastUtils.showToast(MyArticleListActivity.this, R.string.please_login);
            Intent intent = new Intent(MyArticleListActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }


}
