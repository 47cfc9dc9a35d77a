/*
 * Shows one news item's detail page and its comment thread in a single scrolling list, with the
 * article header inflated as the list's first row. The id, image height and anonymity flag come
 * from the launching intent. dismissSharePopup then fetches the detail, fills the header, and
 * shows either HTML in a WebView or a picture, depending on the item type. Depending on whether
 * the item is paid and whether the user has tipped, it either opens the comment area through the
 * presenter or shows a tip prompt. The presenter reports pages back through the CommentView
 * callbacks, which share pageIndex with loadMore. Tip, vote and comment requests that need a login
 * start LoginActivity with request code 0, and onActivityResult reacts by refetching the detail.
 */
package com.rentarix.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CommentAdapter2;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.domain.NewsInfoBean;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.NewsInfoResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.ShareActivity;
import com.rentarix.appstore.ui.contract.CommentContract;
import com.rentarix.appstore.ui.presenter.CommentPresenterImpl;
import com.rentarix.appstore.ui.remote.CommentListApi;
import com.rentarix.appstore.ui.view.ActionDialog;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ImageUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.io.File;
import java.util.List;

/**
 * Acts both as the comment list's load-more listener and as the presenter's view. It keeps the
 * fetched NewsInfoBean and its counters in fields so that tip, vote and comment responses can
 * update the header locally without another detail request.
 */
public class NewsInfoActivity extends ShareActivity implements OnLoadMoreListener, CommentContract.CommentView {

    private static final String TAG = CommentListActivity.class.getSimpleName();
    @BindView(R.id.btn_comment)
    TextView mCommentSend;
    @BindView(R.id.edit_text)
    EditText mCommentEdit;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    @BindView(R.id.titlebar_back_img)
    TextView mTitlebarBackImg;
    @BindView(R.id.titlebar_title_text)
    TextView mTitlebarTitleText;
    @BindView(R.id.comment_recycler)
    RecyclerViewFinal mCommentRecycler;
    @BindView(R.id.ll_edcomment)
    LinearLayout mCommentLayout;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mShareBtnRl;
    /**
     * Holds the author name of the last comment row tapped in the list; it is written here and
     * read by nothing in this class.
     */
    public String selectedUserName;
    public String newsTitle;
    /**
     * Stays 0 when the intent carries no id; both comment loaders then use the guest form of the
     * request even for a logged-in user.
     */
    private int newsId = 0;
    /**
     * A value of 0 or less means the header image falls back to a fixed height of 810 pixels in
     * initWidget.
     */
    private int imageHeight;
    /**
     * The page size sent with every comment request; it is also the threshold onCommentsLoaded
     * uses to decide whether a second page can exist.
     */
    private int pageSize = 7;
    /**
     * Set to 1 by loadComments, pre-incremented by loadMore before each request, and decremented
     * by onMoreCommentsError so the failed page is asked for again on the next scroll.
     */
    private int pageIndex = 1;
    private String userId;
    /**
     * Set once a login returns successfully, so that leaving the screen reports RESULT_OK to the
     * caller.
     */
    private boolean needRefresh;
    /**
     * Switches praiseNews to the alternate vote action, which uses a relation_id field and an
     * extra type value.
     */
    private boolean anonymous;

    private LinearLayout getCommentLayout;
    private TextView commentAmountText;
    private LinearLayout noCommentLayout;
    private TextView payText;
    private TextView payNumText;
    private TextView viewNumText;
    private TextView praiseText;
    private TextView dispraiseText;
    private Button classButton;
    private TextView timeText;
    private TextView userStateText;
    private ImageView gifImage;
    private WebView webNews;
    private TextView titleText;

    private CommentAdapter2 commentAdapter;
    private CommentContract.CommentNavigator presenter;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private int totalComments;
    /**
     * Replaced only by the first page in onCommentsLoaded; later pages go straight into the
     * adapter and are not added to this list.
     */
    private List<CommentInfo.ResultSetBean> comments;
    private String encryptedPassword;
    /**
     * These four counters start from the detail response and are then incremented locally after
     * successful actions, so the header reflects them without a reload.
     */
    private int praiseNum;
    private int payNum;
    private int opposeNum;
    private int commentNum;
    private Drawable dispraisedIcon;
    private Drawable praisedIcon;

    /**
     * Null until the detail request succeeds; the tip, vote and share handlers and onResume all
     * check it before acting.
     */
    private NewsInfoBean newsInfo;
    /**
     * Filled asynchronously by the image loader once the icon finishes downloading; until then the
     * share thumbnail falls back to the base class image.
     */
    private Bitmap iconBitmap;
    private Drawable iconDrawable;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news_content);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (null != intent) {
            // The launching screen must use these exact extra keys; if one is missing, the
            // defaults 0, 0 and false apply.
            newsId = intent.getIntExtra("com.rentarix.appstore.ID", 0);
            imageHeight = intent.getIntExtra("com.rentarix.appstore.HEIGHT", 0);
            anonymous = intent.getBooleanExtra("com.rentarix.appstore.anonymity", false);
        }

        // The presenter is given this activity as its view, so its results arrive in the
        // onComments callbacks below; onDestroy detaches it.
        presenter = new CommentPresenterImpl(new CommentListApi(), this);
        //设置点赞、踩的图标
        dispraisedIcon = getResources().getDrawable(R.drawable.dispraised_icon);
        // 这一步必须要做,否则不会显示.
        dispraisedIcon.setBounds(0, 0, dispraisedIcon.getMinimumWidth(), dispraisedIcon.getMinimumHeight());
        // Bounds are set here because the header later applies these icons with
        // setCompoundDrawables, which draws a drawable at its own bounds rather than at its
        // intrinsic size.
        praisedIcon = getResources().getDrawable(R.drawable.praised_icon);
        // 这一步必须要做,否则不会显示.
        praisedIcon.setBounds(0, 0, praisedIcon.getMinimumWidth(), praisedIcon.getMinimumHeight());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Lets the status_bar_fix view adjust for the status bar before the rest of the layout is
        // wired.
        StatusBarHelper.apply(this, status_bar_fix, true);
        // The activity itself is registered as the click listener for the back and share views;
        // widgetClick below tells them apart by view id.
        mTitlebarBackImg.setOnClickListener(this);
        mShareBtnRl.setOnClickListener(this);
        // The header is inflated without a parent and then handed to the list as its header row,
        // so the article scrolls together with the comments.
        View headerView = getLayoutInflater().inflate(R.layout.activity_newinfo_head, null);

        // The header views are looked up here once and kept in fields, because the detail response
        // fills them later from the network callback.
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        //当前新闻的所属标签
        classButton = (Button) headerView.findViewById(R.id.btn_class);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        userStateText = (TextView) headerView.findViewById(R.id.tv_userstate);
        gifImage = (ImageView) headerView.findViewById(R.id.iv_newsonegif);
        payText = (TextView) headerView.findViewById(R.id.btn_pay);
        payNumText = (TextView) headerView.findViewById(R.id.tv_paynum);
        viewNumText = (TextView) headerView.findViewById(R.id.tv_look);
        praiseText = (TextView) headerView.findViewById(R.id.tv_praise);
        dispraiseText = (TextView) headerView.findViewById(R.id.tv_dispraise);
        commentAmountText = (TextView) headerView.findViewById(R.id.comment_amount_tv);
        //新闻的内容是需要WEBVIEW
        webNews = (WebView) headerView.findViewById(R.id.web_news);
        getCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_getcomment);
        noCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_nocomment);

        //webview加载html需要的设置
        webNews.getSettings().setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        webNews.getSettings().setSupportZoom(true);  //设置可以支持缩放
        webNews.getSettings().setUseWideViewPort(true);
        webNews.getSettings().setLoadWithOverviewMode(true);
        // Together with wide viewport and overview mode, this starts the page at 100 percent scale
        // while still allowing zoom.
        webNews.setInitialScale(100);
        webNews.getSettings().setDomStorageEnabled(true);
        //设置RecyclerView
        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The adapter receives the comment EditText, so that rows can act on the input box
        // directly.
        commentAdapter = new CommentAdapter2(this, CommentAdapter2.CommentDisplayMode.All, mCommentEdit);
        mCommentRecycler.setAdapter(commentAdapter);
        //添加头部
        mCommentRecycler.b(headerView);

        //默认开启加载更多
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setOnLoadMoreListener(this);

        ViewGroup.LayoutParams params = gifImage.getLayoutParams();
        // For example, an intent height of 600 gives the image view a height of 600 pixels, while
        // a missing height of 0 gives it 810 pixels.
        if (imageHeight > 0) {
            params.height = imageHeight;
        } else {
            params.height = 810;
        }
        gifImage.setLayoutParams(params);
        // In spite of its name, this call fetches the news detail and drives the rest of the page
        // setup.
        dismissSharePopup();
        //发送评论部分的代码
        // 添加评论输入框的输入监听
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text field is assigned in onTextChanged, which runs before afterTextChanged
                // for the same edit.
                if (text.length() > 0) {
                    mCommentSend.setEnabled(true);
                } else {
                    mCommentSend.setEnabled(false);
                }
            }
        };
        mCommentEdit.addTextChangedListener(textWatcher);
        // 发送按钮的点击监听
        mCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userInput = mCommentEdit.getText().toString().trim();
                // The box is cleared before the length check, so both whitespace-only input and
                // real input leave an empty field.
                mCommentEdit.setText("");

                if (userInput.length() > 0) {
                    sendComment(userInput);
                } else {
                    ToastUtils.show("内容为空");
                }
            }
        });
        //头的打赏和点赞
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip, praise and dispraise handlers do nothing until the detail has loaded,
                // because they rely on newsInfo and its counters.
                if (newsInfo != null) {
                    giveTip(newsId);
                }
            }
        });
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsInfo != null) {
                    // In the vote request, 1 means praise and 2 means dispraise, matching the
                    // is_praise values read back from the detail.
                    praiseNews(newsId, 1);
                }
            }
        });
        dispraiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsInfo != null) {
                    praiseNews(newsId, 2);
                }
            }
        });
        mCommentRecycler.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.a_3() {
            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {
                // The tapped position is used directly as an index into the first-page list kept
                // in comments.
                CommentInfo.ResultSetBean comment = comments.get(position);
                selectedUserName = comment.getUser_name();
            }
        });

        // The listener runs on every global layout pass of the input's view tree, which includes
        // the keyboard opening and closing.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            //当键盘弹出隐藏的时候会 调用此方法。
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                //获取当前界面可视部分
                NewsInfoActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = NewsInfoActivity.this.getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;

                // Each pass starts its animation from 0, so the bar briefly jumps back before it
                // moves to the new offset.
                ObjectAnimator oa = ObjectAnimator.ofFloat(mCommentLayout, "translationY", 0, -heightDifference);
                oa.setDuration(150);
                oa.start();
            }
        };
        // This same listener instance is stored so that onDestroy can remove it from the observer.
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }



    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back_img:
                onBackPressed();
                break;
            case R.id.titlebar_share_rl:
                if (newsInfo != null) {
                    // Sharing is started only after the detail has loaded, with the item's own id
                    // taken from the response.
                    startShare(newsInfo.getId(), 7);
                }
                break;
        }
    }

    /**
     * 登录结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by every LoginActivity launch in this class.
        if (resultCode == RESULT_OK && requestCode == 0) {
            needRefresh = true;
            if (UserManager.isLogin() && null != UserManager.getUser()) {
                userId = UserManager.getUser().getUser_id();
            } else {
                userId = "";
            }
            // The detail is fetched again so that the tip, vote and pay state is read for the user
            // who has just logged in.
            dismissSharePopup();
        }
    }

    @Override
    public void onCommentsLoaded(CommentInfo commentInfo) {
        //加载了评论过后隐藏第一个空模块
        getCommentLayout.setVisibility(View.GONE);
        mCommentRecycler.f();
        totalComments = commentInfo.getTotal();
        comments = commentInfo.getResult_set();
        commentAdapter.setComments(comments);
        if (totalComments == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
        // For example, a total of 5 fits within one page of 7, so load-more is turned off; with a
        // total of 20 it stays on for loadMore to fetch page 2.
        if (commentAdapter != null && totalComments <= pageSize) {
            //没有更多的话则不显示加载更多
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    @Override
    public void onCommentsError(int code, String msg) {
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void onMoreCommentsLoaded(CommentInfo commentInfo) {
        mCommentRecycler.f();
        //加载了评论过后隐藏第一个空模块
        getCommentLayout.setVisibility(View.GONE);
        // An empty page returns early, leaving totalComments and the load-more state unchanged.
        if (commentInfo.getResult_set() == null || commentInfo.getResult_set().size() == 0) {
            return;
        }
        totalComments = commentInfo.getTotal();
        commentAdapter.appendComments(commentInfo.getResult_set());
        // Load-more stops once the adapter's item count reaches the server's reported total; for
        // example, 20 items against a total of 20 turns it off.
        if (commentAdapter != null && commentAdapter.getItemCount() >= totalComments) {
            //没有更多的话则不显示加载更多
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    @Override
    public void onMoreCommentsError(int code, String msg) {
        // This undoes the pre-increment in loadMore, so that page 2, for example, is requested
        // again rather than skipped.
        pageIndex--;
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void loadMore() {
        // The user id is read again on every scroll, so a login made in the meantime takes effect
        // for the next page.
        if (UserManager.isLogin() && null != UserManager.getUser()) {
            userId = UserManager.getUser().getUser_id();
        } else {
            userId = "";
        }
        try {
            if (null != userId && !userId.isEmpty() && newsId != 0) {
                // The pre-increment means that a pageIndex of 1 asks for page 2, and the field
                // keeps the new value even if the request fails.
                presenter.loadCommentList(this, newsId, pageSize, ++pageIndex, true, userId);
            } else {
                presenter.loadCommentList(this, newsId, pageSize, ++pageIndex, false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Callers learn that a login happened here only through this result code.
        if (needRefresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleanup is wrapped so that a failure while detaching the presenter or removing the
        // listener is printed and super.onDestroy still runs.
        try {
            if (presenter != null) {
                presenter.detach();
                presenter = null;
            }
            if (globalLayoutListener != null) {
                mCommentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected String getShareTitle() {
        // These fallback texts are used when a share starts before the detail response has
        // arrived.
        if (newsInfo == null) {
            return "VR世界";
        }
        return newsInfo.getTitle();
    }

    @Override
    protected String getShareDesc() {
        if (newsInfo == null) {
            return "您的VR世界领路人";
        }
        // The description combines the category and the title with a dash, then passes the result
        // through TimeFormatter.format.
        return TimeFormatter.format(newsInfo.getClassify()+"-"+newsInfo.getTitle());
    }

    @Override
    protected UMImage getShareThumb() {
        if (iconBitmap != null) {
            // The icon is scaled to fit within 300 by 300 pixels while keeping its aspect ratio;
            // for example, a 600 by 400 bitmap would become 300 by 200.
            Bitmap thumb = ImageUtils.scaleBitmapKeepRatio(iconBitmap, 300, 300, true);
            UMImage image = new UMImage(this.getApplicationContext(), thumb);
            return image;
        } else {
            return super.getShareImage();
        }
    }

    /**
     * 页面最初始化逻辑,包括点赞逻辑
     */
    private void dismissSharePopup() {
        // When the network is unavailable, nothing is requested and the loading overlay stays
        // visible.
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        RequestParams params = buildRequestParams("getinfodetail");
        params.addFormDataPart("info_id", newsId);
        if (UserManager.isLogin() && null != UserManager.getUser()) {
            params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        } else {
            // Guests send an empty user_id, and the server's answer then governs the pay and
            // praise fields.
            params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("http://host.example/api//api/v1/info/getinfodetail",
                params, new ApiResponseCallback<NewsInfoResponse>() {
                    @Override
                    public void onResponse(NewsInfoResponse response) {
                        // A response without data leaves the page in its loading state.
                        if (null != response.getData()) {

                            newsInfo = response.getData();
                            // basisOn assumes the icon is already in the disk cache; it becomes
                            // false when the cache lookup throws, including the case where a null
                            // result is dereferenced by getPath.
                            boolean basisOn = true;
                            File file = null;
                            if (newsInfo.getIcon() != null) {
                                // This load is asynchronous, so iconDrawable may still be null
                                // when the Glide call below uses it as a placeholder.
                                ImageLoader.getInstance().loadImage(newsInfo.getIcon(), new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                iconBitmap = loadedImage;
                                                iconDrawable = cn.finalteam.toolsfinal.a_2.a(loadedImage);
                                            }
                                        }
                                );
                                try {
                                    //对应的本地文件路径
                                    File pathNo = ImageLoader.getInstance().getDiskCache().get(newsInfo.getIcon());
                                    file = new File(pathNo.getPath());
                                } catch (Exception e) {
                                    //异常说明资源只有在线上
                                    basisOn = false;
                                }
                            }
                            int newsType = newsInfo.getType();
                            //设置显示
                            newsTitle = newsInfo.getTitle();
                            titleText.setText(newsInfo.getTitle());
                            classButton.setText(newsInfo.getClassify());
                            timeText.setText(NetworkUtils.formatDate(newsInfo.getUpdated_at()));
                            userStateText.setText(newsInfo.getAuthor());
                            // Type 1 is tracked under one event name, and every other type under a
                            // second name.
                            if (newsType == 1) {
                                EventTracker.trackEvent("infoclick", String.valueOf(newsId), "", newsInfo.getTitle());
                            } else {
                                EventTracker.trackEvent("gifclick", String.valueOf(newsId), "", newsInfo.getTitle());
                            }
                            // Types 1 and 3 render HTML and hide the image view, and type 2 shows
                            // an image and hides the WebView; any other type leaves both views
                            // visible.
                            switch (newsType) {
                                case 1:
                                case 3: {
                                    //1和3对应的都是文本本地的
                                    //2对应的是非纯文本的
                                    gifImage.setVisibility(View.GONE);
                                    // The server content is wrapped in a minimal html, head and
                                    // body skeleton before loading.
                                    final StringBuilder html = new StringBuilder();
                                    html.append("<html>");
                                    html.append("<head>");
                                    html.append("</head>");
                                    html.append("<body>");
                                    html.append(newsInfo.getContent());
                                    html.append("</body>");
                                    html.append("</html>");

                                    //经线程池切回主线程加载网页内容
                                    ThreadPool.execute2(new Runnable() {
                                        @Override
                                        public void run() {
                                            //返回主UI线程
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // With a null base URL, relative links in the
                                                    // content have no host to resolve against, and the
                                                    // markup is read as UTF-8.
                                                    webNews.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
                                                }
                                            });
                                        }
                                    });
                                    break;
                                }
                                case 2: {
                                    //纯图片或者gif
                                    if (!isFinishing()) {
                                        webNews.setVisibility(View.GONE);
                                        //有本地缓存时加载本地文件
                                        if (basisOn) {
                                            // Both branches use the same Glide chain; only the
                                            // source differs, with the cached file here and the
                                            // remote icon URL below.
                                            Glide.with(NewsInfoActivity.this).load(file).skipMemoryCache(false).placeholder(iconDrawable).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(gifImage);
                                        } else {
                                            Glide.with(NewsInfoActivity.this).load(newsInfo.getIcon()).skipMemoryCache(false).placeholder(iconDrawable).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(gifImage);
                                        }
                                    }

                                    break;
                                }
                            }
                            //点赞数量
                            praiseNum = newsInfo.getPraise_num();
                            //踩数量
                            opposeNum = newsInfo.getOppose_num();
                            //打赏总数量
                            payNum = newsInfo.getPay_num();
                            //评论数量
                            commentNum = newsInfo.getComment_num();

                            // The header counters are drawn straight from the response, while the
                            // fields above hold the values that later actions increment.
                            payText.setText("打赏" + newsInfo.getVrcoin() + "VR币");
                            payNumText.setText(newsInfo.getPay_num() + "人打赏过");
                            viewNumText.setText(String.valueOf(newsInfo.getView_num()));
                            praiseText.setText(String.valueOf(newsInfo.getPraise_num()));
                            dispraiseText.setText(String.valueOf(newsInfo.getOppose_num()));
                            // An is_praise of 1 or 2 means the user has already voted, so the
                            // matching icon is shown and both views stop taking clicks; a value of
                            // 0 leaves them active.
                            if (newsInfo.getIs_praise() == 1) {
                                praiseText.setCompoundDrawables(praisedIcon, null, null, null);

                                praiseText.setClickable(false);
                                dispraiseText.setClickable(false);
                            } else if (newsInfo.getIs_praise() == 2) {
                                dispraiseText.setCompoundDrawables(dispraisedIcon, null, null, null);

                                praiseText.setClickable(false);
                                dispraiseText.setClickable(false);
                            }
                            //根据是否打赏显示不同内容
                            //没打赏不能评论
                            SpannableString spStr = new SpannableString(String.format(getString(R.string.common_detailinfo_after_comment), newsInfo.getComment_num()));
                            commentAmountText.setText(spStr);
                            // An is_pay of 1 marks a paid item, whose comments open only after the
                            // user has tipped; 2 marks a free item, and any other value leaves the
                            // comment area as it is.
                            if (newsInfo.getIs_pay() == 1) {
                                //1收费
                                if (newsInfo.getUser_pay()) {
                                    //用户已打赏显示评论
                                    getCommentLayout.setVisibility(View.GONE);
                                    loadComments();
                                } else {
                                    //用户没打赏显示打赏
                                    getCommentLayout.setVisibility(View.VISIBLE);

                                    //隐藏评论发送框和列表
                                    mCommentLayout.setVisibility(View.GONE);
                                    mCommentRecycler.setHasLoadMore(false);
                                    mCommentRecycler.setPadding(0, 0, 0, 0);
                                }
                            } else if (newsInfo.getIs_pay() == 2) {
                                //免费直接去显示评论
                                getCommentLayout.setVisibility(View.GONE);
                                loadComments();
                            }


                            try {
                                // The loading overlay is hidden after a 300 ms pause, and only on
                                // this success path.
                                Thread.sleep(300);
                                //隐藏加载进度
                                mLoadinLayout.setVisibility(View.GONE);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onErrorCode(int code, String msg) {
                        // Detail errors go only to the base callback, so the loading overlay is
                        // not hidden here.
                        super.onErrorCode(code, msg);
                    }

                }
        );
    }

    /**
     * 打赏 接口：/api/v1/info/givetip
     * method: post
     */
    private void giveTip(final int newsId) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        RequestParams params = buildRequestParams("givetip");
        params.addFormDataPart("info_id", newsId);
        if (UserManager.isLogin() && null != UserManager.getUser()) {
            // A tip needs both the user id and the password encrypted by ApiUtils; guests are sent
            // to log in instead.
            encryptedPassword = ApiUtils.encryptPassword(UserManager.getUser().getPassword());
            params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
            params.addFormDataPart("password", encryptedPassword);

            HttpRequest.post("https://host.example/api//api/v1/info/givetip", params, new ApiResponseCallback<StringResponse>() {
                @Override
                public void onResponse(StringResponse response) {
                    // A code of 2000 means success; 2018 opens the tip dialog from either callback
                    // path, and any other code shows the server message.
                    if (response.getCode() == 2000) {
                        ToastUtils.show("打赏成功");
                        // The tip count rises locally, then loadComments opens the comment area,
                        // because a paid item shows comments only after a tip.
                        payNum = payNum + 1;
                        payNumText.setText(payNum + "人打赏过");
                        loadComments();

                        MyMissionActivity.markSeen("payvrcoin");
                    } else if (response.getCode() == 2018) {
                        showTipDialog();
                    } else {
                        ToastUtils.show(response.getMsg());
                    }
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    super.onErrorCode(code, msg);
                    if (code == 2018) {
                        showTipDialog();
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        } else {
            // Request code 0 ties this login to onActivityResult, which refetches the detail.
            ToastUtils.show(NewsInfoActivity.this, R.string.please_login);
            ActivityUtils.startActivityForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        }
    }

    /**
     * 点赞
     *
     * @param newsId    新闻Id
     * @param isPraised 0表示未操作，1表示赞，2表示踩
     */
    private void praiseNews(int newsId, int isPraised) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        // This guard reads the server's vote state; a vote made during this session is blocked
        // instead by disabling both views below.
        if (newsInfo.getIs_praise() != 0) {
            //不是第一次操作，禁止再操作
            return;
        }
        // The anonymous flag changes three things together: the action name, the id field name,
        // and an extra type value of 2.
        String postAction = anonymous ? "allTypePraise" : "infopraise";
        RequestParams params = buildRequestParams(postAction);
        params.addFormDataPart(anonymous ? "relation_id" : "info_id", newsId);
        if (UserManager.isLogin()) {
            //点击操作后不能再次点击
            praiseText.setClickable(false);
            dispraiseText.setClickable(false);
            params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
            if (anonymous) {
                params.addFormDataPart("type", 2);
            }
            params.addFormDataPart("is_praise", isPraised);
            HttpRequest.post("http://host.example/api//api/v1/info/" + postAction, params,
                    new ApiResponseCallback<StringResponse>() {
                        @Override
                        public void onResponse(StringResponse response) {
                            if (response.getCode() == 2000) {
                                // Any value other than 1 counts as a dispraise, so the dispraise
                                // icon and counter are updated in that case.
                                if (isPraised == 1) {
                                    praiseText.setCompoundDrawables(praisedIcon, null, null, null);
                                    praiseNum = praiseNum + 1;
                                } else {
                                    dispraiseText.setCompoundDrawables(dispraisedIcon, null, null, null);
                                    opposeNum = opposeNum + 1;
                                }
                                // Both counters are rewritten from the fields, so the one that did
                                // not change keeps its earlier value.
                                praiseText.setText(String.valueOf(praiseNum));
                                dispraiseText.setText(String.valueOf(opposeNum));
                            } else {
                                ToastUtils.show(response.getMsg());
                            }
                        }

                        @Override
                        public void onErrorCode(int code, String msg) {
                            super.onErrorCode(code, msg);
                            ToastUtils.show(msg);
                        }
                    });
        } else {
            ToastUtils.show(NewsInfoActivity.this, R.string.please_login);
            ActivityUtils.startActivityForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        }
    }

    //再加载评论之前修正参数，通用加载评论
    private void loadComments() {
        // Shared by the free path, the tipped path, a successful tip, a posted comment and
        // onResume; each call restarts the thread at page 1.
        getCommentLayout.setVisibility(View.GONE);
        //adjust layout，显示底部评论加载回复部分
        mCommentLayout.setVisibility(View.VISIBLE);
        //开启加载更多
        mCommentRecycler.setHasLoadMore(true);
        //设置了头部和底部，所以修改布局参数
        mCommentRecycler.setPadding(0, 0, 0, 100);
        pageIndex = 1;
        // 加载评论列表
        if (UserManager.isLogin() && null != UserManager.getUser()) {
            userId = UserManager.getUser().getUser_id();
        } else {
            userId = "";
        }
        try {
            if (null != userId && !userId.isEmpty() && newsId != 0) {
                // This overload takes no page index, so the first page is requested;
                // onCommentsLoaded receives the result.
                presenter.loadCommentList(this, newsId, pageSize, true, userId);
            } else {
                presenter.loadCommentList(NewsInfoActivity.this, newsId, pageSize, false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论->发布 接口：/api/v1/comment/addcomment
     * method: post
     */

    private void sendComment(String userInput) {
        // The keyboard is hidden first, which also makes the layout listener slide the input bar
        // back down.
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        RequestParams params = buildRequestParams("addcomment");
        params.addFormDataPart("type", 7);
        params.addFormDataPart("mid", newsId);
        if (UserManager.isLogin() && null != UserManager.getUser()) {
            params.addFormDataPart("uid", UserManager.getUser().getUser_id());
            // For example, a 300-character comment is cut to its first 255 characters before being
            // passed through NetworkUtils.removeWhitespace.
            params.addFormDataPart("contents", NetworkUtils.removeWhitespace(userInput.length() > 255 ? userInput.substring(0, 255) : userInput));

            mCommentEdit.setText("");
            HttpRequest.post("http://host.example/api//api/v1/comment/addcomment",
                    params, new ApiResponseCallback<StringResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onResponse(StringResponse response) {
                            // A response code of 0 is ignored without any toast.
                            if (response.getCode() != 0) {
                                if (response.getCode() == 2000) {
                                    ToastUtils.show("评论成功");
                                    noCommentLayout.setVisibility(View.GONE);
                                    // The header count is incremented locally and redrawn, then
                                    // loadComments reloads page 1 so the new comment is shown.
                                    commentNum = commentNum + 1;
                                    SpannableString spStr = new SpannableString(String.format(getString(R.string.common_detailinfo_after_comment), commentNum));
                                    commentAmountText.setText(spStr);
                                    loadComments();
                                    //添加积分
                                    MyMissionActivity.markSeen("comment");
                                } else if (response.getCode() == 3017) {
                                    // Code 3017 gets a fixed message that shows the code, instead
                                    // of the server text.
                                    ToastUtils.show("网络异常:3017");
                                } else {
                                    ToastUtils.show(response.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onErrorCode(int code, String msg) {
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            //加载失败
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                    });
        } else {
            // A guest's text has already been cleared by the click handler before this login
            // prompt appears.
            ToastUtils.show(NewsInfoActivity.this, R.string.please_login);
            ActivityUtils.startActivityForResult(NewsInfoActivity.this, LoginActivity.class, 0);
        }
    }

    /**
     * 打赏返回2018时的提示对话框
     */
    private void showTipDialog() {
        // newsTitle is set by the detail response, so the dialog receives a null title if it opens
        // before that response arrives.
        ActionDialog dialog = new ActionDialog(this, newsId, newsTitle);
        dialog.show();
    }

    @Override
    protected void onResume() {
        // On the first resume, newsInfo is still null and this does nothing; on later resumes, the
        // pay branch from the detail response runs again and reloads the comments from page 1.
        super.onResume();
        //详情已加载时按打赏状态刷新评论区
        if (newsInfo != null) {
            if (newsInfo.getIs_pay() == 1) {
                //1收费
                if (newsInfo.getUser_pay()) {
                    //用户已打赏显示评论
                    getCommentLayout.setVisibility(View.GONE);
                    loadComments();
                } else {
                    //用户没打赏显示打赏
                    getCommentLayout.setVisibility(View.VISIBLE);
                    //隐藏评论发送框和列表
                    mCommentLayout.setVisibility(View.GONE);
                    mCommentRecycler.setHasLoadMore(false);
                    mCommentRecycler.setPadding(0, 0, 0, 0);
                }
            } else if (newsInfo.getIs_pay() == 2) {
                //免费直接去显示评论
                getCommentLayout.setVisibility(View.GONE);
                loadComments();
            }
        }
    }
}
