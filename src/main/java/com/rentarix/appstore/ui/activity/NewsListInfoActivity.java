/*
 * Shows a paged list of news items for one category, fetched from a remote API ten at a time.
 * initWidget reads the title and category id from the intent and wires the list, scroll, refresh
 * and load-more callbacks. initRefreshAndLoadMore then starts the first loadData. Every fetch goes
 * through requestNewsList, which adds the parsed NewsListBean items to newsList, rebuilds
 * recommendList (the list the adapter shows) from all of newsList, and advances page. The fields
 * page and lastLoadCount carry state from a request's onResponse to its onFinish, and from one
 * request to the next.
 */
package com.rentarix.appstore.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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

import com.bumptech.glide.Glide;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.NewsListAdapter;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.NewsListBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻资讯内容
 */

public class NewsListInfoActivity extends TemplateActivity {

	@BindView(R.id.gv_game)
	RecyclerViewFinal mGvVideos;
	@BindView(R.id.ptr_layout)
	PtrClassicFrameLayout mPtrLayout;
	@BindView(R.id.list_empty)
	LinearLayout emptyLayout;
	@BindView(R.id.layout_nonetwork)
	RelativeLayout nonetworkView;
	private NewsListAdapter adapter;
	private List<HomeRecommendBean> recommendList;
	private List<NewsListBean> newsList;
	/**
	 * Taken from the intent extra "code", or 0 when that extra is absent. It is sent as
	 * category_id on every request.
	 */
	private int categoryId;
	/**
	 * The next page to request, counted from 1. Pull-to-refresh resets it to 1, and each
	 * successful parse sets it to pageNumber + 1. Example: after page 1 loads, page is 2, so the
	 * next load-more asks for page 2.
	 */
	private int page = 1;
	/**
	 * -1 means no item count is known for the latest request. onFinish compares this value with
	 * the page size of 10 to decide whether more pages exist.
	 */
	private int lastLoadCount = -1;//上一次加载的数量

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_news_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        String titlename = getIntent().getStringExtra("titlename");
        categoryId = getIntent().getIntExtra("code", 0);
        titleText.setText(titlename);

        recommendList = new ArrayList<>();
        newsList = new ArrayList<>();
        // A one-column grid, so the items stack as a single vertical list. Vertical scrolling is
        // always reported as allowed.
        mGvVideos.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The adapter gets recommendList, not newsList, so only changes to recommendList are what
        // it displays.
        adapter = new NewsListAdapter(this, recommendList, false);
        mGvVideos.setAdapter(adapter);
        mGvVideos.setHasLoadMore(true);
        initRefreshAndLoadMore();
        mGvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int startIndex = 0;
            int endIndex = 0;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll-state change the visible position range is passed to the
                // adapter. Glide image requests are paused while the list moves and resumed once
                // it goes idle.
                if (adapter != null) {
                    startIndex = adapter.firstVisiblePosition(recyclerView);
                    endIndex = adapter.lastVisiblePosition(recyclerView);
                }
                adapter.setRange(startIndex, endIndex);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        Glide.with(NewsListInfoActivity.this).resumeRequests();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    try {
                        Glide.with(NewsListInfoActivity.this).pauseRequests();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        /**
         * 关闭item变化时的默认动画
         */
        ((SimpleItemAnimator) mGvVideos.getItemAnimator()).setSupportsChangeAnimations(false);

        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });
    }

    /**
     * Registers the refresh and load-more callbacks, then starts the first load without a toast.
     * The first request's callbacks touch adapter, mGvVideos and mPtrLayout, so these must already
     * be set when this runs.
     */
    public void initRefreshAndLoadMore() {
		mPtrLayout.setOnRefreshListener(new d() {
			@Override
			public void a(PtrFrameLayout frame) {
				// 下拉刷新重新请求第一页
				page = 1;
				// When offline, a refresh shows a toast and calls c() on the layout instead of
				// requesting anything. page is set to 1 either way.
				if (NetworkUtils2.isConnected()) {
                    requestNewsList(1);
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
                // 加载更多请求
                if (NetworkUtils2.isConnected()) {
                    // Load-more asks for the page stored after the last successful parse. A failed
                    // or unparsable response therefore makes the next load-more retry the same
                    // page.
                    requestNewsList(page);
                } else {
                    ToastUtils.showToast(getString(R.string.common_no_network));
                    mGvVideos.f();
                }
			}
		});
        loadData(false);
	}

    @Override
    public void onResume() {
        // Notifies the adapter on every resume so the rows are redrawn from the current
        // recommendList.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * With a network, shows emptyLayout as a placeholder and requests the current page. Without
     * one, it hides that placeholder and shows the no-network view only while page is still 1,
     * that is, before any successful load. showToast is true only when the no-network view is
     * tapped.
     */
    public void loadData(boolean showToast) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            requestNewsList(page);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);
            }
            if (showToast) {
                ToastUtils.showToast(getString(R.string.common_no_network));
            }
        }
    }

	public void requestNewsList(final int pageNumber) {

		// The request carries the category, a fixed page size of 10 and the requested page number.
		RequestParams params = buildRequestParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", pageNumber);

        HttpRequest.get("http://api.service.example/api//api/v1/content/getcategoryresourcelist", params,
                new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
				super.onStart();
                // The placeholder appears at start only when no items have been loaded yet, so
                // later pages load over the visible list.
                if (newsList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
					// The response data is parsed as a JSON object, and the items come from its
					// "info_set" array. Bad JSON or a missing key goes to the catch block, which
					// shows a failure toast and leaves page and lastLoadCount unchanged.
					JSONObject json = new JSONObject(response.getData());
                    List<NewsListBean> newsitem = JsonUtils.fromJsonArray(
                            json.getString("info_set"), NewsListBean[].class);
                    // Page 1 replaces the list and later pages append to it. The clear happens
                    // only after parsing succeeds, so a page-1 refresh that fails to parse keeps
                    // the old items.
                    if (pageNumber == 1) {
                        newsList.clear();
                    }
					if (newsitem != null) {
						lastLoadCount = newsitem.size();
						newsList.addAll(newsitem);
                        // recommendList is rebuilt from all of newsList each time, wrapping every
                        // NewsListBean in a HomeRecommendBean, so its size and order match
                        // newsList.
                        recommendList.clear();
                        for (NewsListBean entity : newsList) {
                            HomeRecommendBean recommend = new HomeRecommendBean();
                            recommend.setInfo(entity);
                            recommendList.add(recommend);
                        }
                        adapter.notifyDataSetChanged();
						// Example: a response for page 3 sets page to 4, whatever page held
						// before.
						page = pageNumber + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                emptyLayout.setVisibility(View.GONE);
                mGvVideos.f();
				if (pageNumber == 1) {
					mPtrLayout.c();
				} else {
                    mGvVideos.f();
				}
                if (!NetworkUtils.isNetworkAvailable(NewsListInfoActivity.this)) {
                    mGvVideos.c();
				} else if (lastLoadCount >= 0 && lastLoadCount < 10) {
                    mGvVideos.setHasLoadMore(false);
				} else {
                    mGvVideos.setHasLoadMore(true);
				}
				// The reset means a request that never reaches newsitem keeps load-more on next
				// time.
				lastLoadCount = -1;
            }
        });

	}

}
