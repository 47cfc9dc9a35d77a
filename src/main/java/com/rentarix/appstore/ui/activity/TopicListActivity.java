/*
 * Shows one category's topic page: a header with the category image and description, above a
 * pull-to-refresh list. The list is filled page by page with games when datatype is 1, or with
 * videos for any other datatype. initWidget builds the header and the adapter and wires the
 * refresh, load-more, retry and back listeners, then issues the first request through loadData.
 * requestGames and requestVideos share the page counter, lastPageSize and category: each parsed
 * response advances page and records the page size, and onFinish reads that size to switch
 * load-more on or off. Buying a game opens BuyOneActivity, and its result either reloads page 1 or
 * asks the game adapter for a download URL.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.geleevr.listmediaplayer.ListMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.ColumnVideoAdapter;
import com.rentarix.appstore.adapter.GameTopicAdapter;
import com.rentarix.appstore.domain.ColumnGameBean;
import com.rentarix.appstore.domain.ColumnVideoBean;
import com.rentarix.appstore.domain.TopicCategoryBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.MaskImageComposer;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {
    @BindView(R.id.gv_game)
    RecyclerViewFinal mGvGames;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout mPtrLayout;
    @BindView(R.id.list_empty)
    LinearLayout emptyLayout;

    @BindView(R.id.layout_nonetwork)
    RelativeLayout nonetworkView;

    /**
     * Only one of these lists is used, chosen by dataType. Both are created in initWidget, so the
     * size checks in onStart never meet null.
     */
    private List<ColumnGameBean> gameList;
    private List<ColumnVideoBean> videoList;
    private GameTopicAdapter gameAdapter;
    private ColumnVideoAdapter videoAdapter;

    private ImageView headImage;
    private TextView headTitle;


    @BindView(R.id.tvBack)
    LinearLayout tvBack;//返回按钮


    /**
     * Set by buyGame and read in onActivityResult when the result code is 2.
     */
    private ColumnGameBean selectedGame;//选中行购买的游戏相关信息;
    private int selectedPosition;//选中的行，用于刷新当前列的数据;


    /**
     * The next page to request. It starts at 1, is set back to 1 by pull-to-refresh and by
     * RESULT_OK, and becomes tmppage + 1 after each parsed response. For example, once page 1
     * loads it is 2, so load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Item count of the last page received. onFinish compares it with per_page 12 to decide
     * whether more pages exist, then resets it to -1 (no page received).
     */
    private int lastPageSize = -1;

    private int categoryId;
    private int dataType;

    /**
     * Replaced by every parsed response, so it always holds the category from the latest page.
     */
    private TopicCategoryBean category;

    @BindView(R.id.video_detail_header)
    ImageView imgBg;//头部背景图

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_gametopic);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        StatusBarHelper.apply(this);

        // The defaults are 0 for the category and 1 for the data type, so an intent without a
        // datatype extra opens in game mode.
        categoryId = getIntent().getIntExtra("categoryid", 0);
        dataType = getIntent().getIntExtra("datatype", 1);


        gameList = new ArrayList<>();
        videoList = new ArrayList<>();
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View head = layoutInflater.inflate(
                R.layout.game_topic_head_layout, null);
        headImage = (ImageView) head.findViewById(R.id.img_head);

        // Makes the header image a square whose side equals the screen width; if the width is not
        // positive, the layout's own size stays. The cast requires the image's parent in the head
        // layout to be a LinearLayout.
        int headImageSize = ScreenUtil.getScreenWidth();
        if (headImageSize > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headImage
                    .getLayoutParams();
            lp.height = headImageSize;
            lp.width = headImageSize;
            headImage.setLayoutParams(lp);
        }

        headTitle = (TextView) head.findViewById(R.id.head_title);

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        head.setLayoutParams(lParams);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mGvGames.setLayoutManager(layoutManager);
        mGvGames.b(head);

        // The adapter is chosen once. The scroll listener, onResume, onDestroy and
        // onActivityResult all touch only gameAdapter, so in video mode they do nothing with it.
        if (dataType == 1) {

            gameAdapter = new GameTopicAdapter(this, gameList, "recommend",this);
            mGvGames.setAdapter(gameAdapter);
        } else {

            videoAdapter = new ColumnVideoAdapter(this, videoList);
            mGvGames.setAdapter(videoAdapter);
        }

        // Load-more starts enabled; after each request, onFinish sets it from the size of the page
        // received.
        mGvGames.setHasLoadMore(true);

        // This call also issues the first request through loadData(false), so it must come after
        // the lists and the adapter exist.
        setupRefreshAndLoadMore();


        // Tapping the no-network view retries through loadData(true). If still offline, that shows
        // a toast and calls f() and c() on the list and refresh layout.
        nonetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true);
            }
        });


        mGvGames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisiblePosition = 0;
            int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The visible range is recorded only in game mode, and only when the scroll state
                // changes.
                if (gameAdapter != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 正在播放的条目滑出可见范围时停止播放
                if (firstVisiblePosition > ListMediaPlayer.getItemPosition() + 1 || ListMediaPlayer.getItemPosition() + 1 > lastVisiblePosition) {
                    try {
                        ListMediaPlayer.releaseAllVideos();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        //避免item 刷新 系统默认的 功能；
        ((SimpleItemAnimator) mGvGames.getItemAnimator()).setSupportsChangeAnimations(false);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicListActivity.this.finish();
            }
        });


    }

    /**
     * 设置刷新和加载监听事件
     */
    private void setupRefreshAndLoadMore() {
        // 添加刷新监听事件

        mPtrLayout.setOnRefreshListener(new d() {
            // On pull-down while connected, resets page to 1 and requests the first page. Offline,
            // it shows a toast and calls c() on the refresh layout. In both cases load-more is
            // switched off here; the request's onFinish turns it back on or leaves it off
            // depending on the page size.
            @Override
            public void a(PtrFrameLayout ptrFrameLayout) {
                // 刷新数据
                if (NetworkUtils2.isConnected()) {
                    page = 1;
                    if (dataType == 1) {

                        requestGames(page);
                    } else {
                        requestVideos(page);
                    }
                } else {
                    ToastUtils.show(getString(R.string.common_no_network));
                    mPtrLayout.c();
                }

                mGvGames.setNoLoadMoreHideView(true);
                mGvGames.setHasLoadMore(false);
            }


        });

        mPtrLayout.setLastUpdateTimeRelateObject(this);// 设置是否记录刷新时间

        // 添加加载更多监听事件
        mGvGames.setOnLoadMoreListener(new e() {

            // Requests the current value of page, which already points one past the last loaded
            // page. Offline, it shows a toast and calls f() on the list instead.
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {

                    // 刷新数据
                    if (dataType == 1) {

                        requestGames(page);
                    } else {
                        requestVideos(page);
                    }
                } else {

                    // 显示网络错误的界面
                    ToastUtils.show(getString(R.string.common_no_network));
                    mGvGames.f();
                }

            }
        });

        // 手动触发刷新，局部刷新
        loadData(false);
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        // Rebinds every game row each time the activity resumes; video mode skips this.
        if(gameAdapter!=null){
            gameAdapter.notifyDataSetChanged();
        }
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // The player handles back first. When it reports that it consumed the press, the activity
        // stays open.
        if (ListMediaPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground.
        ListMediaPlayer.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After release the field is nulled, so the null checks elsewhere skip the adapter from
        // then on.
        if (gameAdapter != null) {
            gameAdapter.release();
            gameAdapter = null;
        }
    }

    /**
     * Online, it shows emptyLayout while the request runs, hides the no-network view and requests
     * the current page. Offline, it shows the no-network view only when page is still 1, that is,
     * when nothing has loaded yet. Only a retry (isPullRefresh true) also toasts and calls f() and
     * c(). Example: the first call from setup while offline shows the no-network view without a
     * toast.
     */
    private void loadData(boolean isPullRefresh) {
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(this);
        if (isNetConnected) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonetworkView.setVisibility(View.GONE);
            if (dataType == 1) {
                requestGames(page);
            } else {
                requestVideos(page);
            }

        } else {
            emptyLayout.setVisibility(View.GONE);
            if (page == 1) {
                nonetworkView.setVisibility(View.VISIBLE);

            }
            if (isPullRefresh) {
                ToastUtils.show(getString(R.string.common_no_network));
                mGvGames.f();
                mPtrLayout.c();

            }
        }
    }

    /**
     * 加载游戏分类专题
     */
    void requestGames(final int tmppage) {
        String url = "http://api.example/api//api/v1/content/getcategoryresourcelist";
        RequestParams params = createRequestParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        // onFinish compares lastPageSize with this same 12, so the two numbers must change
        // together.
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", tmppage);
        // A logged-out user is sent as an empty user_id rather than leaving the parameter out.
        User user = UserManager.getUser();
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {

            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The empty view appears only while the list has no rows, so loading later pages
                // keeps the existing rows on screen.
                if (gameList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    List<ColumnGameBean> tmplist = null;
                    // The header image, title and background are refreshed from every page's
                    // response, not only from page 1.
                    category = JsonUtils.fromJson2(response.getData(), TopicCategoryBean.class);
                    if (category != null) {
                        tmplist = category.getGame_set();
                        ImageLoader.getInstance().loadImage(category.getCategory_img(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    try {
                                        // Runs when the bitmap arrives, possibly after later pages
                                        // have loaded; errors from composing the header are
                                        // printed only.
                                        MaskImageComposer.getInstance().setup(
                                            TopicListActivity.this,
                                            headImage, loadedImage);
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            });
                        headTitle.setText(category.getCategory_description());

                        ImageLoaderUtils.displayPlain(category.getCategory_img(), imgBg);

                    }
                    // Page 1 replaces the list rather than appending to it. If no list was parsed,
                    // tmplist.size() below throws into the catch, which shows the
                    // connection-failure toast and leaves page unchanged.
                    if (tmppage == 1 && tmplist != null) {

                        gameList.clear();

                    }
                    // Example: a response for page 3 sets page to 4, even if a later page was
                    // already requested.
                    page = tmppage + 1;
                    assert tmplist != null;
                    // This is set only on a successful parse, just before onFinish reads it. 12
                    // items keep load-more on; 7 items turn it off.
                    lastPageSize = tmplist.size();
                    gameList.addAll(tmplist);
                    gameAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.connect_failuer_toast));

                }
            }


            @Override
            public void onErrorCode(int errorCode, String message) {
                super.onErrorCode(errorCode, message);
                ToastUtils.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the placeholder and calls f() on the list; a page-1 request also calls c()
                // on the refresh layout.
                emptyLayout.setVisibility(View.GONE);
                mGvGames.f();
                if (tmppage == 1) {
                    mPtrLayout.c();
                } else {
                    mGvGames.f();
                }

                // When offline at finish, c() is called on the list instead of deciding load-more
                // from the page size.
                if (!NetworkUtils.isNetworkAvailable(TopicListActivity.this)) {
                    mGvGames.c();
                } else {
                    // Examples: lastPageSize 12 gives true, 5 gives false, and -1 (no page parsed)
                    // gives true.
                    if (lastPageSize >= 0 && lastPageSize < 12) {

                        mGvGames.setHasLoadMore(false);
                    } else {
                        mGvGames.setHasLoadMore(true);
                    }

                }

                // Reset so that a later request which fails before setting it reads -1 and keeps
                // load-more on.
                lastPageSize = -1;


            }
        });
    }

    /**
     * 加载视频列表
     */
    void requestVideos(final int tmppage) {
        // Same parameters and callback flow as requestGames, except that the rows come from
        // program_set into videoList and videoAdapter.
        String url = "http://api.example/api//api/v1/content/getcategoryresourcelist";
        RequestParams params = createRequestParams("getcategoryresourcelist");
        params.addFormDataPart("category_id", categoryId);
        params.addFormDataPart("per_page", 12);
        params.addFormDataPart("page", tmppage);
        User user = UserManager.getUser();
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {

            params.addFormDataPart("user_id", "");
        }

        HttpRequest.get(url, params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                if (videoList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(StringResponse response) {
                try {
                    List<ColumnVideoBean> tmplist = null;
                    category = JsonUtils.fromJson2(response.getData(), TopicCategoryBean.class);
                    if (category != null) {
                        tmplist = category.getProgram_set();
                        ImageLoader.getInstance().loadImage(category.getCategory_img(),
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    try {
                                        MaskImageComposer.getInstance().setup(
                                            TopicListActivity.this,
                                            headImage, loadedImage);
                                    } catch (Exception ee) {
                                        ee.printStackTrace();
                                    }
                                }
                            });
                        headTitle.setText(category.getCategory_description());

                        ImageLoaderUtils.displayPlain(category.getCategory_img(), imgBg);
                    }
                    // Unlike requestGames, page 1 clears the list even when no program list was
                    // parsed.
                    if (tmppage == 1) {

                        videoList.clear();

                    }
                    page = tmppage + 1;
                    assert tmplist != null;
                    // Together with the reset at the end of onFinish, this follows the same
                    // lastPageSize rule as the game path.
                    lastPageSize = tmplist.size();
                    videoList.addAll(tmplist);
                    videoAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.connect_failuer_toast));

                }
            }

            @Override
            public void onErrorCode(int errorCode, String message) {
                super.onErrorCode(errorCode, message);
                ToastUtils.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                emptyLayout.setVisibility(View.GONE);
                mGvGames.f();
                if (tmppage == 1) {
                    mPtrLayout.c();
                } else {
                    mGvGames.f();
                }

                if (!NetworkUtils.isNetworkAvailable(TopicListActivity.this)) {
                    mGvGames.c();
                } else {
                    // Same rule as the game path: fewer than 12 items means the last page, and -1
                    // keeps load-more on.
                    if (lastPageSize >= 0 && lastPageSize < 12) {

                        mGvGames.setHasLoadMore(false);
                    } else {
                        mGvGames.setHasLoadMore(true);
                    }

                }

                lastPageSize = -1;


            }
        });

    }

    /**
     * A null game is ignored. Otherwise it remembers the game and its row for onActivityResult,
     * then opens BuyOneActivity with request code 0 and item_type 1.
     */
    public void buyGame(ColumnGameBean game, int position) {
        if (game == null) {
            return;
        }
        selectedPosition=position;
        selectedGame = game;
        Intent intent = new Intent();
        intent.putExtra("item_vrcoin", game.getBuy_vrcoin());
        intent.putExtra("item_id", game.getId());
        intent.putExtra("item_type", 1);
        intent.putExtra("item_title", game.getTitle());
        intent.setClass(this, BuyOneActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any activity returning RESULT_OK reloads from page 1
        // and replaces the list.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;

            if (dataType == 1) {

                requestGames(1);
            } else {
                requestVideos(1);
            }
        }

        // Result code 2 works on the remembered game and row, and only in game mode while the
        // adapter still exists.
        if (resultCode == 2) {
            if (selectedGame != null) {
                if (gameAdapter != null) {
                    try{
                        // Errors from the download-URL request or the redraw are printed and
                        // swallowed.
                        gameAdapter.fetchDownloadUrl(selectedGame, selectedPosition);
                        gameAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
