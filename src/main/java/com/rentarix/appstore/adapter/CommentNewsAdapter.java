/*
 * Drives a ListView of comment rows. getView fills each row with the name, avatar, trimmed time,
 * text, level, VIP icon and praise count, and wires two click handlers. A tap on the praise area
 * redraws the row at once and then asks praisePresenter to add or cancel the praise. The ReplyView
 * callbacks below, given to the presenter as this adapter, then update the model item at
 * clickedPosition and clear praiseInProgress. Those two fields act as a lock, so only one praise
 * request is pending at a time. A tap on reply notifies the ReplyListener and prefills the shared
 * input with an @ mention.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.CommentInfo;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.presenter.CommentPraisePresenter;
import com.rentarix.appstore.ui.contract.ReplyContract;
import com.rentarix.appstore.ui.remote.CommentPraiseApi;
import com.rentarix.appstore.ui.view.MyTextView;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.KeyboardUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

public class CommentNewsAdapter extends BaseAdapter implements ReplyContract.ReplyView{
    private List<CommentInfo.ResultSetBean> comments;
    private Context context;

    private EditText commentInput;
    private boolean praiseInProgress = false;
    private int clickedPosition;
    private ReplyListener replyListener;
    private ReplyContract.ReplyNavigator praisePresenter;

    public CommentNewsAdapter(Context context, List<CommentInfo.ResultSetBean> comments, EditText commentInput, ReplyListener listener) {
        this.context = context;
        this.commentInput = commentInput;
        this.replyListener = listener;

        // Built before the empty-list check, so it exists even when no comments were passed.
        praisePresenter = new CommentPraisePresenter(new CommentPraiseApi(), this);
        // A null or empty list is not kept, so getCount reports 0 until setComments fills it.
        if (comments == null || comments.size() == 0) return;
        this.comments = comments;
    }

    /**
     * A null or empty list is ignored and the current rows stay; otherwise the list is swapped and
     * the ListView redraws.
     */
    public void setComments(List<CommentInfo.ResultSetBean> comments) {
        if (comments == null || comments.size() == 0) return;
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount is 0 while comments is null, so getView only runs once a list is present.
        final CommentInfo.ResultSetBean comment = comments.get(position);

        CommentViewHolder holder;

        if (convertView == null) {
            // Inflated through the AppContext instance rather than the adapter's context. The
            // holder is stored as the tag so a recycled convertView skips the lookups.
            convertView = LayoutInflater.from(AppContext.getInstance()).inflate(
                    R.layout.item_comment_news_list, null);
            holder = new CommentViewHolder();
            holder.faceImg = (ImageView) convertView.findViewById(R.id.comment_user_face_img);
            holder.userNameTv = (TextView) convertView.findViewById(R.id.comment_user_name_tv);
            holder.contentTv = (MyTextView) convertView.findViewById(R.id.comment_content_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.comment_date_tv);
            holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.rl_praise);
            holder.praiseBtn = (ImageButton) convertView.findViewById(R.id.comment_praise_btn);
            holder.praiseCountTv = (TextView) convertView.findViewById(R.id.comment_praise_count_tv);
            holder.replyTv = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.vipLevelIcon = (ImageView) convertView.findViewById(R.id.vip_level_icon);
            holder.userStateTv = (TextView) convertView.findViewById(R.id.comment_user_state_tv);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }


        holder.userNameTv.setText(comment.getUser_name());
        holder.praiseCountTv.setText(String.valueOf(comment.getZan()));
        String createTime = comment.getTime();
        if (TextUtils.isEmpty(createTime)) {
            holder.dateTv.setText("2016-01-01 00:00");
        } else {
            // Drops everything from the last colon, so 12:30:45 becomes 12:30. The time string
            // must contain a colon, or substring throws.
            createTime = createTime.substring(0, createTime.lastIndexOf(":"));
            holder.dateTv.setText(createTime);
        }
        holder.contentTv.setText(comment.getContents());
        holder.userStateTv.setText(String.valueOf(comment.getLevel()));
        // Both branches set visibility because a recycled row may still carry the previous
        // comment's state.
        if (comment.isVip()){
            holder.vipLevelIcon.setVisibility(View.VISIBLE);
        }else holder.vipLevelIcon.setVisibility(View.GONE);

        // 加载图片
        ImageLoaderUtils.displayLogo(comment.getFace(), holder.faceImg);

        //判断是否点赞
        if (comment.isIsPraise()){
            holder.praiseBtn.setSelected(true);
        } else {
            holder.praiseBtn.setSelected(false);
        }

        // 点赞
        final CommentViewHolder holderCopy = holder;
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-out users get a toast and the login screen instead. The casts to Activity
                // here and in the reply handler need the adapter's context to be an Activity.
                if (!UserManager.isLoggedIn()) {
                    //未登录
                    ToastUtils.show(context, R.string.please_login);
                    ActivityUtils.startActivity((Activity)context, LoginActivity.class, 0);
                } else {
                    // Taps are dropped while a request is pending, and only one of the four
                    // callbacks clears the flag. clickedPosition records which item those
                    // callbacks update.
                    if (praiseInProgress) return;
                    praiseInProgress = true;
                    clickedPosition = position;
                    CommentInfo.ResultSetBean targetRs = comments.get(clickedPosition);
                    try {
                        // The view changes before the request and the model only after the answer.
                        // With isPraise false and zan 7, the row shows selected and 8 at once, and
                        // onPraiseSuccess then sets the item to true and 8.
                        if (targetRs.isIsPraise()) {
                            updatePraiseView(holderCopy, false, String.valueOf(targetRs.getZan() - 1));
                            //取消点赞
                            praisePresenter.cancelPraise(context, comment.getId(), UserManager.getUserInfo().getUser_id());
                        } else {
                            updatePraiseView(holderCopy, true, String.valueOf(targetRs.getZan() + 1));
                            //添加点赞
                            praisePresenter.praise(context, comment.getId(), UserManager.getUserInfo().getUser_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // @功能
        holder.replyTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing for an empty user name. Otherwise the listener runs first, then the
                // input becomes @ plus the name plus a colon (name x gives @x:) and the keyboard
                // opens on it.
                if (comment.getUser_name().length() > 0) {
                    if (replyListener != null) replyListener.onReplyClick();
                    if (commentInput != null) {
                        commentInput.setText("@" + comment.getUser_name() + ":");
                        KeyboardUtil.showKeyboard((Activity)CommentNewsAdapter.this.context, commentInput);
                    }
                }
            }
        });
        return convertView;
    }

    private void updatePraiseView(CommentViewHolder holder, boolean praised, String praiseCount) {
        holder.praiseBtn.setSelected(praised);
        holder.praiseCountTv.setText(praiseCount);
    }

    @Override
    public void onPraiseSuccess() {
        // Callbacks index whichever list is current when they arrive, so a list swapped in through
        // setComments while a request is pending gets the update at the same index.
        comments.get(clickedPosition).setIsPraise(true);
        comments.get(clickedPosition).setZan(comments.get(clickedPosition).getZan()+1);
        praiseInProgress = false;
    }

    @Override
    public void onPraiseFailed(int code, String errMsg) {
        // Resets isPraise to its value before the tap and leaves zan as it was; the row keeps the
        // text drawn at tap time until it is bound again.
        comments.get(clickedPosition).setIsPraise(false);
        praiseInProgress = false;
    }

    @Override
    public void onCancelPraiseSuccess() {
        // Reverses onPraiseSuccess: isPraise becomes false and zan drops by one, so 8 becomes 7.
        comments.get(clickedPosition).setIsPraise(false);
        comments.get(clickedPosition).setZan(comments.get(clickedPosition).getZan()-1);
        praiseInProgress = false;
    }

    @Override
    public void onCancelPraiseFailed(int code, String errMsg) {
        // Restores isPraise to true, its value before the cancel tap, and releases the lock.
        comments.get(clickedPosition).setIsPraise(true);
        praiseInProgress = false;
    }

    static class CommentViewHolder {
        ImageView faceImg;
        TextView userNameTv;
        MyTextView contentTv;
        TextView dateTv;
        RelativeLayout praiseLayout;
        ImageButton praiseBtn;
        TextView praiseCountTv;
        TextView replyTv;
        ImageView vipLevelIcon;
        TextView userStateTv;
    }

    /**
     * Called just before the input is prefilled, whether or not an input was given.
     */
    public interface ReplyListener{
        void onReplyClick();
    }
}
