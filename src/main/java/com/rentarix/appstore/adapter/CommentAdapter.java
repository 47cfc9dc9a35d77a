/*
 * Shows article comments in a RecyclerView and lets a logged-in user praise or un-praise each one.
 * The adapter is also the presenter's ReplyView, so server results come back into this same
 * object. A praise click updates the row's button and count at once, records the row in
 * selectedPosition and sets praising; the presenter then answers through one of the four
 * callbacks, which write the outcome into the model and clear praising. Only one row index is
 * kept, so praising blocks every further praise click until a callback arrives. setComments has to
 * supply the list before addComments can append to it.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.ui.activity.AddArticleActivity;
import com.rentarix.appstore.ui.activity.EnlargeImageDetailActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.presenter.CommentPraisePresenter;
import com.rentarix.appstore.ui.contract.ReplyContract;
import com.rentarix.appstore.ui.remote.CommentPraiseApi;
import com.rentarix.appstore.ui.view.MyTextView;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;


public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> implements ReplyContract.ReplyView {
    /**
     * Index of the row whose praise request is in flight; all four presenter callbacks read it to
     * know which model entry to update.
     */
    private int selectedPosition;
    /**
     * True from a praise click until a presenter callback runs; while it is set, praise clicks on
     * any row are ignored.
     */
    private boolean praising = false;

    private List<CommentInfo.ResultSetBean> comments;
    private Activity activity;
    private ReplyContract.ReplyNavigator presenter;


    public CommentAdapter(Activity activity) {
        this.activity = activity;
        // The presenter gets this adapter as its view, so its results arrive in onPraiseSuccess
        // and the other callbacks below.
        presenter = new CommentPraisePresenter(new CommentPraiseApi(), this);
    }

    /**
     * Appends a further page, but does nothing when no list was set yet or the page is null or
     * empty. No notify call is made here, so the caller triggers the refresh.
     */
    public void addComments(List<CommentInfo.ResultSetBean> comments) {
        if (this.comments == null || comments == null || comments.size() == 0)
            return;
        this.comments.addAll(comments);
    }


    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindCommentViewHolder(holder, position);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }


    /**
     * Replaces the list only with a non-empty one; a null or empty list keeps the current data.
     * Like addComments, it does not notify.
     */
    public void setComments(List<CommentInfo.ResultSetBean> comments) {
        if (comments == null || comments.size() == 0)
            return;
        this.comments = comments;
    }


    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so full width and
        // wrap-content height are set by hand below.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_articleinfo_comment_list, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }


    /**
     * Fills one row from comments at position; getPicture_url must not be null, since it is
     * trimmed before the empty check.
     */
    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        final CommentInfo.ResultSetBean commentInfo = comments.get(position);

        // Code 2 marks an anonymous comment, whose name is shown with an anonymity prefix.
        if (commentInfo.getIsAnonymity() == 2) {
            holder.userNameTv.setText("匿名" + commentInfo.getUser_name());
        } else
            holder.userNameTv.setText(commentInfo.getUser_name());
        //点赞数
        holder.praiseCountTv.setText(String.valueOf(commentInfo.getZan()));
        String dateText;
        String date = commentInfo.getTime();
        // A missing time falls back to a fixed text. Otherwise everything from the last colon on
        // is cut, so a value ending "12:30:45" shows as "12:30". A non-empty time without any
        // colon makes substring throw, because lastIndexOf returns -1.
        dateText = TextUtils.isEmpty(date) ? "2016-01-01 00:00" : date.substring(0, date.lastIndexOf(":"));
        holder.dateTv.setText(dateText);
        holder.contentTv.setText(commentInfo.getContents());
        holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });

        //全是空格或者等于空字符串
        if (commentInfo.getPicture_url().trim().equals("")) {
            // GONE also frees the image's space, so rows for text-only comments collapse.
            holder.coverIv.setVisibility(View.GONE);
        } else {
            holder.coverIv.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayFadeInGray(commentInfo.getPicture_url(), holder.coverIv);
        }
        holder.floorTv.setText(commentInfo.getFloor() + "楼");
        if (commentInfo.isIsPraise()) {
            holder.praiseBtn.setSelected(true);
        } else {
            holder.praiseBtn.setSelected(false);
        }

        //点赞
        holder.praiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果没登录要求先登录
                if (!UserManager.isLogin()) {
                    // Logged-out users get a toast and the login screen; no request is sent and
                    // praising is left unchanged.
                    ToastUtils.show(activity, R.string.please_login);
                    ActivityUtils.startActivity(activity, LoginActivity.class, 0);
                } else {
                    //如果正在点赞，过滤掉
                    if (praising)
                        return;
                    // Set before the request so a second tap during the round trip hits the early
                    // return.
                    praising = true;
                    selectedPosition = position;
                    CommentInfo.ResultSetBean bean = comments.get(selectedPosition);
                    // The model's flag decides the direction. The count shown is the model count
                    // plus or minus one, so zan 5 shows 6 after a praise, while the model itself
                    // changes only on success.
                    if (bean.isIsPraise()) {
                        //取消点赞，先更新UI
                        updatePraiseState(holder, false, String.valueOf(bean.getZan() - 1));
                        presenter.cancelPraise(activity, commentInfo.getId(), UserManager.getUser().getUser_id());
                    } else {
                        //点赞，先更新UI
                        updatePraiseState(holder, true, String.valueOf(bean.getZan() + 1));
                        presenter.praise(activity, commentInfo.getId(), UserManager.getUser().getUser_id());
                    }
                }
            }
        });
        holder.replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the compose screen for the comment's article with the reply prefilled as
                // "@name:".
                Intent intent = new Intent(activity, AddArticleActivity.class);
                intent.putExtra("article_id", commentInfo.getMid());
                intent.putExtra("replyContent", "@" + commentInfo.getUser_name() + ":");
                activity.startActivity(intent);
            }
        });
        holder.coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EnlargeImageDetailActivity.class);
                intent.putExtra("images", commentInfo.getPicture_url());
                int[] position = new int[2];
                intent.putExtra("locationX", position[0]);
                intent.putExtra("locationY", position[1]);
                intent.putExtra("width", holder.coverIv.getWidth());
                intent.putExtra("height", holder.coverIv.getHeight());
                activity.startActivity(intent);
            }
        });

    }


    /**
     * Only touches the views; the model is left to the presenter callbacks.
     */
    private void updatePraiseState(CommentViewHolder holder, boolean praising, String praiseCount) {
        holder.praiseBtn.setSelected(praising);
        holder.praiseCountTv.setText(praiseCount);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onPraiseSuccess() {
        // Success brings the model in line with the UI already shown: the flag is set and zan
        // rises by one, so a later rebind shows the same count.
        comments.get(selectedPosition).setIsPraise(true);
        comments.get(selectedPosition).setZan(comments.get(selectedPosition).getZan() + 1);
        praising = false;
    }

    @Override
    public void onPraiseFailed(int code, String msg) {
        // Failure restores the flag and rebinds the row. Because zan was never raised, the count
        // drops back, so a shown 6 returns to 5.
        comments.get(selectedPosition).setIsPraise(false);
        CommentAdapter.this.notifyItemChanged(selectedPosition);
        praising = false;
    }

    @Override
    public void onCancelPraiseSuccess() {
        // Mirror of onPraiseSuccess for removal: the flag is cleared and zan is lowered by one.
        comments.get(selectedPosition).setIsPraise(false);
        comments.get(selectedPosition).setZan(comments.get(selectedPosition).getZan() - 1);
        praising = false;
    }

    @Override
    public void onCancelPraiseFailed(int code, String msg) {
        // Restores the praised flag; the rebind shows the untouched zan again.
        comments.get(selectedPosition).setIsPraise(true);
        CommentAdapter.this.notifyItemChanged(selectedPosition);
        praising = false;
    }


    /**
     * Caches the row's views once per holder, so binding does not search the view tree each time.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView userNameTv;
        MyTextView contentTv;
        TextView dateTv;
        ImageButton praiseBtn;
        TextView praiseCountTv;
        TextView replyTv;
        TextView floorTv;

        public CommentViewHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.iv_newsimg);
            userNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            contentTv = (MyTextView) itemView.findViewById(R.id.tv_title);
            dateTv = (TextView) itemView.findViewById(R.id.comment_date_tv);
            praiseBtn = (ImageButton) itemView.findViewById(R.id.comment_praise_btn);
            praiseCountTv = (TextView) itemView.findViewById(R.id.comment_praise_count_tv);
            replyTv = (TextView) itemView.findViewById(R.id.tv_reply);
            floorTv = (TextView) itemView.findViewById(R.id.comment_flot);
        }
    }

}
