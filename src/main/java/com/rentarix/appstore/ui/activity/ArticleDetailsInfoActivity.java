/*
 * Shows one article with its praise and oppose counts, image, text and a paged comment list, and
 * lets the user vote, report, share or add an article. The article id arrives as an int extra.
 * loadArticleDetail fetches the article and fills a separately inflated header layout, then calls
 * loadComments, which asks the presenter for page 1; the load-more callback a() asks for the
 * following pages. Results come back through the CommentView callbacks, which update the adapter
 * and switch load-more on or off from the reported total. Voting, reporting and the report-type
 * list use direct HTTP calls. Actions that need a user send a logged-out user to the login screen
 * with request code 0, and that result reloads the article and marks that the caller should
 * refresh.
 */
package com.rentarix.appstore.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.media.UMImage;
import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CommentAdapter;
import com.rentarix.appstore.adapter.VideoRateAdapter;
import com.rentarix.appstore.domain.ArticleDetaliInfoBean;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.domain.ReportListBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.base.ShareActivity;
import com.rentarix.appstore.ui.contract.CommentContract;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.presenter.CommentPresenterImpl;
import com.rentarix.appstore.ui.remote.CommentListApi;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ImageUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

/**
 *  内容详情页
 */
public class ArticleDetailsInfoActivity extends ShareActivity implements OnLoadMoreListener, CommentContract.CommentView {

    private static final String TAG = CommentListActivity.class.getSimpleName();

    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;

    @BindView(R.id.titlebar_back_img)
    TextView mTitlebarBackImg;//返回键

    @BindView(R.id.titlebar_title_text)
    TextView mTitlebarTitleText;

    @BindView(R.id.comment_recycler)
    RecyclerViewFinal mCommentRecycler;

    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mShareBtnRl;//分享按钮

    @BindView(R.id.iv_add)
    ImageView addIv;//添加文章

    @BindView(R.id.et_comment)
    EditText mCommentEdit;

    private TextView titleView;
    private TextView timeView;
    private ImageView imageView;
    private CheckBox praiseCb;
    private CheckBox dispraiseCb;
    private TextView praiseView;
    private TextView dispraiseView;
    private TextView commentAmountView;
    private TextView contentView;
    private TextView reportView;

    private LinearLayout noCommentLayout;

    /**
     * Null until the detail request succeeds. The vote, add and share handlers test it before
     * acting, and the share text getters read it.
     */
    private ArticleDetaliInfoBean articleDetail;

    /**
     * Filled asynchronously by the image loader listener in loadArticleDetail, and stays null
     * until that image finishes loading.
     */
    private Bitmap shareBitmap;

    /**
     * Number of comments requested per page, for the first page and for every load-more.
     */
    private int pageSize = 8;
    /**
     * 1-based number of the comment page most recently requested.
     */
    private int pageIndex = 1;
    private String userId;

    /**
     * The total reported by the server, not the number of comments held; it drives the empty
     * notice and the end of paging.
     */
    private int commentTotal;
    private List<CommentInfo.ResultSetBean> commentList;
    private CommentAdapter commentAdapter;
    private CommentContract.CommentNavigator presenter;
    /**
     * Set only by a successful return from login, and turned into RESULT_OK for the caller in
     * onBackPressed.
     */
    private boolean needRefresh;//评论是否需要刷新

    /**
     * The counts are kept locally so that a successful vote can raise the shown number by one
     * without refetching the article.
     */
    private int praiseNum;//赞个数
    private int dispraiseNum;//踩个数
    private int commentNum;//评论个数

    private int articleId;//文章ID

    /*************************** 举报 *************************/
    private PopupFragment reportPopup;
    private List<ReportListBean> reportList;

    /**
     * Set to the author name of the last comment tapped in the list.
     */
    public String replyUserName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_article_content);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which onResume treats as having no article and then skips
            // the comment request.
            articleId = intent.getIntExtra("ArticleBean", 0);
        }
        // The presenter reports back through this activity's CommentView callbacks and is detached
        // in onDestroy.
        presenter = new CommentPresenterImpl(new CommentListApi(), this);
        // Fetched here so the popup can exist before the report text is tapped; widgetClick
        // fetches again if the list has not arrived yet.
        loadReportTypes();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The loading overlay stays up until the article detail or a comment page arrives and
        // hides it.
        mLoadinLayout.setVisibility(View.VISIBLE);
        StatusBarHelper.fixStatusBar(this,status_bar_fix,true);
        mTitlebarBackImg.setOnClickListener(this);
        mShareBtnRl.setOnClickListener(this);
        // The article part of the screen is a separate layout inflated here. Its child views are
        // looked up once and kept in fields for loadArticleDetail to fill.
        View headView = getLayoutInflater().inflate(R.layout.activity_article_info_head, null);
        titleView = headView.findViewById(R.id.tv_title);
        timeView = headView.findViewById(R.id.tv_time);
        imageView = headView.findViewById(R.id.iv_img);
        praiseView = headView.findViewById(R.id.tv_praise);
        dispraiseView = headView.findViewById(R.id.tv_dispraise);
        commentAmountView = headView.findViewById(R.id.comment_amount_tv);
        noCommentLayout = headView.findViewById(R.id.ll_nocomment);
        praiseCb = headView.findViewById(R.id.cb_praise);
        dispraiseCb = headView.findViewById(R.id.cb_dispraise);
        contentView = headView.findViewById(R.id.content);
        reportView = headView.findViewById(R.id.tv_report);

        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        commentAdapter = new CommentAdapter(this);
        mCommentRecycler.setAdapter(commentAdapter);
        mCommentRecycler.b(headView);
        // Load-more starts enabled, and the activity itself answers load-more requests through
        // a().
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setOnLoadMoreListener(this);
        // Comments are not requested here; loadComments runs from inside this request's success
        // handler once an article is parsed.
        loadArticleDetail();

        praiseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is unchecked at once. It becomes checked only when the server accepts
                // the vote in praiseArticle, so a failed or refused vote leaves it clear.
                praiseCb.setChecked(false);
                if (articleDetail != null) {
                    // Type 1 is a praise vote and the oppose box below sends type 2; praiseArticle
                    // uses the same value to choose which count to raise.
                    praiseArticle(articleId, 1);
                }
            }
        });

        dispraiseCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispraiseCb.setChecked(false);
                if (articleDetail != null) {
                    praiseArticle(articleId, 2);
                }
            }
        });

        //点击列表上的评论
        mCommentRecycler.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.a_3() {
            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {
                // position indexes commentList, the list kept from the last first-page load.
                CommentInfo.ResultSetBean comment = commentList.get(position);
                replyUserName = comment.getUser_name();
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the loaded article's own id, not the id taken from the intent.
                if (articleDetail != null) {
                    Intent intent = new Intent(ArticleDetailsInfoActivity.this,AddArticleActivity.class);
                    intent.putExtra("article_id", articleDetail.getId());
                    startActivity(intent);
                }
            }
        });

        reportView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_report://举报
                // Until the report types have arrived, a tap only refetches them, so a second tap
                // is needed to open the popup.
                if (reportList != null) {
                    showReportPopup();
                } else {
                    loadReportTypes();
                }
                break;
            case R.id.titlebar_back_img://点击返回
                this.onBackPressed();
                break;
            case R.id.titlebar_share_rl://点击分享
                if (articleDetail != null) {
                    startShare(articleDetail.getId(),8);
                }
                break;
        }
    }

    //登录后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled here, which is the code used when a logged-out user is
        // sent to LoginActivity from voting or reporting.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                // Remembered so that leaving through onBackPressed tells the caller to refresh.
                needRefresh = true;
                if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
                    userId = UserManager.getUserInfo().getUser_id();
                } else {
                    userId = "";
                }
                // Reloading the article also reloads page 1 of the comments. Both requests now
                // carry the new user id, so the vote state returned for that user is shown.
                loadArticleDetail();
            }
        }
    }

    @Override
    public void onCommentsLoaded(CommentInfo commentListBean) {
        mLoadinLayout.setVisibility(View.GONE);
        mCommentRecycler.f();
        // A first-page result replaces the adapter's comments instead of adding to them.
        commentTotal = commentListBean.getTotal();
        commentList = commentListBean.getResult_set();
        commentAdapter.setComments(commentList);

        // The notice follows the server total, not the size of the returned page.
        if (commentTotal == 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
        // With a total of pageSize or fewer, load-more is switched off after the first page.
        if (commentAdapter != null && commentTotal <= pageSize) {
            //评论列表不超过一页时  关闭加载更多
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    @Override
    public void onCommentsError(int errorCode, String errorMsg) {
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void onMoreCommentsLoaded(CommentInfo commentListBean) {
        mLoadinLayout.setVisibility(View.GONE);
        mCommentRecycler.f();
        // An empty or missing page returns before the total is updated, so load-more stays enabled
        // and pageIndex keeps the page just requested.
        if (commentListBean.getResult_set() == null
                || commentListBean.getResult_set().size() == 0) {
            return;
        }
        commentTotal = commentListBean.getTotal();
        commentAdapter.addComments(commentListBean.getResult_set());
        // Example: with a total of 20 and pages of 8, 8 and 4 comments, an adapter count of 20
        // after the third page turns load-more off.
        if (commentAdapter != null && commentAdapter.getItemCount() >= commentTotal) {
            //评论列表等于总数时 关闭加载更多
            mCommentRecycler.setHasLoadMore(false);
        }

    }

    @Override
    public void onMoreCommentsError(int errorCode, String errorMsg) {
        // Undoing the increment made in a() lets the next load-more ask for the same page again
        // instead of skipping it.
        pageIndex--;
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void a() { //加载更多数据
        // The user id is read again on every request, so logging in between pages changes what
        // later pages are requested with.
        if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
            userId = UserManager.getUserInfo().getUser_id();
        } else {
            userId = "";
        }
        if (!TextUtils.isEmpty(userId)) {
            // Pre-increment: page 1 comes from reloadCommentList, so the first load-more asks for
            // page 2. pageIndex is reset to 1 in loadComments and stepped back when a page fails.
            presenter.loadCommentList(this, articleId, pageSize, ++pageIndex, true, userId);
        } else {
            presenter.loadCommentList(this, articleId, pageSize, ++pageIndex, false, "");
        }
    }

    @Override
    public void onBackPressed() {
        // needRefresh is set only by a successful login return; otherwise finish runs with no
        // result set here.
        if (needRefresh) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getShareTitle() {
        // Uses the trimmed author display name when it has any non-blank text, and a fixed title
        // otherwise.
        if (articleDetail.getAnonymity_name() != null && articleDetail.getAnonymity_name().trim().length() > 0) {
            return articleDetail.getAnonymity_name().trim();
        } else {
            return "VR世界";
        }
    }

    @Override
    protected String getShareDesc() {
        // The description follows the same rule: the trimmed article text, or a fixed fallback
        // text when it is blank.
        if (articleDetail.getContent() != null && articleDetail.getContent().trim().length() > 0) {
            return articleDetail.getContent().trim();
        } else {
            return "您的VR世界领路人";
        }
    }

    @Override
    protected UMImage getShareThumb() {
        if (shareBitmap != null) {
            // The bitmap captured by loadArticleDetail's listener is scaled within bounds of 300
            // by 300. Without it, the base class's share image is used.
            Bitmap thumb = ImageUtils.scaleBitmapKeepRatio(shareBitmap, 300, 300, true);
            UMImage umImage = new UMImage(this.getApplicationContext(), thumb);
            return umImage;
        }
        return super.getShareImage();
    }


    /**
     * 加载文章详情
     */
    private void loadArticleDetail() {
        // For a logged-out user the user id is sent as an empty string, so the field is always
        // present.
        RequestParams params = createParams("getArticleDetail");
        if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
            params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("article_id", articleId);
        HttpRequest.get("http://api.appstore.example/api//api/v1/article/getArticleDetail", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // Responses whose code is not 2000 are dropped here without any message.
                if (response.getCode() == 2000) {
                    try {
                        //文章详细信息
                        articleDetail = JsonUtils.fromJson2(response.getData(), ArticleDetaliInfoBean.class);
                        // A null parse leaves the loading overlay up and skips the comment load.
                        if (articleDetail != null) {
                            mLoadinLayout.setVisibility(View.GONE);
                            timeView.setText(NetworkUtils.formatDate(articleDetail.getCreated_at()));
                            // This separate load keeps the decoded bitmap for the share thumbnail,
                            // while displayImage below fills the header image view.
                            ImageLoader.getInstance().loadImage(articleDetail.getPicture_url(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    shareBitmap = loadedImage;
                                }
                            });
                            ImageLoader.getInstance().displayImage(articleDetail.getPicture_url(), imageView);
                            praiseNum = articleDetail.getPraise_num();
                            dispraiseNum = articleDetail.getOppose_num();
                            commentNum = articleDetail.getComment_num();
                            praiseView.setText(String.valueOf(praiseNum));
                            titleView.setText(articleDetail.getAnonymity_name());
                            contentView.setText(articleDetail.getContent());
                            dispraiseView.setText(String.valueOf(dispraiseNum));
                            // An is_praise of 1 or 2 means this user has already voted, so both
                            // boxes are locked with the matching one checked. Any other value
                            // leaves the boxes as they are.
                            if (articleDetail.getIs_praise() == 1) {
                                praiseCb.setChecked(true);
                                dispraiseCb.setChecked(false);
                                praiseCb.setClickable(false);
                                dispraiseCb.setClickable(false);
                            } else if (articleDetail.getIs_praise() == 2) {
                                dispraiseCb.setChecked(true);
                                praiseCb.setChecked(false);
                                praiseCb.setClickable(false);
                                dispraiseCb.setClickable(false);
                            }
                            if (articleDetail.getPicture_url().isEmpty()) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                            }

                            // The comment count is formatted into a string resource, so that
                            // resource must contain a placeholder that accepts an int.
                            SpannableString commentSpan = new SpannableString(String.format(getString(R.string.common_detailinfo_after_comment), articleDetail.getComment_num()));
                            commentAmountView.setText(commentSpan);
                            //评论列表
                            loadComments();
                        }
                    } catch (Exception e) {
                        // A parse or view error ends here with a connection-failure toast, and the
                        // loading overlay is not hidden in that case.
                        e.printStackTrace();
                        ToastUtils.show(getString(R.string.connect_failuer_toast));
                    }
                }
            }

            @Override
            public void onErrorCode(int i, String s) {
                super.onErrorCode(i, s);
                ToastUtils.show(s);
            }
        });
    }

    /**
     * 赞、踩
     */
    private void praiseArticle(int articleId, final int praiseType) {
        // Does nothing, with no message, when there is no network.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        // Once the loaded article records a vote (a non-zero is_praise), no further vote is sent.
        if (articleDetail.getIs_praise() != 0) {
            return;
        }
        // The count labels are made unclickable before the request is sent; the checkboxes are
        // locked only after success.
        praiseView.setClickable(false);
        dispraiseView.setClickable(false);

        RequestParams params = createParams("allTypePraise");
        params.addFormDataPart("relation_id", articleId);
        if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
            params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());
            params.addFormDataPart("is_praise", praiseType);
            params.addFormDataPart("type", 2);
            HttpRequest.post("http://api.appstore.example/api//api/v1/info/allTypePraise", params, new ApiResponseCallback<StringResponse>() {
                @Override
                public void onResponse(StringResponse response) {
                    if (response.getCode() == 2000) {
                        // On success the matching box is checked and its count is raised by one
                        // locally, for example 5 praises become 6, without refetching the article.
                        if (praiseType == 1) {
                            praiseCb.setChecked(true);
                            dispraiseCb.setChecked(false);
                            praiseNum++;
                        } else {
                            praiseCb.setChecked(false);
                            dispraiseCb.setChecked(true);
                            dispraiseNum++;
                        }
                        praiseView.setText(String.valueOf(praiseNum));
                        dispraiseView.setText(String.valueOf(dispraiseNum));
                        // Both boxes lock after any accepted vote, which matches the state
                        // loadArticleDetail sets when is_praise is 1 or 2.
                        praiseCb.setClickable(false);
                        dispraiseCb.setClickable(false);
                    } else {
                        ToastUtils.show(response.getMsg());
                    }
                }

                @Override
                public void onErrorCode(int i, String s) {
                    super.onErrorCode(i, s);
                    ToastUtils.show(s);
                }
            });
        } else {
            // A logged-out user gets a toast and is sent to the login screen with request code 0;
            // onActivityResult then reloads the article.
            ToastUtils.show(this, R.string.please_login);
            ActivityUtils.startActivityForResult(this, LoginActivity.class, 0);
        }
    }

    private void loadComments() {
        pageIndex = 1;
        // Paging restarts here, and load-more is enabled again in case an earlier short list
        // turned it off.
        mCommentRecycler.setHasLoadMore(true);
        mCommentRecycler.setPadding(0, 0, 0, 0);
        if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
            userId = UserManager.getUserInfo().getUser_id();
        } else {
            userId = "";
        }
        if (!TextUtils.isEmpty(userId)) {
            // The boolean tells the presenter whether a user id is supplied; when there is none,
            // an empty string is passed.
            presenter.reloadCommentList(this, articleId, pageSize, true, userId);
        } else {
            presenter.reloadCommentList(this, articleId, pageSize, false, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume fetches the article and the report types again. Page 1 of the comments is
        // requested directly below and again once the article arrives.
        loadArticleDetail();
        loadReportTypes();
        // Zero means no id came with the intent, and in that case no comment request is made from
        // here.
        if (articleId != 0) {
         loadComments();
        }
    }

    /**
     * 获取举报类型列表
     */
    private void loadReportTypes() {
        RequestParams params = createParams("getInformTypeList");
        params.addFormDataPart("type", 1);
        HttpRequest.get("http://api.appstore.example/api//api/v1/article/getInformTypeList", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                if (response.getCode() == 2000) {
                    try {
                        // The list is stored before the popup is built because the adapter and the
                        // item click handler read it.
                        reportList = JsonUtils.fromJsonArray(response.getData(), ReportListBean[].class);
                        //初始化举报popup
                        initReportPopup();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorCode(int i, String s) {
                super.onErrorCode(i, s);
                ToastUtils.show(s);
            }
        });
    }

    /**
     * 举报文章
     */
    private void reportArticle(int informId) {
        RequestParams params = createParams("addInform");
        if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
            params.addFormDataPart("user_id", UserManager.getUserInfo().getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("type", 1);
        params.addFormDataPart("inform_type_id", informId);
        params.addFormDataPart("rel_id", articleId);
        // The report is sent as a GET carrying the chosen report type id and this article's id.
        HttpRequest.get("http://api.appstore.example/api//api/v1/article/addInform", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // Only code 2000 shows the success toast; any other code shows nothing.
                if (response.getCode() == 2000) {
                    ToastUtils.show("举报成功");
                }
            }

            @Override
            public void onErrorCode(int i, String s) {
                super.onErrorCode(i, s);
                ToastUtils.show(s);
            }
        });
    }

    /**
     * 初始化举报的popup
     */
    private void initReportPopup() {
        // The popup is built only once, and later report-list loads keep the existing popup.
        if (reportPopup == null) {
            View downloadPop = View.inflate(this, R.layout.pop_download_videodata_select, null);
            ListView lv = downloadPop.findViewById(R.id.tv_alldata);
            TextView cancelTv = downloadPop.findViewById(R.id.cancel_download_tv);
            TextView otherTv = (TextView) downloadPop.findViewById(R.id.other_tv);

            //举报列表
            lv.setAdapter(new VideoRateAdapter(this,reportList));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed before the login check, so it is closed whichever
                    // branch follows.
                    reportPopup.dismiss();
                    if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
                        // position selects the report type whose id is sent.
                        reportArticle(reportList.get(position).getId());
                    } else {
                        ToastUtils.show(ArticleDetailsInfoActivity.this, R.string.please_login);
                        ActivityUtils.startActivityForResult(ArticleDetailsInfoActivity.this, LoginActivity.class, 0);
                    }
                }
            });

            //取消按钮
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportPopup != null) {
                        reportPopup.dismiss();
                    }
                }
            });

            //其他跳转按钮
            otherTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportPopup.dismiss();
                    if (UserManager.isLogin() && UserManager.getUserInfo() != null) {
                        Intent intent = new Intent(ArticleDetailsInfoActivity.this,OtherReportActivity.class);
                        intent.putExtra("artcileId", articleId);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(ArticleDetailsInfoActivity.this, R.string.please_login);
                        ActivityUtils.startActivityForResult(ArticleDetailsInfoActivity.this, LoginActivity.class, 0);
                    }
                }
            });

            reportPopup = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setPanelView(downloadPop)
                    .build();
        }
    }

    private void showReportPopup() {
        // Reached only from widgetClick after reportList is non-null, and reportList is set just
        // before initReportPopup builds the popup.
        reportPopup.show();
    }

    //按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open report popup first. Otherwise, or when no popup was ever built, the
        // activity finishes. The back key never reaches super.onKeyDown, while every other key
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (reportPopup != null) {
                if (!reportPopup.isDismissed()) {
                    reportPopup.dismiss();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
