/*
 * Shows a news list whose header holds recommendation sections, all fed by chained HTTP requests.
 * loadRecommendsByMenuCode runs loadMenuList on a pool thread. The last entry of the menu response
 * drives loadContentList, which pages the main list six items at a time into gameList, and the
 * other entries go into menuList. Handler message 0 then requests each section through
 * loadSectionContent, and each answer, stored by index in recommendDataByPosition, triggers
 * message 1 to rebuild the header adapter. Pull-to-refresh resets page to 1, load-more continues
 * from page, and becoming visible before data arrives schedules a load after one second.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.vr.cardboard.ThreadUtils;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.HomeRecommendAdapter;
import com.rentarix.appstore.adapter.NewsListAdapter;
import com.rentarix.appstore.domain.HomeMenuRecommendBean;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.RecommendDatabean;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.CustomLinearLayoutManager;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on OkHttpBaseFragment for buildParams, getMenuCode and the createView, initViews and
 * afterViewCreated hooks it overrides.
 */
public class HomeMainTrendsNewsFragment extends OkHttpBaseFragment {

    private MainActivity activity;

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvGames;

    /**
     * Next page of the main list to request. It starts at 1, pull-to-refresh resets it to 1, and
     * each content response raises it by one, so after the first response it is 2 and the next
     * load asks for page 2.
     */
    private int page = 1;
    private boolean freshhide = false;
    /**
     * Backing list shared with gameAdapter. loadContentList clears it on page 1 and appends every
     * page, and load-more reads its size to decide whether to request more.
     */
    private List<HomeRecommendBean> gameList = new ArrayList<>();
    private RelativeLayout noNetworkLayout;
    private LinearLayout emptyLayout;
    private NewsListAdapter gameAdapter;
    /**
     * Set true when a content page or the header rebuild completes; while it is false, becoming
     * visible schedules delayedLoadTask.
     */
    private boolean isDataFinish = false;
    private String menuCode;
    private SparseArray<List<HomeRecommendBean>> contentListsByPosition;
    /**
     * Code of the last entry in the menu response, which names the list shown in the main paged
     * list rather than a header section.
     */
    private String lastMenuCode;
    private boolean isRefresh = false;
    /**
     * Every menu entry except the last one; each index becomes a header section whose content
     * lands in recommendDataByPosition at that same index.
     */
    private List<HomeMenuRecommendBean> menuList = new ArrayList<>();
    /**
     * Section content keyed by menu index, filled in whatever order responses arrive and handed to
     * HomeRecommendAdapter together with menuList.
     */
    private SparseArray<RecommendDatabean> recommendDataByPosition;
    private List<HomeMenuRecommendBean> recommendLists = new ArrayList<>();
    /**
     * Item count of the latest non-empty content page. onFinish compares it with the page size of
     * 6 to decide whether load-more stays on, then resets it to 0.
     */
    private int lastSize = 0;
    private View headView;
    private RecyclerViewFinal topRecyclerView;
    private HomeRecommendAdapter menuAdapter;
    /**
     * Menu code sent with the menu request; initViews sets it only when getMenuCode returns
     * non-null.
     */
    private String currentMenuCode;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException; Fresco is
        // initialized with it on each view creation, before the layout is inflated.
        activity = (MainActivity) getActivity();
        Fresco.initialize(activity);
        return View.inflate(activity, R.layout.activity_trends_new_layout, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        // A null result leaves currentMenuCode unchanged, and loadMenuList then sends it as the
        // text "null" because it joins it to an empty string.
        this.menuCode = getMenuCode();
        String menuCode = this.menuCode;
        if (menuCode != null) {
            this.currentMenuCode = menuCode;
        }
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        // Both sparse arrays exist before any request starts, because handler message 1 reads
        // them.
        contentListsByPosition = new SparseArray<List<HomeRecommendBean>>();
        recommendDataByPosition = new SparseArray<RecommendDatabean>();
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
        // The header is a separately inflated layout whose inner list holds the section cards, and
        // its layout manager has scrolling disabled.
        headView = View.inflate(activity, R.layout.news_head_layout, null);
        topRecyclerView = (RecyclerViewFinal) headView.findViewById(R.id.news_top);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        layoutManager.setScrollEnabled(false);
        topRecyclerView.setLayoutManager(layoutManager);
        mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem = 0;
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (gameAdapter != null) {
                    firstVisibleItem = gameAdapter.firstVisiblePosition(recyclerView);
                    lastVisibleItem = gameAdapter.lastVisiblePosition(recyclerView);
                }
                gameAdapter.setRange(firstVisibleItem, lastVisibleItem);
                // Any non-idle state, dragging or settling, pauses Glide requests for the
                // activity, and idle resumes them; exceptions from Glide are printed and ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 重新开始加载图片
                    try {
                        Glide.with(activity).resumeRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 停止加载图片
                    try {
                        Glide.with(activity).pauseRequests();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true means an offline retry shows a toast instead of showing this panel
                // again.
                loadRecommendsByMenuCode(true);
            }
        });
        // 初始化单列的RecyclerView
        mGvGames.setLayoutManager(new GridLayoutManager(activity, 1) {

            // A one-column grid acts as a vertical list, and vertical scrolling is reported as
            // possible whatever the content.
            @Override
            public boolean canScrollVertically() {
                return true;
            }

        });

        // 设置Adapter
        gameAdapter = new NewsListAdapter(activity, gameList, true);
        // The cast assumes the default item animator, which is a SimpleItemAnimator; with change
        // animations off, rows redrawn by notifyDataSetChanged are not cross-faded.
        SimpleItemAnimator animator = (SimpleItemAnimator) mGvGames.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mGvGames.b(headView);
        mGvGames.setAdapter(gameAdapter);
        mGvGames.setHasLoadMore(true);
        // 下拉刷新监听
        initRefreshAndLoadMore();
    }

    /**
     * Wires pull-to-refresh and load-more, then starts the first load; it runs at the end of
     * afterViewCreated, so the first request starts after all views exist.
     */
    private void initRefreshAndLoadMore() {
        refreshLayout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                isRefresh = true;
                if (NetworkUtils2.isConnected()) {
                    // Resetting to page 1 makes the content response clear gameList before adding.
                    // Offline, only a toast appears and the current list stays.
                    page = 1;
                    loadRecommendsByMenuCode(false);
                } else {
                    ToastUtils.show(getResources().getString(R.string.common_no_network));
                }
                mGvGames.setNoLoadMoreHideView(false);
                refreshLayout.c();
                mGvGames.setHasLoadMore(true);
                isRefresh = true;
            }

        });
        // 设置上次刷新时间戳相关的UI
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.a(true);
        // 加载的监听
        mGvGames.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                // An empty list at load-more time shows the empty panel and stops load-more, and
                // the network check below still runs.
                if (gameList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.setHasLoadMore(false);
                }
                if (NetworkUtils2.isConnected()) {
                    // Four or fewer items means the first page came back short, so message 3 ends
                    // load-more. With 3 items message 3 is sent; with 7 the menu is requested
                    // again and then the content page held in page.
                    if (gameList.size() <= 4) {
                        handler.sendEmptyMessage(3);
                    } else {
                        loadRecommendsByMenuCode(false);
                    }
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    ToastUtils.show(getString(R.string.common_no_network));
                }
            }

        });
        loadRecommendsByMenuCode(false);
    }

    /**
     * Online, this hides the no-network panel and runs the menu request on a pool thread. Offline,
     * showToast picks between a toast for a retry tap and showing the panel for automatic loads.
     */
    private void loadRecommendsByMenuCode(final boolean showToast) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            ThreadPool.execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The content page is requested from the menu response handler, once
                        // lastMenuCode holds the code that response returned.
                        loadMenuList("http://api.videostore.example/api//api/v1/content/getrecommendsbymenucode", currentMenuCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (showToast) {
                ToastUtils.show(getResources().getString(R.string.common_no_network));
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        int id = view.getId();
        Intent intent = null;
        // Only search_rl is handled: it opens NewSerachActivity with search type 2, and other ids
        // start nothing.
        if (id == R.id.search_rl) {
            intent = new Intent(activity, NewSerachActivity.class);
            intent.putExtra("com.rentarix.appstore.SEARCH_TYPE", 2);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Requests one page of six items of the menuCode list, using the current page value; with no
     * network nothing is sent and no callback runs.
     */
    public void loadContentList(String menuCode) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = buildParams("getrecommendcontentlist");
            params.addFormDataPart("code", menuCode);
            params.addFormDataPart("per_page", 6);
            params.addFormDataPart("page", page);
            HttpRequest.get("http://api.videostore.example/api//api/v1/content/getrecommendcontentlist", params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();
                    noNetworkLayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(StringResponse response) {
                    mGvGames.f();
                    try {
                        RecommendDatabean recommendDatabean = JsonUtils.fromJson2(response.getData(), RecommendDatabean.class);
                        // A refresh replaces the items and later pages add to them. For example,
                        // page 1 with 6 items leaves gameList at 6 and page at 2.
                        if (page == 1) {
                            gameList.clear();
                        }
                        isDataFinish = true;
                        // lastSize is updated only for a non-empty page, so an empty page leaves
                        // it at 0 from the previous onFinish.
                        if (recommendDatabean.getResult_set() != null && recommendDatabean.getResult_set().size() > 0) {
                            lastSize = recommendDatabean.getResult_set().size();
                        }
                        gameList.addAll(recommendDatabean.getResult_set());
                        page++;
                        gameAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // A failed page is handled like an empty one: message 3 turns load-more off.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    emptyLayout.setVisibility(View.GONE);
                    mGvGames.f();
                    // 刷新下来
                    if (page == 1) {
                        refreshLayout.c();
                    } else {
                        mGvGames.f();
                    }
                    // Runs after success or failure. A page of 6 keeps load-more on, while a page
                    // of 4 or a failed call with lastSize 0 turns it off; offline, the first
                    // branch runs instead.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        mGvGames.c();
                    } else if (lastSize < 6) {
                        mGvGames.setHasLoadMore(false);
                    } else {
                        mGvGames.setHasLoadMore(true);
                    }
                    // Reset so that a later empty or failed page is not judged by this page's
                    // count.
                    lastSize = 0;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (freshhide) {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and the delayed load, so none of them runs
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on the looper of the thread that constructs the fragment. Message 0 starts one section
     * request per menu entry, 1 rebuilds the header from the sections loaded so far, and 3 also
     * turns load-more off.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 goes to a pool thread only to post back to the UI thread, where
                    // the adapter is built and attached.
                    ThreadPool.execute2(new Runnable() {
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (menuList != null && recommendDataByPosition != null) {
                                        isDataFinish = true;
                                        menuAdapter = new HomeRecommendAdapter(activity, menuList, recommendDataByPosition, false);
                                        // With six or fewer loaded sections the display count
                                        // comes from contentListsByPosition.size(); above six it
                                        // is capped at 6.
                                        if (recommendDataByPosition.size() <= 6) {
                                            menuAdapter.setDisplayCount(contentListsByPosition.size());
                                        } else {
                                            menuAdapter.setDisplayCount(6);
                                        }
                                        topRecyclerView.setAdapter(menuAdapter);
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 0:
                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            try {
                                // The index i goes with the request, so each response lands at the
                                // same position as its menu entry whatever order responses arrive
                                // in.
                                loadSectionContent("http://api.videostore.example/api//api/v1/content/getrecommendcontentlist", menuList.get(i).getCode(), i);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:
                    mGvGames.f();
                    break;
                case 3:// 没有数据
                    mGvGames.f();
                    mGvGames.setHasLoadMore(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Load posted when the fragment becomes visible before any data has arrived.
     */
    private Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            loadRecommendsByMenuCode(false);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment cancels a pending delayed load. Showing it while isDataFinish is
        // false schedules one after 1000 ms, so a fragment hidden within that second starts no
        // request.
        if (!isVisibleToUser) {
            handler.removeCallbacks(delayedLoadTask);
        }
        if (isVisibleToUser && !isDataFinish) {
            handler.postDelayed(delayedLoadTask, 1000);
        }
    }

    /**
     * Fetches the menu entries for menuCode with empty paging fields. The response starts the main
     * content page and, when more than one entry comes back, prepares the header sections.
     */
    public void loadMenuList(String url, String menuCode) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = buildParams("getrecommendsbymenucode");
            params.addFormDataPart("menu_code", "" + menuCode);
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");
            HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(StringResponse response) {
                    try {
                        recommendLists = JsonUtils.fromJsonArray(response.getData(), HomeMenuRecommendBean[].class);
                        if (recommendLists != null) {
                            // The last entry is split off: its code feeds loadContentList and it
                            // is left out of menuList. For example, entries A, B and C give
                            // sections A and B and main list C.
                            lastMenuCode = recommendLists.get(recommendLists.size() - 1).getCode();
                            if (lastMenuCode != null && lastMenuCode.length() > 0) {
                                loadContentList(lastMenuCode);
                            }
                            // With a single entry no header sections are built and menuList keeps
                            // its previous contents.
                            if (recommendLists.size() > 1) {
                                // Cleared before refilling so that a repeated load does not
                                // duplicate sections.
                                menuList.clear();
                                for (int i = 0; i < recommendLists.size() - 1; i++) {
                                    menuList.add(recommendLists.get(i));
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Fetches the content of one header section with empty paging fields and stores it under
     * position; a failure leaves that position empty.
     */
    public void loadSectionContent(String url, String code, final int position) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = buildParams("getrecommendcontentlist");
            params.addFormDataPart("code", "" + code);
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");
            HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(StringResponse response) {
                    try {
                        RecommendDatabean recommendDatabean = JsonUtils.fromJson2(response.getData(), RecommendDatabean.class);
                        recommendDataByPosition.put(position, recommendDatabean);
                        // Message 1 is sent whenever a section answers, so the header is rebuilt
                        // with every section loaded so far.
                        if (recommendDataByPosition != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
