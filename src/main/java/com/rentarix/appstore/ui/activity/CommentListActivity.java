/*
 * Shows a paged list of comments for one target and lets a logged-in user post a new one, lifting
 * the input bar above the soft keyboard. initData reads the target id, an optional user id and a
 * type from the intent, then asks the presenter for the first page. The presenter answers through
 * onCommentsLoaded, onMoreCommentsLoaded and the two error methods, which fill the adapter and
 * switch the list's load-more flag. a() advances page and requests the next one, and a failed page
 * rolls page back. Posting sends a form request directly, and a 2000 reply reloads from page one
 * and marks the result RESULT_OK.
 */
package com.rentarix.appstore.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CommentAdapter2;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.contract.CommentContract;
import com.rentarix.appstore.ui.presenter.CommentPresenterImpl;
import com.rentarix.appstore.ui.remote.CommentListApi;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

/**
 * @function 评论列表页
 */
public class CommentListActivity extends TemplateActivity implements OnLoadMoreListener, CommentContract.CommentView {
    private static final String TAG = CommentListActivity.class.getSimpleName();

    @BindView(R.id.comment_recycler)
    RecyclerViewFinal mCommentRecycler;

    @BindView(R.id.edit_text)
    EditText mCommentEdit;

    @BindView(R.id.btn_comment)
    Button mCommentBtn;

    @BindView(R.id.ll_edcomment)
    LinearLayout mCommentLayout;

    /**
     * Server-side comment count from the latest response. It decides when load-more is turned off.
     */
    private int total;

    /**
     * 1-based page number. It is raised before each load-more request, lowered when that request
     * fails, and reset to 1 after a successful post.
     */
    private int page = 1;
    private CommentAdapter2 adapter;
    private List<CommentInfo.ResultSetBean> comments;
    /**
     * When non-empty, every load passes true plus this id; otherwise it passes false and "".
     */
    private String userId;

    private CommentContract.CommentNavigator presenter;
    private int targetId;

    /**
     * Defaults to 1 unless the intent supplies a TYPE extra. It is sent with every load and with
     * posted comments.
     */
    private int type = 1;

    @Override
    public void setRootView() {
        StatusBarHelper.setupStatusBar(this, findViewById(R.id.status_bar_fix), true);
        setContentView(R.layout.aty_comment_list);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0 for the id and 1 for the type. A null intent leaves
            // all three fields at their defaults.
            targetId = intent.getIntExtra("com.rentarix.appstore.ID", 0);

            userId = intent.getStringExtra("com.rentarix.appstore.USER_ID");

            type = intent.getIntExtra("com.rentarix.appstore.TYPE", 1);
        }

        // The presenter must exist before the first load. onDestroy detaches it and nulls it, and
        // the post callback checks for that before reloading.
        presenter = new CommentPresenterImpl(new CommentListApi(), this);

        if (!TextUtils.isEmpty(userId)) {
            presenter.loadComments(this, targetId, type, true, userId);
        } else {
            presenter.loadComments(this, targetId, type, false, "");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titleText.setText("全部评论");

        mCommentBtn.setOnClickListener(this);

        // A one-column grid, which makes the list behave as a plain vertical list.
        mCommentRecycler.setLayoutManager(new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });

        adapter = new CommentAdapter2(this, CommentAdapter2.CommentDisplayMode.All, mCommentEdit);
        mCommentRecycler.setAdapter(adapter);

        // setHasLoadMore(true) 开启加载更多功能，
        // 如果评论一页显示少于10条setHasLoadMore(false)置回
        mCommentRecycler.setHasLoadMore(true);

        // 当RecyclerView 滑动到底部的时候就会加载下一页数据
        mCommentRecycler.setOnLoadMoreListener(this);

        // Keeps the send button enabled only while the input holds at least one character. temp is
        // set in onTextChanged, which runs before afterTextChanged for each edit.
        TextWatcher watcher = new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    mCommentBtn.setEnabled(true);
                } else {
                    mCommentBtn.setEnabled(false);
                }
            }
        };

        mCommentEdit.addTextChangedListener(watcher);

        // offset is the part of the root view hidden below the visible frame. Example: root height
        // 1920 and visible bottom 1200 give offset 720, so the bar slides to -720 over 150 ms.
        // When the keyboard closes, offset becomes 0 and the bar returns. Each layout pass starts
        // a new animation from 0.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int offset = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                ObjectAnimator.ofFloat(mCommentLayout, "translationY", 0, -offset).setDuration
                        (150).start();
            }
        };

        // Registered on the input's tree observer; onDestroy removes it from the same observer.
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;

            case R.id.btn_comment:
                // The keyboard is hidden before the submit path runs.
                KeyboardUtil.hideKeyboard(this, v);
                submitComment();
                break;

        }
    }

    /**
     * Logged-out users get a toast and the login screen, and nothing is posted. Otherwise the
     * trimmed input goes to postComment.
     */
    private void submitComment() {
        if (UserManager.isLoggedIn()) {
            String input = mCommentEdit.getText().toString().trim();
            postComment(input);
        } else {
            ToastUtils.showMessage(this, R.string.please_login);
            ActivityUtils.startActivity(this, LoginActivity.class, 0);
        }
    }

    @Override
    public void onCommentsLoaded(CommentInfo info) {
        mCommentRecycler.f();

        // Kept so that onMoreCommentsLoaded and the flag check below compare against it.
        total = info.getTotal();

        comments = info.getResult_set();
        adapter.setComments(comments);

        // A total of 10 or fewer fits on the first page. For example, total 8 turns load-more off
        // straight away.
        if (adapter != null && total <= 10) {
            //没有更多数据了,显示已经到底了
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    @Override
    public void onCommentsError(int code, String errMsg) {
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void onMoreCommentsLoaded(CommentInfo info) {
        mCommentRecycler.f();

        // A null or empty page returns early, leaving total, the adapter, page and the load-more
        // flag unchanged.
        if (info.getResult_set() == null || info.getResult_set().size() == 0) {
            return;
        }
        total = info.getTotal();
        adapter.appendComments(info.getResult_set());
        // Load-more stops once every comment is shown. For example, total 25 after pages of 10, 10
        // and 5 gives 25 >= 25.
        if (adapter != null && adapter.getItemCount() >= total) {
            //没有更多数据了,显示已经到底了
            mCommentRecycler.setHasLoadMore(false);
        }
    }

    @Override
    public void onMoreCommentsError(int code, String errMsg) {
        // Undoes the increment made in a(), so the next load-more asks for the same page again.
        page--;
        mCommentRecycler.f();
        mCommentRecycler.c();
    }

    @Override
    public void a() {
        // page is raised before the request; onMoreCommentsError lowers it if the request fails.
        page++;
        if (!TextUtils.isEmpty(userId)) {
            presenter.loadMoreComments(this, targetId, type, page, true, userId);
        } else {
            presenter.loadMoreComments(this, targetId, type, page, false, "");
        }
    }

    @Override
    protected void onDestroy() {
        // commentPosted is set only by a 2000 reply, so the caller sees RESULT_OK only after a
        // successful post.
        if (commentPosted) {
            setResult(RESULT_OK);
        }
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
        // Removes the listener added in initWidget before the activity is torn down.
        mCommentEdit.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }


    private boolean commentPosted;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Runs validateComment first. That check returns true only for a non-null user, so getUser()
     * below has a user to read.
     */
    private void postComment(String contents) {
        if (!validateComment(contents)) {
            return;
        }

        // 每次最多提交255个字符
        if (contents.length() > 255) {
            contents = contents.substring(0, 255);
        }

        // The form carries the user id, the type, targetId as mid, and the text after
        // NetworkUtils.removeWhitespace.
        RequestParams params = createRequestParams("addcomment");
        params.addFormDataPart("uid", UserManager.getUser().getUser_id());
        params.addFormDataPart("type", type);
        params.addFormDataPart("mid", targetId);
        params.addFormDataPart("contents", NetworkUtils.removeWhitespace(contents));

        // The input is cleared as soon as the request is built, before any reply arrives.
        mCommentEdit.setText("");

        HttpRequest.post("http://api.videoshop.example/api//api/v1/comment/addcomment", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse response) {

                // Code 0 triggers nothing. Code 2000 resets paging, re-enables load-more and
                // reloads page one using the same user-id rule as initData. Other codes show the
                // server message, with fixed text for 3017.
                if (response.getCode() != 0) {
                    if (response.getCode() == 2000) {//评论成功后清空edittext，并且刷新评论列表
                        ToastUtils.showText(CommentListActivity.this, "评论成功");
                        mCommentEdit.setText("");
                        commentPosted = true;
                        setResult(RESULT_OK);
                        page = 1;
                        mCommentRecycler.setHasLoadMore(true);
                        // presenter is null once onDestroy has run, and then no reload is
                        // attempted.
                        if (presenter != null && !TextUtils.isEmpty(userId)) {
                            presenter.loadComments(CommentListActivity.this, targetId, type, true, userId);
                        } else if (presenter != null) {
                            presenter.loadComments(CommentListActivity.this, targetId, type, false, "");
                        }
                        MyMissionActivity.markSeen("comment");
                    } else if (response.getMsg() != null) {
                        if (response.getCode() == 3017) {
                            ToastUtils.show("网络异常:3017");
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    } else {
                        // With no server message, a generic toast is shown and the result becomes
                        // RESULT_CANCELED.
                        ToastUtils.showText(CommentListActivity.this, "暂时无法评论请稍后再试");
                        setResult(RESULT_CANCELED);
                    }
                }
            }


            @Override
            public void onErrorCode(int code, String msg) {
                // Error codes and transport failures both show the given message and set
                // RESULT_CANCELED.
                ToastUtils.showText(CommentListActivity.this, msg);

                setResult(RESULT_CANCELED);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showText(CommentListActivity.this, msg);

                setResult(RESULT_CANCELED);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Returns false for empty text, for text over 255 characters, for a null user, and for user
     * status 2 or 3. The empty, too-long and status cases each show a toast; a null user fails
     * silently.
     */
    private boolean validateComment(String contents) {
        if (TextUtils.isEmpty(contents)) {
            ToastUtils.show("请先输入评论内容");
            return false;
        } else if (contents.length() > 255) {
            ToastUtils.showWarning("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        }
        //首先判断用户有没有登录
        User user = UserManager.getUser();
        // For status 2, a logged-in user has the password blanked and saved. Any exception there
        // is printed, and the method still returns false.
        if (user != null) {
            // 2: 账号冻结
            if (user.getStatus() == 2) {
                try {
                    if (UserManager.isLoggedIn()) {
                        user.setPassword("");
                        UserManager.saveUser(user);
                    }
                    ToastUtils.show("您的账号已被冻结，如有任何疑问请联系客服");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else if (user.getStatus() == 3) {
                // 3: 账号禁言
                ToastUtils.show("您的账号已被禁言,如有任何疑问请联系客服!");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
