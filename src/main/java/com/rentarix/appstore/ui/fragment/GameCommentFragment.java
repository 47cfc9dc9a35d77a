/*
 * Shows a paged list of comments for the game of the hosting detail activity and lets a logged-in
 * user post a new one. afterViewCreated wires up the list header, the send button, a text watcher
 * and a keyboard layout listener, then calls loadComments for the first page; each later page
 * comes from the load-more listener. loadComments appends results to commentList, creates the
 * adapter on page 1 and advances page, while its onFinish uses lastLoadCount to decide whether
 * more pages may exist. submitComment validates the text and posts it, and on success clears the
 * list and reloads from page 1. The host must be a GameDetailInfoActivity, because createView
 * casts to it.
 */
package com.rentarix.appstore.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.adapter.CommentNewsAdapter;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.CommentInfoResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GameCommentFragment extends OkHttpBaseFragment {

    /**
     * Host activity, cast in createView; it supplies the game id, updates the comment tab title
     * and provides scrollRange and scrollY for moving the input bar.
     */
    private GameDetailInfoActivity activity;

    private int gameId;
    /**
     * Next page to request, starting at 1; it advances only after a list response handled while
     * the list view is bound, and a successful post resets it to 1.
     */
    private int page = 1;//评论页数

    /**
     * Accumulates every loaded page and is handed to the adapter; it is cleared only after a
     * successful post, just before the reload from page 1.
     */
    private List<CommentInfo.ResultSetBean> commentList;
    private CommentNewsAdapter commentAdapter;
    /**
     * Size of the page most recently received; onFinish compares it with the page size of 10 and
     * then resets it to 0, so a response that adds nothing takes the same branch as a short page.
     */
    private int lastLoadCount = 0;//最后一次从服务下下载的数量
    /**
     * Refreshed in initViews and again in onResume, so a login made while this fragment was paused
     * is picked up for the user_id parameter.
     */
    private User currentUser;
    /**
     * Header label showing the total comment count, rewritten on every list response.
     */
    private TextView commentAmountView;

    @BindView(R.id.gvf_comment)
    GridViewFinal mCommentGvf;
    //无评论时显示
    @BindView(R.id.empty_comment_layout)
    LinearLayout mEmptyCommentLl;
    //底部写评论
    @BindView(R.id.edit_text)
    EditText mCommentEdit;
    @BindView(R.id.btn_comment)
    Button mCommentBtn;
    @BindView(R.id.ll_edcomment)
    LinearLayout mCommentLayout;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the cast activity for the other methods; hosting this fragment in any other
        // activity throws ClassCastException here.
        activity = (GameDetailInfoActivity) getActivity();
        return View.inflate(activity, R.layout.frag_game_comment, null);
    }

    @Override
    public void initViews() {
        super.initViews();
        //用于查询用户状态
        currentUser = UserManager.getUser();
        // gameId is read once and sent as mid by both the list request and the post request.
        gameId = activity.reportShare().getId();
        commentList = new ArrayList<CommentInfo.ResultSetBean>();
    }

    @Override
    public void onResume() {
        super.onResume();
        //用于查询用户状态
        currentUser = UserManager.getUser();
    }

    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        mCommentBtn.setOnClickListener(this);

        // Requests the next page only when connected; offline it shows a toast and calls f on the
        // list without sending anything, so page is unchanged for the next attempt.
        mCommentGvf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void a() {
                if (NetworkUtils2.isConnected()) {
                    loadComments();//加载下一页
                } else {
                    ToastUtils.showText(activity.getString(R.string.no_network));
                    mCommentGvf.f();
                }

            }
        });

        View header = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.public_comment_header_layout, null);

        // The header is given full width and a fixed height of 42 dp before it is attached to the
        // list.
        header.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(42.0F)));
        mCommentGvf.a(header);
        commentAmountView = header.findViewById(R.id.comment_amount_tv);

        //"评论"按钮可用状态控制
        TextWatcher watcher = new TextWatcher() {

            // Last text passed to onTextChanged; afterTextChanged reads its length, relying on
            // TextWatcher calling onTextChanged before afterTextChanged for the same edit.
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
                // Any non-empty text enables the button, including text of only spaces;
                // submitComment trims the text first, so validation still rejects such input.
                if (text.length() > 0) {
                    mCommentBtn.setEnabled(true);         //发布评论按钮可用
                } else {
                    mCommentBtn.setEnabled(false);        //发布评论按钮不可用

                }
            }
        };
        mCommentEdit.addTextChangedListener(watcher);

        // This header label and the empty-state layout both clear the input and toggle the
        // keyboard, so a comment can be started whether or not the list has items.
        TextView replyTv = header.findViewById(R.id.tv_to_comment);
        replyTv.setVisibility(View.VISIBLE);
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentEdit.setText("");
                KeyboardUtil.toggleSoftInput(activity, mCommentEdit);
            }
        });

        mEmptyCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentEdit.setText("");
                KeyboardUtil.toggleSoftInput(activity, mCommentEdit);
            }
        });
        // 处理输入法弹出之后，对于布局的调整(弹出输入法，底部是EditText，跟随移动)
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 当前页面的可视区域
                Rect r = new Rect();
                // r receives the visible window area; while the keyboard is open, its bottom lies
                // above the bottom of the root view.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                // 屏幕高度减去可视区域底部，即键盘占用的高度
                int offsetLength = screenHeight - r.bottom;
                // With the keyboard up, the shift adds the activity's scrollRange and subtracts
                // scrollY: a 700 px keyboard with scrollRange 200 and scrollY 50 gives 850, so the
                // bar moves up 850 px. Otherwise the raw difference is used as is, and a
                // difference of 0 animates the bar back to translationY 0.
                if (offsetLength > 0) {
                    int mList1H = screenHeight - r.bottom;
                    offsetLength = mList1H + activity.scrollRange + -activity.scrollY;
                }
                // translate应用移动的动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(mCommentLayout, "translationY",
                        new float[]{0.0F, -offsetLength});
                // Every global layout pass starts a new 100 ms animation from 0 to the computed
                // offset.
                animator.setDuration(100).start();
            }
        };

        // 监听输入框的状态
        mCommentEdit.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        //首次加评论列表
        loadComments();
    }

    @Override
    public void handleClick(View v) {
        super.handleClick(v);
        switch (v.getId()) {
            case R.id.btn_comment:
                // The keyboard is toggled before the login check, so this happens even when the
                // user is sent to log in or validation fails.
                KeyboardUtil.toggleSoftInput(activity, v);
                checkLoginAndComment();         //提交评论
                break;
            default:
                break;
        }
    }

    /**
     * Posts only when logged in; otherwise it starts LoginActivity with request code 0 and leaves
     * the typed text in the input.
     */
    private void checkLoginAndComment() {
        if (UserManager.isLogin()) {
            submitComment();
        } else {//未登录提示用户要登录
            ToastUtils.showResource(activity, R.string.please_login);
            //启动登录页面
            ActivityUtils.startActivityForResult(this, LoginActivity.class, 0);
        }
    }

    /**
     * Requests the page held in page, with 10 comments per page, for gameId and type 1; user_id is
     * added only when logged in.
     */
    public void loadComments() {
        RequestParams params = buildParams("getcommentlist");
        params.addFormDataPart("mid", gameId);
        params.addFormDataPart("type", 1);      // 评论类型，1为游戏评论
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", page);
        if (UserManager.isLogin()) {
            // currentUser comes from initViews or the latest onResume, not from UserManager at the
            // moment of this call.
            params.addFormDataPart("user_id", currentUser.getUser_id());
        }

        String Url = "https://api.videostore.example/api//api/v1/comment/getcommentlist";
        HttpRequest.get(Url, params, new ApiResponseCallback<CommentInfoResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(CommentInfoResponse response) {
                // total counts comments across all pages and drives both the header text and the
                // tab title set through the activity.
                CommentInfo data = response.getData();
                int commentAmount = data.getTotal();
                commentAmountView.setText(String.format(activity.getString(R.string.common_detailinfo_after_comment), commentAmount));
                String title = String.format(activity.getString(R.string.common_detailinfo_title), commentAmount);
                activity.updateCommentTab(title);

                if (mCommentGvf != null) {
                    // A positive total hides the empty state and appends this page; a total of 0
                    // shows the empty state, appends nothing and leaves lastLoadCount at 0.
                    if (commentAmount > 0) {

                        if (mEmptyCommentLl != null) {
                            mEmptyCommentLl.setVisibility(View.GONE);
                        }
                        mCommentGvf.i();
                        mCommentGvf.e();
                        List<CommentInfo.ResultSetBean> newCommentList = data.getResult_set();
                        // Read by onFinish to choose which end-of-list call to make.
                        lastLoadCount = newCommentList.size();
                        commentList.addAll(newCommentList);
                    } else {
                        // 空评论提示
                        if (mEmptyCommentLl != null) {
                            mEmptyCommentLl.setVisibility(View.VISIBLE);
                        }
                        mCommentGvf.h();
                    }

                    // 第一页的时候初始化适配器
                    if (page == 1) {
                        commentAdapter = new CommentNewsAdapter(activity, commentList, mCommentEdit, new CommentNewsAdapter.ReplyListener() {
                            @Override
                            public void onReplyClick() {
                            }
                        });
                        mCommentGvf.setAdapter(commentAdapter);
                    }
                    // 更新数据
                    commentAdapter.setComments(commentList);
                    commentAdapter.notifyDataSetChanged();
                    // page advances only here, so a response handled only through onErrorCode
                    // leaves it unchanged and the next load asks for the same page again.
                    page++;
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mCommentGvf != null) {
                    // Being offline takes precedence. Otherwise a page with fewer than 10 results,
                    // for example 7, or 0 after an empty total, selects b, and a full page of 10
                    // selects d.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        mCommentGvf.c();
                    } else {
                        // 加载到了最底部
                        if (lastLoadCount < 10) {
                            mCommentGvf.b();
                        } else {
                            mCommentGvf.d();
                        }
                    }
                }
                // Reset so that the next request does not inherit this page's count.
                lastLoadCount = 0;
            }
        });
    }
    private void submitComment() {

        // The text is trimmed before validation, so input of only spaces fails the empty check.
        String content = mCommentEdit.getText().toString().trim();

        if (!validateComment(content)) {
            return;
        }
        String userId = UserManager.getUser().getUser_id();
        RequestParams params = buildParams("addcomment");
        params.addFormDataPart("uid", UserManager.getUser().getUser_id());
        params.addFormDataPart("type", 1);
        params.addFormDataPart("mid", gameId);

        //截取成最多255个字
        if (content.length() > 255) {
            content = content.substring(0, 255);
        }
        content = NetworkUtils.removeWhitespace(content);
        params.addFormDataPart("contents",content);
        // The input is cleared before the request is sent, so the text is gone whether or not the
        // post succeeds.
        mCommentEdit.setText("");

        String Url = "https://api.videostore.example/api//api/v1/comment/addcomment";
        HttpRequest.post(Url, params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResponse(StringResponse response) {
                // Code 2000 is the success path and a code of 0 does nothing at all. Any other
                // code shows the server message, a fixed text for 3017, or a generic try-later
                // text when msg is null.
                if (response.getCode() != 0) {
                    if (response.getCode() == 2000) {   //评论成功
                        //评论成功后，重制评论数据
                        ToastUtils.showWithContext(activity,"评论成功");

                        mCommentEdit.setText("");
                        // Clearing the list and resetting page to 1 before loadComments makes the
                        // next response rebuild the adapter from a fresh first page.
                        commentList.clear();
                        page = 1;
                        loadComments();
                        //记录评论成功
                        MyMissionActivity.markSeen("comment");
                    } else {
                        if (response.getMsg() != null) {
                            if (response.getCode() == 3017) {
                                ToastUtils.showText("网络异常:3017");
                            } else {
                                ToastUtils.showText(response.getMsg());
                            }
                        } else {
                            ToastUtils.showWithContext(activity,"暂时无法评论请稍后再试");
                        }
                    }
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                // Shows msg directly without calling the super handler.
                ToastUtils.showWithContext(activity,msg);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                ToastUtils.showWithContext(activity,errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Returns true only for non-empty text of at most 255 characters from a stored user whose
     * status is neither 2 nor 3. Each rejection shows its own toast, except a null user, which
     * returns false silently.
     */
    private boolean validateComment(String comment) {

        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showText("请先输入评论内容");
            return false;
        }
        if (comment.length() > 255) {
            ToastUtils.showNotice("输入评论内容过长,请输入小于255个字符的评论");
            return false;
        }
        User currentUser = UserManager.getUser();
        if (currentUser != null) {
            // For status 2, a logged-in user is saved again with an empty password; an exception
            // from saving is printed and the method still returns false.
            if (currentUser.getStatus() == 2) {      // 帐号被冻结
                try {
                    if (UserManager.isLogin()) {
                        currentUser.setPassword("");//保存前清空密码
                        UserManager.saveUser(currentUser);
                    }
                    ToastUtils.showText("您的账号已被冻结，如有任何疑问请联系客服");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else if (currentUser.getStatus() == 3) { // 禁言
                ToastUtils.showText("您的账号已被禁言,如有任何疑问请联系客服!");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
