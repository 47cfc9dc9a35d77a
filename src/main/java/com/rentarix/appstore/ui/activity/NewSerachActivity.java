/*
 * Search screen for games and videos. The user picks a type (1 games, 2 videos, held in
 * searchType) and types or taps a keyword; results then load page by page from the search endpoint
 * into pull-to-refresh lists. initData picks the type from the launching intent, loads hot tags
 * and runs an empty-keyword search, while initWidget builds the adapters and listeners over the
 * shared programs and games lists. Every query goes through searchVideos or searchGames, whose
 * callbacks advance the shared page counter, fill the list and switch the visible section. Typing
 * reaches onQueryChanged, which builds the history popups once and fills them with saved history
 * or server hints.
 */
package com.rentarix.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.e;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.litesuits.orm.db.assit.WhereBuilder;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.GameListAdapter;
import com.rentarix.appstore.adapter.SearchHistoryAdapter;
import com.rentarix.appstore.adapter.VideoResultAdapter;
import com.rentarix.appstore.domain.GameInfo;
import com.rentarix.appstore.domain.GameResult;
import com.rentarix.appstore.domain.GameSerachHistroy;
import com.rentarix.appstore.domain.HotTag;
import com.rentarix.appstore.domain.HotTagBean;
import com.rentarix.appstore.domain.ProgramSetBean;
import com.rentarix.appstore.domain.SearchHintDataBean;
import com.rentarix.appstore.domain.SerachHistroy;
import com.rentarix.appstore.domain.VideoResult;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.ui.base.BaseActivity;
import com.rentarix.appstore.ui.view.FlowLayout;
import com.rentarix.appstore.ui.view.NetworkProblemDialog;
import com.rentarix.appstore.ui.view.SearchView;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.DbHelper;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the SearchView listener in initSearchView, so typing and submits in that view
 * arrive through onQueryChanged and onSearchSubmitted.
 */
public class NewSerachActivity extends BaseActivity implements SearchView.SearchViewListener {

    @BindView(R.id.rl_hotTitle)
    RelativeLayout rl_hotTitle;

    @BindView(R.id.recycle_hotTag)
    RelativeLayout recycle_hotTag;

    @BindView(R.id.serach_btn)
    Button serach_btn;

    @BindView(R.id.spinner_search)
    Button text_search;

    @BindView(R.id.hotTag)
    FlowLayout hotTag;

    // 游戏搜索查询结果
    @BindView(R.id.recycer_serachGameResult)
    RelativeLayout recycer_serachGameResult;

    @BindView(R.id.gv_findGame)
    RecyclerViewFinal gv_findGame;

    // 搜索查询视频(有相关视频)
    @BindView(R.id.recycer_serachVideoResult)
    RelativeLayout recycer_serachVideoResult;

    @BindView(R.id.gv_video)
    RecyclerViewFinal gv_video;

    // 搜索查询视频(无相关视频)
    @BindView(R.id.recycer_serachVideoNoDataResult)
    RelativeLayout recycer_serachVideoNoDataResult;

    @BindView(R.id.gv_video_nodata)
    RecyclerViewFinal gv_nodata_video;

    @BindView(R.id.search_edit)
    EditText search_edit;

    @BindView(R.id.ptr_game_layout)
    PtrClassicFrameLayout ptr_game_layout;

    @BindView(R.id.ptr_video_layout)
    PtrClassicFrameLayout ptr_video_layout;

    @BindView(R.id.ptr_video_nodata_layout)
    PtrClassicFrameLayout ptr_video_nodata_layout;

    /**
     * Set to GONE by every state method below; nothing else in this class reads it.
     */
    @BindView(R.id.view)
    View view;

    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;

    @BindView(R.id.list_empty)
    LinearLayout list_empty;

    @BindView(R.id.delete_edit)
    RelativeLayout delete_edit;

    @BindView(R.id.layout_nonetwork)
    LinearLayout layout_nonetwork;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix; // 透明沉浸式导航栏模拟控件

    /**
     * Views inside the two history popups and the two list headers. The popup views stay null
     * until onQueryChanged first inflates them; the header views stay null until initVideoHeader
     * and initGameHeader run.
     */
    private TextView videoHistoryClear;
    private TextView gameHistoryClear;
    private GridView videoHistoryGrid;
    private GridView gameHistoryGrid;
    private TextView gameHeaderTitle;
    private TextView videoHeaderTitle;
    private LinearLayout gameNoDataLayout;
    private LinearLayout videoNoDataLayout;
    private LinearLayout videoToastLayout;
    private LinearLayout gameToastLayout;
    private LinearLayout videoHeadLayout;
    private LinearLayout gameHeadLayout;

    /**
     * Next page to request, shared by game and video searches. New queries and refreshes reset it
     * to 1, and each successfully parsed response increments it once, so load-more asks for the
     * page after the last one parsed.
     */
    public int page = 1;

    private LayoutInflater inflater;

    public GameListAdapter gameAdapter;

    public VideoResultAdapter videoAdapter;

    /**
     * Second video adapter over the same programs list, used in the two-column hot-search grid;
     * videoAdapter serves the one-column results list.
     */
    public VideoResultAdapter noDataVideoAdapter;

    /**
     * Saved keywords of the current type: GameSerachHistroy entries for games or SerachHistroy
     * entries for videos. It is replaced whenever the type changes or a search is saved. It stays
     * null if the launching intent carries a type other than 1 or 2.
     */
    private List<?> history;

    private PopupWindow videoHistoryPopup;

    private PopupWindow gameHistoryPopup;

    /**
     * Backing list for both video adapters. It is cleared by new keyword searches and by
     * first-page responses, and appended to by later pages.
     */
    private List<ProgramSetBean> programs;

    private List<GameInfo> games;

    private View typePopupView;

    /**
     * Keyword used by refreshes, load-more and retries. It is reread from the edit box only on
     * submit, Enter, history taps and hot-tag taps, so it can differ from what the box shows.
     */
    private String keyword;

    private PopupWindow typePopup;

    /**
     * 1 means games and 2 means videos. It chooses which search, history list and popup every
     * handler uses.
     */
    public int searchType = 2; //搜索类型:默认为视频

    /**
     * Last parsed video response. The request's onFinish reads it even when that request failed,
     * so at that point it may still hold the previous response.
     */
    public VideoResult videoResult;

    private GameResult gameResult;

    /**
     * Last hint response; the hint item click listeners index into its game and program sets when
     * tapped.
     */
    private SearchHintDataBean searchHintData;

    private View gameHeaderView;

    private View videoHeaderView;

    /**
     * Set once the two-column hot-search grid is configured; SpacingItemDecoration skips its
     * offsets while it is true.
     */
    private boolean useGridSpan = false;

    private SearchHistoryAdapter videoHistoryAdapter;

    private SearchHistoryAdapter gameHistoryAdapter;

    private Dialog errorDialog;

    private View gameHistoryView;

    private View videoHistoryView;

    private SearchView searchView;
    private SearchHistoryAdapter gameHintAdapter;
    private SearchHistoryAdapter videoHintAdapter;
    /**
     * Guards the one-time creation of both history popups in onQueryChanged.
     */
    private boolean historyPopupsCreated = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsearch);
    }

    @Override
    public void initData() {
        super.initData();
        // The search view and both header views are created here, and initWidget attaches the
        // headers to adapters, so initWidget depends on this method having run first.
        initSearchView();
        initVideoHeader();
        initGameHeader();
        layout_empty.setVisibility(View.GONE);
        list_empty.setVisibility(View.GONE);
        // The hot-tag callback inflates its tag views with this inflater, so it is set before
        // loadHotTags is called below.
        inflater = LayoutInflater.from(this);
        programs = new ArrayList<>();
        games = new ArrayList<>();
        // Both history lists are read up front; only the one matching the intent's type is kept in
        // history.
        List<GameSerachHistroy> gameSerachHistroyList = DbHelper.getGameSearchHistory();
        List<SerachHistroy> serachHistroyList = DbHelper.getSearchHistory();
        Intent intent = getIntent();
        if (intent != null) {
            // The type extra defaults to 2, so a missing extra means a video search; any value
            // other than 1 or 2 leaves history null.
            int s = intent.getIntExtra("com.rentarix.appstore.SEARCH_TYPE", 2);
            switch (s) {
                case 1: // 游戏
                    history = gameSerachHistroyList;
                    break;
                case 2: // 视频
                    history = serachHistroyList;
                    break;
            }
        }

        if (intent != null) {
            // Second read of the same extra, this time setting searchType, the type label and the
            // hot tags. With an unknown value neither case matches, so searchType stays 2 and no
            // hot tags are loaded.
            int s = intent.getIntExtra("com.rentarix.appstore.SEARCH_TYPE", 2);
            switch (s) {
                case 1: {
                    searchType = 1; //游戏
                    text_search.setText("游戏");
                    loadHotTags(searchType);
                }
                break;
                case 2: {
                    searchType = 2; //视频
                    text_search.setText("视频");
                    loadHotTags(searchType);
                }
                break;
            }
        } else {
            loadHotTags(searchType);
        }
        // The first search runs with an empty keyword, which searchVideos and searchGames replace
        // with the placeholder noted there, so the screen opens on default results rather than an
        // empty list.
        keyword = "";
        // page is still 1 here, so the video branch asks for the first page; the game branch
        // passes 1 directly.
        if (searchType == 2)
            searchVideos(page, keyword, false);
        else
            searchGames(1, keyword, false);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        StatusBarHelper.setupStatusBar(this, status_bar_fix, false);

        // This watcher and the second one added below both run on every edit. This one only shows
        // the clear button while the box has text, and it checks in all three callbacks.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0) {
                    delete_edit.setVisibility(View.VISIBLE);
                } else {
                    delete_edit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    delete_edit.setVisibility(View.VISIBLE);
                } else {
                    delete_edit.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete_edit.setVisibility(View.VISIBLE);
                } else {
                    delete_edit.setVisibility(View.GONE);
                }
            }
        });

        delete_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires both watchers, which hide this button and set
                // the action button label back to 取消.
                search_edit.setText("");
                search_edit.setHint(R.string.aty_home_search_search);
            }
        });

        // The adapters hold the games and programs lists themselves. Changing those lists and then
        // calling notifyDataSetChanged is how results reach the screen.
        gameAdapter = new GameListAdapter(this, this.games, gv_findGame);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // The last constructor argument differs between the two video adapters: 1 here for the
        // hot-search grid, 0 below for the results list. Only this one gets the header view.
        noDataVideoAdapter = new VideoResultAdapter(this, programs, gv_nodata_video, 1);
        noDataVideoAdapter.setHeaderView(videoHeaderView);

        videoAdapter = new VideoResultAdapter(this, programs, gv_video, 0);
        // Load-more starts enabled on both video lists. The search callbacks switch it off while a
        // list is empty and back on when more pages remain.
        gv_video.setHasLoadMore(true);
        gv_nodata_video.setHasLoadMore(true);

        gv_findGame.setLayoutManager(manager);
        gv_findGame.b(gameHeaderView);

        gv_findGame.setAdapter(gameAdapter);

        initGameListeners();
        initVideoListeners();

        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(NewSerachActivity.this, v);
                // The type picker opens only when isHideCodeSet returns true; otherwise the tap
                // just hides the keyboard.
                if (isHideCodeSet()) {
                    showTypePopup(v);
                }
            }
        });

        serach_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history popup of the current type is dismissed first, so it is not left over
                // the results.
                searchView.setSearchState(true);
                if (searchType == 1) {
                    if (null != gameHistoryPopup) {
                        if (gameHistoryPopup.isShowing()) {
                            gameHistoryPopup.dismiss();
                        }
                    }
                } else {
                    if (null != videoHistoryPopup) {
                        if (videoHistoryPopup.isShowing()) {
                            videoHistoryPopup.dismiss();
                        }
                    }
                }
                keyword = search_edit.getText().toString();
                // The button doubles as search and close. It reads 搜索 only after the second text
                // watcher has seen a qualifying edit; any other label, normally 取消, closes the
                // screen.
                if (serach_btn.getText().toString().trim().equals("搜索"))
                    doSearchAction(v);
                else
                    finish();
            }
        });


        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger2.logInfoWithTag("edit", "CharSequence" + s + "start" + start + "count" + count + "after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger2.logInfoWithTag("edit", "CharSequence" + s + "start" + start + "count" + count + "after" + before);
                // The label becomes 搜索 only if the text is non-empty and the change either starts
                // after position 0 or inserts a different number of characters than it replaced.
                // Typing a first letter (start 0, before 0, count 1) gives 搜索. Replacing "ab" with
                // "cd" in one step (start 0, before 2, count 2) or clearing the box gives 取消.
                if ((start > 0 || count > 0 && count != before) && s.length() > 0) {
                    serach_btn.setText("搜索");
                } else {
                    serach_btn.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger2.logInfoWithTag("edit", "CharSequence" + s);
            }
        });

        search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key press, not only Enter, dismisses the history popup of the current
                // type.
                if (searchType == 1) {
                    if (null != gameHistoryPopup) {
                        if (gameHistoryPopup.isShowing()) {
                            gameHistoryPopup.dismiss();
                        }
                    }
                } else {
                    if (null != videoHistoryPopup) {
                        if (videoHistoryPopup.isShowing()) {
                            videoHistoryPopup.dismiss();
                        }
                    }
                }
                // Only the ACTION_DOWN half of Enter searches, so one press runs one search. The
                // event is tracked here and again inside doSearchAction.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // keyword is refreshed from the box before it is tracked and doSearchAction reads it.
                    keyword = search_edit.getText().toString();
                    if (searchType == 1) {
                        EventTracker.trackEvent("search", keyword, "game", keyword);
                    } else {
                        EventTracker.trackEvent("search", keyword, "program", keyword);
                    }
                    doSearchAction(v);
                }
                // Returning false leaves the key unconsumed, so the EditText still handles it.
                return false;
            }
        });

        layout_nonetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(NewSerachActivity.this, v);
                // Retry reruns the stored keyword for the current type; the box is not reread.
                switch (searchType) {
                    case 2:
                        searchVideoKeyword(keyword);
                        break;
                    case 1:
                        searchGameKeyword(keyword);
                        break;
                }
            }
        });
    }

    public void initVideoHeader() {
        // Both headers are inflated from the same search_nodata_layout with no parent, so each
        // search type gets its own title, no-data notice and history header row.
        videoHeaderView = getLayoutInflater().inflate(R.layout.search_nodata_layout, null);
        videoHeaderTitle = (TextView) videoHeaderView.findViewById(R.id.tv_header_title);
        videoNoDataLayout = (LinearLayout) videoHeaderView.findViewById(R.id.nodata_layout);
        videoHeadLayout = (LinearLayout) videoHeaderView.findViewById(R.id.head_layout);
    }

    public void initGameHeader() {
        gameHeaderView = getLayoutInflater().inflate(R.layout.search_nodata_layout, null);
        gameHeaderTitle = (TextView) gameHeaderView.findViewById(R.id.tv_header_title);
        gameNoDataLayout = (LinearLayout) gameHeaderView.findViewById(R.id.nodata_layout);
        gameHeadLayout = (LinearLayout) gameHeaderView.findViewById(R.id.head_layout);
    }

    void initGameListeners() {
        // Refresh restarts at page 1 without clearing games; the first-page response clears the
        // list itself.
        ptr_game_layout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                page = 1;
                searchGames(page, keyword, true);
            }
        });
        ptr_game_layout.setLastUpdateTimeRelateObject(this);

        // Load-more requests the current page value, which the previous successful response
        // already advanced.
        gv_findGame.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                searchGames(page, keyword, true);
            }
        });
    }

    void initVideoListeners() {
        // Both video lists get the same refresh and load-more behaviour because either one may be
        // on screen, depending on whether the last response had hot-search items.
        ptr_video_layout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                page = 1;
                searchVideos(page, keyword, true);
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
        ptr_video_nodata_layout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                page = 1;
                searchVideos(page, keyword, true);
                if (videoAdapter != null) {
                    noDataVideoAdapter.notifyDataSetChanged();
                }
            }
        });
        ptr_video_layout.setLastUpdateTimeRelateObject(this);
        ptr_video_nodata_layout.setLastUpdateTimeRelateObject(this);

        gv_video.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                searchVideos(page, keyword, true);
            }
        });

        gv_nodata_video.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                searchVideos(page, keyword, true);
            }
        });
    }

    /**
     * Runs a typed search: it checks the keyword, stores it in the history of the current type,
     * starts a fresh first-page search and records a tracking event. It reads the keyword field,
     * so callers first copy the box text into keyword.
     */
    public void doSearchAction(View view) {
        KeyboardUtil.hideKeyboard(NewSerachActivity.this, view);
        // An empty keyword only shows a toast; nothing is saved or requested.
        if (keyword.isEmpty() || keyword.length() <= 0) {
            Toast.makeText(NewSerachActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        search_edit.clearFocus();
        serach_btn.setText("取消");
        if (keyword.length() > 0) {
            // Any stored row with the same keyword is deleted before saveSearchHistory inserts it
            // again, so a keyword appears once in the history of its type.
            if (searchType == 2) {
                if (DbHelper.queryByColumn(SerachHistroy.class,
                        "keyword", new String[]{keyword}) != null) {
                    DbHelper.getLiteOrm()
                            .delete(WhereBuilder.create(SerachHistroy.class)
                                    .equals("keyword", keyword));
                }
            } else if (searchType == 1) {
                if (DbHelper.queryByColumn(GameSerachHistroy.class,
                        "keyword", new String[]{keyword}) != null) {
                    DbHelper.getLiteOrm()
                            .delete(WhereBuilder.create(GameSerachHistroy.class)
                                    .equals("keyword", keyword));
                }
            }
            saveSearchHistory(keyword);
        }
        // searchGameKeyword and searchVideoKeyword clear the old results and reset page before
        // requesting, unlike a direct searchGames or searchVideos call.
        if (searchType == 1) {
            searchGameKeyword(keyword);
        } else if (searchType == 2) {
            searchVideoKeyword(keyword);
        }
        if (keyword != null)
            if (searchType == 1) {
                EventTracker.trackEvent("search", keyword, "game", keyword);
            } else {
                EventTracker.trackEvent("search", keyword, "program", keyword);
            }
    }

    /**
     * Writes the keyword back into the box, which fires both text watchers. It then saves a new
     * history entity for the current type and reloads that history from the database into history.
     */
    private void saveSearchHistory(String str) {
        search_edit.setText(str);
        List<GameSerachHistroy> gameSerachHistroyList;
        List<SerachHistroy> serachHistroylist;
        switch (searchType) {
            case 2: { // 视频搜索历史
                SerachHistroy serachHistroy = new SerachHistroy();
                serachHistroy.setKeyword(str);
                DbHelper.saveEntity(serachHistroy);
                serachHistroylist = DbHelper.getSearchHistory();
                history = serachHistroylist;
                break;
            }
            case 1: { // 游戏搜索历史
                GameSerachHistroy gameSerachHistroy = new GameSerachHistroy();
                gameSerachHistroy.setKeyword(str);
                DbHelper.saveEntity(gameSerachHistroy);
                gameSerachHistroyList = DbHelper.getGameSearchHistory();
                history = gameSerachHistroyList;
                break;
            }
        }
    }

    /**
     * Hides all three result sections and shows list_empty. layout_nonetwork keeps whatever
     * visibility it already had.
     */
    private void showEmptyState() {
        recycer_serachGameResult.setVisibility(View.GONE);
        recycer_serachVideoResult.setVisibility(View.GONE);
        recycer_serachVideoNoDataResult.setVisibility(View.GONE);
        rl_hotTitle.setVisibility(View.GONE);
        recycle_hotTag.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        layout_empty.setVisibility(View.GONE);
        list_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showEmptyState, but it shows the no-network layout instead of list_empty. The search
     * callbacks use it when the device is offline after a request.
     */
    private void showNoNetworkState() {
        recycer_serachGameResult.setVisibility(View.GONE);
        recycer_serachVideoResult.setVisibility(View.GONE);
        recycer_serachVideoNoDataResult.setVisibility(View.GONE);
        rl_hotTitle.setVisibility(View.GONE);
        recycle_hotTag.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        layout_empty.setVisibility(View.GONE);
        list_empty.setVisibility(View.GONE);
        layout_nonetwork.setVisibility(View.VISIBLE);
    }

    /**
     * section 1 shows game results, 2 the video results list and 3 the video hot-search grid; any
     * other value hides all three. The chosen section is made visible without hiding the other
     * two, so switching relies on showEmptyState having hidden them when the list was empty at
     * request start.
     */
    private void showResultSection(int section) {
        rl_hotTitle.setVisibility(View.GONE);
        recycle_hotTag.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        layout_empty.setVisibility(View.GONE);
        list_empty.setVisibility(View.GONE);
        layout_nonetwork.setVisibility(View.GONE);
        if (section == 1) {
            recycer_serachGameResult.setVisibility(View.VISIBLE);
        } else if (section == 2) {
            recycer_serachVideoResult.setVisibility(View.VISIBLE);
        } else if (section == 3) {
            recycer_serachVideoNoDataResult.setVisibility(View.VISIBLE);
        } else {
            recycer_serachGameResult.setVisibility(View.GONE);
            recycer_serachVideoResult.setVisibility(View.GONE);
            recycer_serachVideoNoDataResult.setVisibility(View.GONE);
        }
    }

    public void searchVideoKeyword(String keyword) {
        // Clearing programs and notifying both adapters before the request empties the lists at
        // once. It also makes the request's onStart see an empty list, which switches to the empty
        // state and pauses load-more.
        this.programs.clear();
        this.page = 1;
        videoAdapter.notifyDataSetChanged();
        noDataVideoAdapter.notifyDataSetChanged();
        searchVideos(this.page, keyword, false);
        serach_btn.setText("取消");
    }

    public void searchGameKeyword(String keyword) {
        this.games.clear();
        this.page = 1;
        gameAdapter.notifyDataSetChanged();
        searchGames(this.page, keyword, false);
        serach_btn.setText("取消");
    }

    //加载热门标签
    public void loadHotTags(final int type) {
        // Hot tags are requested by type (1 games, 2 videos). A failed request leaves the previous
        // tags in place.
        RequestParams params = createRequestParams("gethotsearchlist");
        params.addFormDataPart("type", type);//1-游戏，2-视频
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/gethotsearchlist", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object t) {

                List<HotTagBean> hotTagBeanList = JsonUtils.fromJson2(t.toString(), HotTag.class).getData();
                if (hotTagBeanList.size() > 9)
                    hotTagBeanList = hotTagBeanList.subList(0, 8);
                // Old tags are removed before the new ones are added, so repeated loads do not
                // stack.
                hotTag.removeAllViews();
                for (int i = 0; i < hotTagBeanList.size(); i++) {
                    final TextView tv = (TextView) inflater.inflate(
                            R.layout.item_hottag, hotTag, false);
                    final int tagType = hotTagBeanList.get(i).getType();
                    final int tagId = hotTagBeanList.get(i).getId();
                    final String tagTitle = hotTagBeanList.get(i).getTitle();
                    tv.setText(hotTagBeanList.get(i).getTitle());
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag's own type decides what a tap does. 1 opens game details and
                            // 2 opens video details. 5 opens a recommended list chosen by the
                            // current searchType. Any other value searches the tag title in the
                            // current type.
                            if (tagType == 1) {
                                EventTracker.trackEvent("hotsearch", String.valueOf(tagId), "game", tagTitle);
                                Intent intent = new Intent(NewSerachActivity.this, GameDetailInfoActivity.class);
                                intent.putExtra("com.rentarix.appstore.GAME_ID", tagId);
                                intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                                startActivity(intent);
                            } else if (tagType == 2) {
                                EventTracker.trackEvent("hotsearch", String.valueOf(tagId), "program", tagTitle);
                                Intent intent = new Intent(NewSerachActivity.this, VideoDetailWithPlayerActivity.class);
                                intent.putExtra("com.rentarix.appstore.VIDEO_ID", tagId);
                                startActivity(intent);
                            } else if (tagType == 5) {
                                if (searchType == 1) {
                                    Intent intent = new Intent(NewSerachActivity.this, RecommendGameListActivity.class);
                                    intent.putExtra("categoryid", tagId);
                                    intent.putExtra("titlename", tagTitle);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(NewSerachActivity.this, RecommendVideoListActivity.class);
                                    intent.putExtra("id", tagId);
                                    intent.putExtra("titlename", tagTitle);
                                    startActivity(intent);
                                }
                            } else {
                                // Both keyword and the box are set, so later refreshes and
                                // load-more also use the tag title.
                                keyword = tv.getText().toString();
                                search_edit.setText(keyword);
                                if (searchType == 1) {
                                    searchGameKeyword(keyword);
                                } else {
                                    searchVideoKeyword(keyword);
                                }
                            }
                        }
                    });
                    hotTag.addView(tv);
                }
                hotTag.setVisibility(View.VISIBLE);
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

    /**
     * Requests one page of 20 video results for keyword s, where p is the page number. isLoadMore
     * leaves the action button label untouched for paging requests.
     */
    public void searchVideos(final int p, final String s, final boolean isLoadMore) {
        RequestParams params = createRequestParams("search");
        params.addFormDataPart("type", 2); //type: 1搜索游戏，2搜索视频
        if (s.isEmpty()) {
            params.addFormDataPart("keyword", "$$$"); //搜索默认返回热门搜索
        } else {
            params.addFormDataPart("keyword", s);
        }
        params.addFormDataPart("per_page", 20);
        if (p == 1) {
            params.addFormDataPart("page", 1);
        } else {
            params.addFormDataPart("page", p);
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/search", params, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (!isLoadMore) {
                    serach_btn.setText("取消");
                }
                // With an empty list, the screen shows the empty state and load-more is switched
                // off on both video lists until onFinish decides again.
                if (programs.size() == 0) {
                    showEmptyState();
                    gv_video.setNoLoadMoreHideView(true);
                    gv_video.setHasLoadMore(false);
                    gv_nodata_video.setNoLoadMoreHideView(true);
                    gv_nodata_video.setHasLoadMore(false);
                }
                super.onStart();
            }

            @Override
            protected void onSuccess(final Object t) {
                searchView.setSearchState(false);
                if (null != videoHistoryPopup) {
                    if (videoHistoryPopup.isShowing()) {
                        videoHistoryPopup.dismiss();
                    }
                }
                try {
                    String result = new JSONObject(t.toString()).getString("data");
                    videoResult = JsonUtils.fromJson2(result, VideoResult.class);
                    // page advances only after the data has parsed. A JSONException from getString
                    // leaves page unchanged, so the same page is asked for next time.
                    page++;
                    if (p == 1) {
                        programs.clear();
                    }
                    // When the response carries hot-search items, they go into the two-column grid
                    // backed by noDataVideoAdapter (section 3). Otherwise program_set goes into
                    // the one-column results list (section 2).
                    if (videoResult != null && videoResult.getProgram_hotsearch() != null && videoResult.getProgram_hotsearch().size() > 0) {
                        if (p == 1) {
                            // The grid and its layout manager are set up only for page 1; later
                            // pages just append to programs.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
                            gv_nodata_video.setAdapter(noDataVideoAdapter);
                            // Item view types 0 and 2 span both columns; type 1 and any other type
                            // take one column.
                            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    int viewType = noDataVideoAdapter.getItemViewType(position);
                                    switch (viewType) {
                                        case 0:
                                            return 2;
                                        case 1:
                                            return 1;
                                        case 2:
                                            return 2;
                                    }
                                    return 1;
                                }
                            });
                            gv_nodata_video.setLayoutManager(gridLayoutManager);
                            gv_nodata_video.addItemDecoration(new SpacingItemDecoration(2));
                            gv_nodata_video.setItemAnimator(new DefaultItemAnimator());
                            // Item offsets are computed at layout time, so the decoration added
                            // just above already sees this flag as true.
                            useGridSpan = true;
                        }
                        programs.addAll(videoResult.getProgram_hotsearch());
                        showResultSection(3);
                    } else {
                        if (p == 1) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);
                            gv_video.setAdapter(videoAdapter);
                            gv_video.setLayoutManager(gridLayoutManager);
                            gv_video.addItemDecoration(new SpacingItemDecoration(1));
                            gv_video.setItemAnimator(new DefaultItemAnimator());
                        }
                        // Only program_set is appended. A response without it still shows the
                        // results list, left empty on page 1.
                        if (videoResult != null && videoResult.getProgram_set() != null) {
                            programs.addAll(videoResult.getProgram_set());
                        }
                        showResultSection(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure only the search view's state is reset; the lists and page stay as
                // they were.
                searchView.setSearchState(false);
            }

            @Override
            public void onFinish() {
                if (null != videoHistoryPopup) {
                    if (videoHistoryPopup.isShowing()) {
                        videoHistoryPopup.dismiss();
                    }
                }
                // videoResult is set only in onSuccess. If this request failed, the checks below
                // use the previous successful response.
                if (videoResult != null) {
                    if (videoResult.getProgram_hotsearch() != null && videoResult.getProgram_hotsearch().size() > 0) {
                        videoHeaderTitle.setText("大家都在看");
                        // With an empty keyword, the no-data notice stays hidden and the header
                        // row appears only if saved history exists; with a keyword, both appear.
                        if (s.isEmpty()) {
                            videoNoDataLayout.setVisibility(View.GONE);
                            if (null != history && history.size() > 0) {
                                videoHeadLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            videoHeadLayout.setVisibility(View.VISIBLE);
                            videoNoDataLayout.setVisibility(View.VISIBLE);
                        }
                        noDataVideoAdapter.setAllPlayVideo(true);
                        if (p == 1) {
                            ptr_video_nodata_layout.c();
                        } else {
                            gv_nodata_video.f();
                        }
                        if (videoResult != null) {
                            // More pages exist while the total exceeds p times the page size of
                            // 20. With total 45, page 2 leaves 5, so load-more stays on; page 3
                            // gives -15, so it is turned off.
                            if (videoResult.getTotal() - p * 20 > 0) {
                                gv_nodata_video.setHasLoadMore(true);
                            } else if (videoResult.getTotal() - p * 20 <= 0) {
                                gv_nodata_video.setHasLoadMore(false);
                                gv_nodata_video.setNoLoadMoreHideView(false);
                            }
                        }
                    } else {
                        videoHeadLayout.setVisibility(View.GONE);
                        videoHeaderTitle.setText("搜索结果");
                        videoNoDataLayout.setVisibility(View.GONE);
                        videoAdapter.setAllPlayVideo(false);
                        if (p == 1) {
                            ptr_video_layout.c();
                        } else {
                            gv_video.f();
                        }
                        if (videoResult != null) {
                            if (videoResult.getTotal() - p * 20 > 0) {
                                gv_video.setHasLoadMore(true);
                            } else if (videoResult.getTotal() - p * 20 <= 0) {
                                gv_video.setHasLoadMore(false);
                                gv_video.setNoLoadMoreHideView(false);
                            }
                        }
                    }
                }
                // Connectivity is checked after every request. When offline, a fresh error dialog
                // is built and shown unless the activity is finishing, and the no-network layout
                // replaces the results.
                if (!NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
                    initErrorDialog();
                    if (!isFinishing()) {
                        errorDialog.show();
                    }
                    showNoNetworkState();
                }
                super.onFinish();
            }
        });
    }

    /**
     * Game counterpart of searchVideos with the same paging rules; it also sends system_type 1.
     */
    public void searchGames(final int p, final String s, final boolean isLoadMore) {
        RequestParams params = createRequestParams("search");
        params.addFormDataPart("type", 1);
        params.addFormDataPart("system_type", 1);
        if (s.isEmpty()) {
            params.addFormDataPart("keyword", "$$$"); //搜索默认返回热门搜索
        } else {
            params.addFormDataPart("keyword", s);
        }
        params.addFormDataPart("per_page", 20);
        if (p == 1) {
            params.addFormDataPart("page", 1);
        } else {
            params.addFormDataPart("page", p);
        }
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/search", params, new BaseHttpRequestCallback() {
            @Override
            public void onStart() {
                if (!isLoadMore) {
                    serach_btn.setText("取消");
                }
                if (games.size() == 0) {
                    showEmptyState();
                    gv_findGame.setNoLoadMoreHideView(true);
                    gv_findGame.setHasLoadMore(false);
                }
                super.onStart();
            }

            @Override
            protected void onSuccess(final Object t) {
                searchView.setSearchState(false);
                try {
                    String result = new JSONObject(t.toString()).getString("data");
                    gameResult = JsonUtils.fromJson2(result, GameResult.class);
                    page++;
                    if (p == 1) {
                        games.clear();
                    }
                    // Hot-search games are not taken here; onFinish adds them only when page 1
                    // came back with no games.
                    games.addAll(gameResult.getGame_set());
                    showResultSection(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                searchView.setSearchState(false);
            }

            @Override
            public void onFinish() {
                if (null != gameHistoryPopup) {
                    if (gameHistoryPopup.isShowing()) {
                        gameHistoryPopup.dismiss();
                    }
                }
                // When page 1 had no matching games, the hot-search games are shown under the
                // hot-search title and the adapter's stats flag is turned on. Any other outcome
                // resets the header to the results title and turns the flag off.
                if (games.size() == 0 && p == 1 && gameResult != null && gameResult.getGame_hotsearch() != null
                        && gameResult.getGame_hotsearch().size() > 0) {
                    gameHeaderTitle.setText("大家都在玩");
                    gv_findGame.b(gameHeaderView);
                    games.addAll(gameResult.getGame_hotsearch());
                    gameAdapter.setStatsEnabled(true);
                    showResultSection(1);
                    if (s.isEmpty()) {
                        gameNoDataLayout.setVisibility(View.GONE);
                        if (null != history && history.size() > 0) {
                            gameHeadLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        gameHeadLayout.setVisibility(View.VISIBLE);
                        gameNoDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    gameHeadLayout.setVisibility(View.GONE);
                    gameHeaderTitle.setText("搜索结果");
                    gameNoDataLayout.setVisibility(View.GONE);
                    gameAdapter.setStatsEnabled(false);
                }

                if (p == 1) {
                    ptr_game_layout.c();
                } else {
                    gv_findGame.f();
                }
                // Same paging rule as the video search. With total 20 and p 1, 20 - 20 is 0, so
                // load-more is switched off.
                if (gameResult != null) {
                    if (gameResult.getTotal() - p * 20 > 0) {
                        gv_findGame.setHasLoadMore(true);
                    } else if (gameResult.getTotal() - p * 20 <= 0) {
                        gv_findGame.setHasLoadMore(false);
                        gv_findGame.setNoLoadMoreHideView(false);
                    }
                }
                if (!NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
                    initErrorDialog();
                    if (!isFinishing()) {
                        errorDialog.show();
                    }
                    showNoNetworkState();
                }
                super.onFinish();
            }
        });

    }

    /**
     * Builds a new dialog on each call. Its button reruns the current keyword search if the
     * network is back, otherwise toasts the no-network string, and dismisses the dialog either
     * way.
     */
    public void initErrorDialog() {
        errorDialog = new NetworkProblemDialog.NetworkProblemDialogBuilder(
                NewSerachActivity.this).create(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(NewSerachActivity.this)) {
                    switch (searchType) {
                        case 2:
                            searchVideoKeyword(keyword);
                            break;
                        case 1:
                            searchGameKeyword(keyword);
                            break;
                    }
                    errorDialog.dismiss();
                } else {
                    ToastUtils.show(getString(R.string.no_network));
                    errorDialog.dismiss();
                }
            }
        });
    }

    private void showTypePopup(View view) {
        // The type picker is rebuilt each time it opens, sized from the dp_47 and dp_61
        // dimensions.
        typePopupView = LayoutInflater.from(this).inflate(R.layout.serach_popwindow, null);
        typePopup = new PopupWindow(typePopupView, (int) getResources().getDimension(R.dimen.dp_47), (int) getResources().getDimension(R.dimen.dp_61), true);
        final int[] POPUP_POSITION = new int[2];
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        TextView game = (TextView) typePopupView.findViewById(R.id.pop_game);
        TextView video = (TextView) typePopupView.findViewById(R.id.pop_video);

        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type clears the box, reloads hot tags and the matching history, then
                // searches the new type. keyword still holds the last submitted keyword even
                // though the box is now empty.
                searchType = 1;
                text_search.setText("游戏");
                serach_btn.setText("取消");
                search_edit.setText("");
                loadHotTags(1);
                List<GameSerachHistroy> gameSerachHistroyList = DbHelper.getGameSearchHistory();
                history = gameSerachHistroyList;
                searchGameKeyword(keyword);
                if (typePopup.isShowing())
                    typePopup.dismiss();
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = 2;
                text_search.setText("视频");
                serach_btn.setText("取消");
                search_edit.setText("");
                loadHotTags(2);
                List<SerachHistroy> serachHistroyList = DbHelper.getSearchHistory();
                history = serachHistroyList;
                searchVideoKeyword(keyword);
                if (typePopup.isShowing())
                    typePopup.dismiss();
            }
        });

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recycle_hotTag.setVisibility(View.VISIBLE);
            }
        });
        // The hot-tag area stays hidden while the picker is open; the dismiss listener above
        // restores it.
        recycle_hotTag.setVisibility(View.INVISIBLE);

        view.getLocationOnScreen(POPUP_POSITION);
        // Calling onWindowFocusChanged directly plays the slide-in animation on typePopupView.
        onWindowFocusChanged(true);
        typePopup.showAsDropDown(view);
    }

    /**
     * Uses the popup built in onQueryChanged, so it may only run after that; its callers are hint
     * callbacks started from there.
     */
    private void showGameHistoryPopup(View view) {
        int[] ints = new int[2];
        view.getLocationOnScreen(ints);
        onWindowFocusChanged(true);
        gameHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recycle_hotTag.setVisibility(View.VISIBLE);
            }
        });
        recycle_hotTag.setVisibility(View.INVISIBLE);
        gameHistoryPopup.showAsDropDown(view);
    }

    private void showVideoHistoryPopup(View view) {
        int[] ints = new int[2];
        view.getLocationOnScreen(ints);
        onWindowFocusChanged(true);
        videoHistoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recycle_hotTag.setVisibility(View.VISIBLE);
            }
        });
        recycle_hotTag.setVisibility(View.INVISIBLE);
        // Showing is skipped while finishing, and exceptions from showAsDropDown are logged
        // instead of propagating, so a late hint response does not end the activity.
        if (!isFinishing()) {
            try {
                videoHistoryPopup.showAsDropDown(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides real focus changes, the popup helpers call this directly. Above KITKAT_WATCH it
     * slides typePopupView from minus 61 dp (converted to pixels) to 0. Math.pow(0.5, 0) is 1, so
     * the start offset is the full height and the duration is 200 ms.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Rect visibleFrame = new Rect();
            getWindow().findViewById(Window.ID_ANDROID_CONTENT).
                    getDrawingRect(visibleFrame);
            animateTranslationY(typePopupView,
                    ScreenUtil.dpToPx(61.0F));
        }
    }

    private void animateTranslationY(View popup, int height) {
        try {
            int offset = -height;
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(popup,
                    "translationY", (int) (offset * Math.pow(0.5, 0)), 0);
            anim1.setInterpolator(new AccelerateInterpolator());
            anim1.setInterpolator(new AccelerateInterpolator());
            anim1.setDuration((long) (200 * Math.pow(0.5, 0))).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when StoragePaths.useExternalStorage is false. Otherwise it returns false when
     * the gameHideCode flag is missing, empty or "0", and true for any other value.
     */
    public static boolean isHideCodeSet() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("gameHideCode", Context.MODE_PRIVATE);
        if (!StoragePaths.useExternalStorage) {
            return true;
        }
        if (sharedPreferences.getString("flag", "").equals("") || sharedPreferences.getString("flag", "").equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        // Redraws game rows from current data whenever the screen comes back to the foreground.
        if (null != gameAdapter)
            gameAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Inner class, so it can read useGridSpan. Position 0 never gets offsets, and with spacing 1
     * the other items get zero left and right. With any other spacing and useGridSpan false, odd
     * positions get zero and even positions get 12 px on the right (position 2 gets right 12).
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) > 0) {
                if (spacing == 1) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    if (!useGridSpan) {
                        if (parent.getChildLayoutPosition(view) % 2 == 1) {
                            outRect.left = 0;
                            outRect.right = 0;
                        } else {
                            outRect.left = 0;
                            outRect.right = 12;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initSearchView() {
        // Registers this activity with the search view, so typing and submits reach onQueryChanged
        // and onSearchSubmitted.
        searchView = (SearchView) this.findViewById(R.id.sarchview_layout);
        searchView.setSearchViewListener(this);
    }

    @Override
    public void onQueryChanged(String s) {

        // The first query change inflates both history popups, sized to search_edit's width at
        // that moment. Every call then loads hints or history for the current type.
        if (!historyPopupsCreated) {
            gameHistoryView = LayoutInflater.from(this).inflate(R.layout.serach_history_popwindow, null);
            gameHistoryGrid = (GridView) gameHistoryView.findViewById(R.id.History);
            gameHistoryClear = (TextView) gameHistoryView.findViewById(R.id.tv_clear);
            gameToastLayout = (LinearLayout) gameHistoryView.findViewById(R.id.ll_nodate_toast);
            gameHistoryPopup = new PopupWindow(gameHistoryView, search_edit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Not focusable, so the keyboard and typing stay with search_edit while the popup is
            // shown.
            gameHistoryPopup.setFocusable(false);
            gameHistoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            gameHistoryPopup.setOutsideTouchable(true);
            gameHistoryPopup.setBackgroundDrawable(null);

            videoHistoryView = LayoutInflater.from(this).inflate(R.layout.serach_history_popwindow, null);
            videoHistoryGrid = (GridView) videoHistoryView.findViewById(R.id.History);
            videoHistoryClear = (TextView) videoHistoryView.findViewById(R.id.tv_clear);
            videoToastLayout = (LinearLayout) videoHistoryView.findViewById(R.id.ll_nodate_toast);
            videoHistoryPopup = new PopupWindow(videoHistoryView,
                    search_edit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            videoHistoryPopup.setFocusable(false);
            videoHistoryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            videoHistoryPopup.setOutsideTouchable(true);
            videoHistoryPopup.setBackgroundDrawable(null);
            historyPopupsCreated = true;
        }
        loadSearchHints(searchType, s);
    }

    @Override
    public void onSearchSubmitted(View view, String s) {
        // Same as the action button's handler, except that a label other than 搜索 does nothing
        // instead of closing the screen.
        searchView.setSearchState(true);

        if (searchType == 1) {
            if (null != gameHistoryPopup) {
                if (gameHistoryPopup.isShowing()) {
                    gameHistoryPopup.dismiss();
                }
            }
        } else {
            if (null != videoHistoryPopup) {
                if (videoHistoryPopup.isShowing()) {
                    videoHistoryPopup.dismiss();
                }
            }
        }
        keyword = search_edit.getText().toString();
        if (serach_btn.getText().toString().trim().equals("搜索"))
            doSearchAction(view);
    }

    /**
     * 搜索提示
     *
     * @param type    1-游戏，2-视频
     * @param keyword 关键字
     */
    public void loadSearchHints(final int type, final String keyword) {
        // The hint request is sent even for an empty keyword, but then the response is ignored and
        // saved history is shown instead.
        RequestParams params = createRequestParams("searchhint");
        params.addFormDataPart("type", type);//1-游戏，2-视频
        params.addFormDataPart("system_type", 1);
        params.addFormDataPart("keyword", keyword);
        HttpRequest.get("http://api.videostore.example/api//api/v1/content/searchhint", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object t) {
                boolean needGone = true;
                try {
                    // Empty keyword: hide the no-hint notices, reload history for the given type
                    // and show it through a fresh history adapter. The click and clear handlers
                    // set here replace any hint handlers from earlier responses.
                    if (null == keyword || keyword.isEmpty()) {
                        videoToastLayout.setVisibility(View.GONE);
                        gameToastLayout.setVisibility(View.GONE);
                        List<GameSerachHistroy> gameSerachHistroyList = DbHelper.getGameSearchHistory();
                        List<SerachHistroy> serachHistroyList = DbHelper.getSearchHistory();

                        switch (type) {
                            case 2:
                                history = serachHistroyList;
                                break;
                            case 1:
                                history = gameSerachHistroyList;
                                break;
                        }

                        if (type == 1) {
                            gameHistoryAdapter = new SearchHistoryAdapter(NewSerachActivity.this, 1);
                            gameHistoryGrid.setAdapter(gameHistoryAdapter);
                            gameHistoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    search_edit.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    searchView.setSearchState(true);
                                    page = 1;
                                    try {
                                        // history can hold video entries if it was loaded for the
                                        // other type, so a failed cast falls back to
                                        // SerachHistroy; either way a game search runs.
                                        GameSerachHistroy gameSerachHistroy = (GameSerachHistroy) history.get(position);
                                        NewSerachActivity.this.keyword = gameSerachHistroy.getKeyword();
                                        search_edit.setText(NewSerachActivity.this.keyword);
                                        searchGames(1, NewSerachActivity.this.keyword, false);
                                    } catch (Exception e) {
                                        SerachHistroy serachHistroy = (SerachHistroy) history.get(position);
                                        NewSerachActivity.this.keyword = serachHistroy.getKeyword();
                                        search_edit.setText(NewSerachActivity.this.keyword);
                                        searchGames(1, NewSerachActivity.this.keyword, false);
                                    }
                                    EventTracker.trackEvent("search", NewSerachActivity.this.keyword, "game", NewSerachActivity.this.keyword);
                                }
                            });
                            gameHistoryClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletes every saved entry of this type, then hides the grid
                                    // and the clear button. history itself keeps the old list
                                    // until it is next reloaded.
                                    DbHelper.getLiteOrm().delete(GameSerachHistroy.class);
                                    gameHistoryAdapter.notifyDataSetChanged();
                                    gameHistoryGrid.setVisibility(View.GONE);
                                    gameHistoryClear.setVisibility(View.GONE);
                                }
                            });
                            if (history != null && history.size() > 0 && !isFinishing()) {
                                showGameHistoryPopup(search_edit);
                            }

                        } else {
                            videoHistoryAdapter = new SearchHistoryAdapter(NewSerachActivity.this, 2);
                            videoHistoryGrid.setAdapter(videoHistoryAdapter);
                            videoHistoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    search_edit.clearFocus();
                                    searchView.setSearchState(true);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                    SerachHistroy serachHistroy = (SerachHistroy) history.get(position);
                                    NewSerachActivity.this.keyword = serachHistroy.getKeyword();
                                    search_edit.setText(NewSerachActivity.this.keyword);
                                    page = 1;
                                    searchVideos(1, NewSerachActivity.this.keyword, false);
                                    EventTracker.trackEvent("search", NewSerachActivity.this.keyword, "program", NewSerachActivity.this.keyword);
                                }
                            });
                            videoHistoryClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DbHelper.getLiteOrm().delete(SerachHistroy.class);
                                    videoHistoryAdapter.notifyDataSetChanged();
                                    videoHistoryGrid.setVisibility(View.GONE);
                                    videoHistoryClear.setVisibility(View.GONE);
                                }
                            });
                            if (history != null && history.size() > 0 && !isFinishing()) {
                                showVideoHistoryPopup(search_edit);
                            }

                        }
                        // When there is history, only the grid and clear button of the requested
                        // type are shown.
                        if (null != history && history.size() > 0) {
                            if (type == 1) {
                                gameHistoryClear.setVisibility(View.VISIBLE);
                                gameHistoryGrid.setVisibility(View.VISIBLE);
                                videoHistoryClear.setVisibility(View.GONE);
                                videoHistoryGrid.setVisibility(View.GONE);
                            } else {
                                gameHistoryClear.setVisibility(View.GONE);
                                gameHistoryGrid.setVisibility(View.GONE);
                                videoHistoryClear.setVisibility(View.VISIBLE);
                                videoHistoryGrid.setVisibility(View.VISIBLE);
                            }
                        }
                        return;
                    }
                    // With a keyword, game hints are checked first and win over program hints
                    // whatever the type. needGone stays true only when neither set has items, and
                    // then the notice layouts in both popups are shown.
                    String result = new JSONObject(t.toString()).getString("data");
                    searchHintData = JsonUtils.fromJson2(result, SearchHintDataBean.class);
                    if (searchHintData.getGame_set() != null && searchHintData.getGame_set().size() > 0) {
                        needGone = false;
                        videoHistoryClear.setVisibility(View.GONE);
                        gameHistoryClear.setVisibility(View.GONE);
                        gameHistoryGrid.setVisibility(View.VISIBLE);
                        gameHintAdapter = new SearchHistoryAdapter(NewSerachActivity.this, 4, searchHintData.getGame_set(), keyword);
                        gameHistoryGrid.setAdapter(gameHintAdapter);
                        if (!isFinishing()) {
                            showGameHistoryPopup(search_edit);
                        }
                    } else if (searchHintData.getProgram_set() != null && searchHintData.getProgram_set().size() > 0) {
                        needGone = false;
                        videoHistoryClear.setVisibility(View.GONE);
                        gameHistoryClear.setVisibility(View.GONE);
                        videoHistoryGrid.setVisibility(View.VISIBLE);
                        videoHintAdapter = new SearchHistoryAdapter(NewSerachActivity.this, 3, searchHintData.getProgram_set(), keyword);
                        videoHistoryGrid.setAdapter(videoHintAdapter);
                        if (!isFinishing()) {
                            showVideoHistoryPopup(search_edit);
                        }
                    } else {
                        // No hints: the popup of the requested type is still shown, with its grid
                        // hidden so only the notice remains.
                        videoHistoryClear.setVisibility(View.GONE);
                        gameHistoryClear.setVisibility(View.GONE);
                        if (type == 1) {
                            gameHistoryGrid.setVisibility(View.GONE);
                            if (!isFinishing()) {
                                showGameHistoryPopup(search_edit);
                            }
                        } else {
                            videoHistoryGrid.setVisibility(View.GONE);
                            if (!isFinishing()) {
                                showVideoHistoryPopup(search_edit);
                            }
                        }
                    }
                    if (needGone) {
                        videoToastLayout.setVisibility(View.VISIBLE);
                        gameToastLayout.setVisibility(View.VISIBLE);
                    } else {
                        videoToastLayout.setVisibility(View.GONE);
                        gameToastLayout.setVisibility(View.GONE);
                    }
                    // Hint taps open the detail screen for the tapped item, indexing
                    // searchHintData as it stands at tap time. These listeners replace the history
                    // handlers on both grids.
                    gameHistoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            EventTracker.trackEvent("search", NewSerachActivity.this.keyword, "game", NewSerachActivity.this.keyword);
                            Intent intent = new Intent();
                            intent.setClass(NewSerachActivity.this, GameDetailInfoActivity.class);
                            intent.putExtra("com.rentarix.appstore.GAME_ID", searchHintData.getGame_set().get(i).getId());
                            startActivity(intent);
                        }
                    });
                    videoHistoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            EventTracker.trackEvent("search", NewSerachActivity.this.keyword, "program", NewSerachActivity.this.keyword);
                            Intent intent = new Intent();
                            intent.setClass(NewSerachActivity.this, VideoDetailWithPlayerActivity.class);
                            intent.putExtra("com.rentarix.appstore.VIDEO_ID", searchHintData.getProgram_set().get(i).getId());
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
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
