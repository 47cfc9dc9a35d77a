/*
 * Shows a list of home-page recommendation sections for one menu code, loading them in two stages.
 * A load starts one second after the page becomes visible, on pull-to-refresh, or on a tap of the
 * no-network view, and it fetches the section list. Handler case 0 then sends one content request
 * per section, and each request's onFinish adds to a shared counter. When the count reaches the
 * number of sections, case 1 builds the adapter from the sections and the position-keyed content
 * map. Load-more only widens how many already-loaded sections the adapter displays, 20 per page,
 * while the scroll listener keeps the adapter's visible window current.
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
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.vr.cardboard.ThreadUtils;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.HomeRecommendAdapter;
import com.rentarix.appstore.domain.HomeMenuRecommendBean;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.RecommendDatabean;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.NewSerachActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeMainTrendsNewNomalFragment extends OkHttpBaseFragment {

    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvGames;
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout noNetworkLayout;
    private LinearLayout emptyLayout;

    private HomeRecommendAdapter adapter;
    private MainActivity activity;
    /**
     * Read from the "isgame" argument in initViews and only passed on to the adapter constructor.
     */
    private boolean isGame = false;
    /**
     * Load-more page counter: page n displays n*20 sections. Refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Section list from the menu request. Each response replaces it whole, and its size is the
     * number of content requests to wait for.
     */
    private List<HomeMenuRecommendBean> menuRecommends = new ArrayList<>();
    /**
     * Previous padded window from updateVisibleItems, kept so that only rows newly entering the
     * window are notified.
     */
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition = 0;
    /**
     * Last reported scroll state. It is read before being overwritten, so each callback sees the
     * previous state.
     */
    private int scrollState;
    /**
     * Set once an adapter is built, which stops setUserVisibleHint from scheduling another load.
     */
    private boolean dataLoaded = false;
    private String menuCode;
    private SparseArray<List<HomeRecommendBean>> recommendListsByPosition;
    /**
     * Content per section, keyed by the section's index in menuRecommends. A failed or unparsable
     * response leaves its key absent, so size() counts only loaded sections.
     */
    private SparseArray<RecommendDatabean> contentDataByPosition;
    /**
     * Reset in case 0 and compared with menuRecommends.size() in each onFinish.
     */
    private int finishedContentRequests = 0;
    /**
     * Message codes: 0 sends the content requests, 1 builds the adapter, 2 and 3 call
     * mGvGames.f(), and 3 also turns load-more off.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(menuRecommends != null){
                        // One request per section; index i becomes the key into
                        // contentDataByPosition. The build waits until every request has finished.
                        finishedContentRequests = 0;
                        // An empty section list sends no request, so no build message follows.
                        for(int i = 0;i<menuRecommends.size();i++){
                            try {
                                requestContentList("http://api.appstore.example/api//api/v1/content/getrecommendcontentlist",menuRecommends.get(i).getCode(),i);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 1:
                    // The build goes to a pool thread and straight back to the UI thread, so
                    // setupAdapter touches views on the UI thread.
                    ThreadPool.execute2(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupAdapter();
                                }
                            });
                        }
                    });
                    break;
                case 2:
                    mGvGames.f();
                    break;
                case 3:
                    mGvGames.f();
                    mGvGames.setHasLoadMore(false);
                    break;
            }
        }

        // Builds a new single-column adapter over the current sections and content map, replacing
        // any earlier adapter, and hides the no-network and empty views first.
        private void setupAdapter() {
            noNetworkLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            if (null != mGvGames) {
                mGvGames.setLayoutManager(new GridLayoutManager(activity, 1));
                if (menuRecommends != null && contentDataByPosition != null) {
                    dataLoaded = true;
                    if (isGame) {
                        adapter = new HomeRecommendAdapter(activity, menuRecommends, contentDataByPosition, true);
                    } else {
                        adapter = new HomeRecommendAdapter(activity, menuRecommends, contentDataByPosition, false);
                    }
                    // With 20 or fewer loaded sections everything fits on the first page, so case
                    // 3 turns load-more off. For example, 35 sections show the first 20 and leave
                    // load-more on.
                    if (contentDataByPosition.size() <= 20) {
                        handler.sendEmptyMessage(3);
                        adapter.setDisplayCount(recommendListsByPosition.size());
                    } else {
                        adapter.setDisplayCount(20);
                    }

                    mGvGames.setAdapter(adapter);
                    mGvGames.setHasLoadMore(true);
                }
            }
        }
    };

    /**
     * The flag travels in the arguments bundle, which Android keeps across fragment recreation,
     * and initViews reads it back.
     */
    public static HomeMainTrendsNewNomalFragment newInstance(boolean isGame) {
        Bundle args = new Bundle();
        HomeMainTrendsNewNomalFragment fragment = new HomeMainTrendsNewNomalFragment();
        args.putBoolean("isgame", isGame);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity or this cast throws ClassCastException. The cached
        // activity is later the context for the layout manager and the adapter.
        activity = (MainActivity) getActivity();
        return View.inflate(activity, R.layout.activity_trends_new_layout,null);
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle args = getArguments();
        if (args != null) {
            isGame = args.getBoolean("isgame");
        }

        // Only a non-null code replaces menuCode.
        String code = getMenuCode();
        if (code != null){
            menuCode = code;
        }
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_nonetwork);
        emptyLayout = (LinearLayout) view.findViewById(R.id.list_empty);
        // The maps are created per view, so a recreated view starts with empty content.
        recommendListsByPosition = new SparseArray<>();
        contentDataByPosition = new SparseArray<>();
        mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The state passed in the previous call is checked, so a change out of dragging is
                // skipped. Other changes, such as a fling coming to rest, refresh the window.
                if(scrollState != RecyclerView.SCROLL_STATE_DRAGGING)
                    updateVisibleItems(recyclerView);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While a fling is settling, the per-frame updates are skipped. The window is
                // refreshed when the state leaves settling.
                if(scrollState != RecyclerView.SCROLL_STATE_SETTLING)
                    updateVisibleItems(recyclerView);
            }
        });
        ((SimpleItemAnimator) mGvGames.getItemAnimator()).setSupportsChangeAnimations(false);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap passes true, so a retry while still offline shows a toast instead of
                // the no-network view.
                loadMenuRecommends(true);
            }
        });
        setupRefreshAndLoadMore();
    }
    /**
     * Widens the on-screen range by two rows before and five after, then notifies only rows that
     * entered the window. For example, on-screen rows 10..14 give a window of 8..19. Moving to
     * 12..16 gives 10..21, and because 10 lies inside the old window, only (19, 2) is notified,
     * meaning rows 19 and 20.
     */
    private void updateVisibleItems(RecyclerView recyclerView) {
        if(adapter != null) {
            int firstVisible = adapter.findFirstVisiblePosition(recyclerView);
            int lastVisible = adapter.findLastVisiblePosition(recyclerView);
            firstVisible = firstVisible - 2;
            lastVisible = lastVisible + 5;
            adapter.setVisibleRange(firstVisible,lastVisible);
            if(firstVisible > firstVisiblePosition && firstVisible < lastVisiblePosition) {
                adapter.notifyItemRangeChanged(lastVisiblePosition,lastVisible - lastVisiblePosition);
            } else if(firstVisible < firstVisiblePosition && lastVisible > firstVisiblePosition) {
                adapter.notifyItemRangeChanged(firstVisible,firstVisiblePosition - firstVisible);
            } else if(firstVisible != firstVisiblePosition) {
                adapter.notifyItemRangeChanged(firstVisible,lastVisible - firstVisible);
            }
            firstVisiblePosition = firstVisible;
            lastVisiblePosition = lastVisible;
        }
    }

    private void setupRefreshAndLoadMore() {

        // Refresh resets paging and reloads the section list when online. When offline it only
        // shows a toast.
        refreshLayout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                if (com.rentarix.appstore.utils.NetworkUtils2.isNetworkAvailable()) {
                    pageIndex = 1;
                    loadMenuRecommends(false);
                } else {
                    com.rentarix.appstore.utils.ToastUtils.showToast(getResources().getString(R.string.common_no_network));
                }
                mGvGames.setNoLoadMoreHideView(false);
                refreshLayout.c();
            }

        });
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.a(true);

        mGvGames.setOnLoadMoreListener(new cn.finalteam.loadingviewfinal.e() {
            @Override
            public void a() {
                // With no loaded content, the empty view is shown and load-more is turned off, but
                // the checks below still run.
                if(contentDataByPosition.size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    mGvGames.setHasLoadMore(false);
                }
                if (com.rentarix.appstore.utils.NetworkUtils2.isNetworkAvailable()) {
                    // Paging applies only to more than four sections. For example, with 65
                    // sections, page 2 shows 40 through case 2 because 65/20 = 3 > 2, and page 3
                    // shows all 65 through case 3.
                    if (contentDataByPosition.size() > 4) {
                        pageIndex++;
                        if (contentDataByPosition.size()/20 > pageIndex) {
                            adapter.setDisplayCount(pageIndex * 20);
                            handler.sendEmptyMessage(2);
                        } else {
                            adapter.setDisplayCount(contentDataByPosition.size());
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        mGvGames.f();
                    }
                } else {
                    com.rentarix.appstore.utils.ToastUtils.showToast(getString(R.string.common_no_network));
                }
            }
        });
    }

    /**
     * 加载首页每一小块的数据
     */
    private void loadMenuRecommends(boolean canShowToast) {
        // When online, the section request runs on a pool thread. When offline, canShowToast
        // chooses between a toast and the no-network view.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetworkLayout.setVisibility(View.GONE);
            ThreadPool.execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestMenuRecommends("http://api.appstore.example/api//api/v1/content/getrecommendsbymenucode", menuCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (canShowToast) {
                com.rentarix.appstore.utils.ToastUtils.showToast(getResources().getString(R.string.common_no_network));
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        // Only the search row starts an activity, with search type 2. Other ids leave intent null,
        // so nothing starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.search_rl:
                intent = new Intent(activity,NewSerachActivity.class);
                intent.putExtra("com.rentarix.appstore.SEARCH_TYPE",2);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Fetches up to 200 sections as one page into menuRecommends, then queues case 0. When offline
     * it sends nothing. A failure, or a parse exception, leaves the previous list in place and
     * sends no message.
     */
    public void requestMenuRecommends(String requestUrl, String menuCode) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = buildParams("getrecommendsbymenucode");
            params.addFormDataPart("menu_code", menuCode);
            params.addFormDataPart("per_page", 200);
            params.addFormDataPart("page", 1);
            HttpRequest.get(requestUrl, params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onResponse(StringResponse response) {
                    try {
                        menuRecommends = JsonUtils.fromJsonArray(response.getData(), HomeMenuRecommendBean[].class);
                        if (menuRecommends != null){
                            handler.sendEmptyMessage(0);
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
     * Fetches one section's content with empty paging fields and stores it at position. When
     * offline no request is made, and nothing is counted for that position.
     */
    public void requestContentList(String requestUrl,String code ,final int position) throws IOException {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = buildParams("getrecommendcontentlist");
            params.addFormDataPart("code", code);
            params.addFormDataPart("per_page", "");
            params.addFormDataPart("page", "");

            HttpRequest.get(requestUrl, params, new ApiResponseCallback<StringResponse>() {

                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onResponse(StringResponse response) {
                    try {
                        RecommendDatabean contentData = JsonUtils.fromJson2(response.getData(), RecommendDatabean.class);
                        // Keying by the section index lets responses arrive in any order and still
                        // line up with menuRecommends.
                        contentDataByPosition.put(position,contentData);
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
                    // The build is triggered once every section's request has finished,
                    // whether it succeeded or failed.
                    finishedContentRequests++;
                    if(menuRecommends != null && finishedContentRequests == menuRecommends.size())
                        handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending handler messages and the delayed loadRunnable so that neither runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page before the one-second delay ends cancels the pending load. Showing it
        // while no adapter has been built schedules a new one.
        if (!isVisibleToUser) {
            handler.removeCallbacks(loadRunnable);
        }
        if (isVisibleToUser && !dataLoaded) {
            handler.postDelayed(loadRunnable,1000);
        }
    }


    /**
     * Starts a load with canShowToast false, so starting offline shows the no-network view.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadMenuRecommends(false);
        }
    };
}
