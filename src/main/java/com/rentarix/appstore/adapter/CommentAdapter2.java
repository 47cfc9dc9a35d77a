/*
 * Comment list adapter with two modes: Part shows at most five comments and cuts each body to
 * three lines, All shows every comment and accepts appended pages. Each row also lets a logged-in
 * user praise or un-praise a comment, updating the row at once and asking CommentPraisePresenter,
 * whose callbacks come back to this adapter as the ReplyView and settle the stored data; tapping
 * reply fills the shared input with an @-mention and opens the keyboard. The context must be an
 * Activity, since the click handlers cast it.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.CommentInfo;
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

public class CommentAdapter2 extends RecyclerView.Adapter implements ReplyContract.ReplyView {
    private Context context;
    private List<CommentInfo.ResultSetBean> comments;
    /**
     * True while a praise or cancel request is outstanding; each of the four callbacks clears it,
     * and clicks are ignored until then, so only one request is in flight.
     */
    private boolean praising = false;
    /**
     * Index of the comment the outstanding request is for, read by the callbacks to update that
     * entry.
     */
    private int praisePosition;
    private ReplyContract.ReplyNavigator presenter;
    private EditText inputView;

    public static enum CommentDisplayMode {
        Part, All
    }

    private CommentDisplayMode displayMode = CommentDisplayMode.Part;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    public CommentAdapter2(Context context, CommentDisplayMode displayMode, EditText inputView) {
        this.context = context;
        this.displayMode = displayMode;
        this.inputView = inputView;
        // Passes this adapter as the view, so the presenter reports results through
        // onPraiseSuccess and the other callbacks below.
        presenter = new CommentPraisePresenter(new CommentPraiseApi(), this);
    }

    /**
     * Only All mode appends, and only after setComments has supplied a list; new items are added
     * to that same list object, which is the caller's own list.
     */
    public void appendComments(List<CommentInfo.ResultSetBean> comments) {
        if (displayMode == CommentDisplayMode.Part) {
            return;
        }

        if (this.comments == null || comments == null || comments.size() == 0) {
            return;
        }

        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored, so the previous comments stay shown.
     */
    public void setComments(List<CommentInfo.ResultSetBean> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }

        this.comments = comments;
        this.notifyDataSetChanged();
    }

    /**
     * 评论对应的 {@link RecyclerView.ViewHolder}
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_news_list, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CommentViewHolder(view);
    }

    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        final CommentInfo.ResultSetBean comment = comments.get(position);
        CommentInfo.ResultSetBean comentInfo = comment;
        holder.userName.setText(comentInfo.getUser_name());
        holder.praiseCount.setText(String.valueOf(comentInfo.getZan()));
        String time = comentInfo.getTime();
        String timeStr = "2016-01-01 00:00";
        // Drops everything from the last colon on, e.g. a time ending in 12:30:45 shows up to
        // 12:30; an empty time keeps the fixed default text.
        if (!TextUtils.isEmpty(time)) {
            timeStr = time.substring(0, time.lastIndexOf(":"));
        }
        holder.dateView.setText(timeStr);
        holder.contentView.setText(comentInfo.getContents());
        holder.userStateView.setText(String.valueOf(comentInfo.getLevel()));
        boolean isVip = comentInfo.isVip();
        if (isVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        if (displayMode == CommentDisplayMode.Part) {
            // Posted so it runs after the text has been laid out, when getLineCount and getLayout
            // give real values.
            holder.contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.contentView.getLineCount() > 3) {
                        int offset = holder.contentView.getLayout().getLineEnd(2); // 表示第3行结束的位置
                        // Keeps text up to two characters before the end of the third line and
                        // adds "...", e.g. a third line ending at offset 60 leaves characters 0 to
                        // 57 plus the dots.
                        String str = comment.getContents().substring(0, offset - 2);
                        str += "...";
                        holder.contentView.setText(str);
                    }
                }
            });
        }
        ImageLoaderUtils.displayLogo(comentInfo.getFace(), holder.faceImage);
        if (comentInfo.isIsPraise()) {
            holder.praiseButton.setSelected(true);
        } else {
            holder.praiseButton.setSelected(false);
        }

        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.show(context, R.string.please_login);
                    ActivityUtils.startActivityForResult((Activity) context, LoginActivity.class, 0);
                    return;
                }

                // A second tap while a request is pending does nothing.
                if (praising) {
                    return;
                }

                praising = true;
                praisePosition = position;

                // The button and count change at once from the stored values, but the stored
                // isPraise and zan change only in the success callbacks, so a failure can rebind
                // the row from unchanged data.
                CommentInfo.ResultSetBean current = comments.get(praisePosition);
                if (current.isIsPraise()) {
                    updatePraiseState(holder, false, String.valueOf(current.getZan() - 1));
                    presenter.cancelPraise(context, comment.getId(), UserManager.getCurrentUser().getUser_id());
                } else {
                    updatePraiseState(holder, true, String.valueOf(current.getZan() + 1));
                    presenter.praise(context, comment.getId(), UserManager.getCurrentUser().getUser_id());
                }
            }
        });

        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the shared input with a mention such as "@name:" and focuses it with
                // the cursor after the colon.
                inputView.setText("@" + comment.getUser_name() + ":");
                focusInput((Activity) context, inputView);
            }
        });
    }

    private void updatePraiseState(CommentViewHolder holder, boolean praised, String praiseCount) {
        holder.praiseButton.setSelected(praised);
        holder.praiseCount.setText(praiseCount);
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }
        // Part mode caps the count at five, e.g. eight comments show as five rows; All mode shows
        // every one.
        if (displayMode == CommentDisplayMode.Part) {
            if (comments.size() > 5) {
                return 5;
            } else {
                return comments.size();
            }
        } else {
            return comments.size();
        }
    }

    @Override
    public void onPraiseSuccess() {
        // Commits the praise to the stored comment; the row already shows it, so no refresh is
        // needed.
        comments.get(praisePosition).setIsPraise(true);
        comments.get(praisePosition).setZan(comments.get(praisePosition).getZan() + 1);
        praising = false;
    }

    @Override
    public void onPraiseFailed(int errcode, String msg) {
        // Restores the un-praised flag and rebinds the row, which puts the button and the stored
        // count back on screen.
        comments.get(praisePosition).setIsPraise(false);
        notifyItemChanged(praisePosition);
        praising = false;
    }

    @Override
    public void onCancelPraiseSuccess() {
        // Commits the cancel to the stored comment, matching what the row already shows.
        comments.get(praisePosition).setIsPraise(false);
        comments.get(praisePosition).setZan(comments.get(praisePosition).getZan() - 1);
        praising = false;
    }

    @Override
    public void onCancelPraiseFailed(int errcode, String msg) {
        // Restores the praised flag and rebinds the row so the on-screen change is undone.
        comments.get(praisePosition).setIsPraise(true);
        notifyItemChanged(praisePosition);
        praising = false;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView faceImage;
        TextView userName;
        MyTextView contentView;
        TextView dateView;
        TextView replyView;
        ImageButton praiseButton;
        TextView praiseCount;
        ImageView vipIcon;
        TextView userStateView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            faceImage = (ImageView) itemView.findViewById(R.id.comment_user_face_img);
            userName = (TextView) itemView.findViewById(R.id.comment_user_name_tv);
            contentView = (MyTextView) itemView.findViewById(R.id.comment_content_tv);
            dateView = (TextView) itemView.findViewById(R.id.comment_date_tv);
            praiseButton = (ImageButton) itemView.findViewById(R.id.comment_praise_btn);
            praiseCount = (TextView) itemView.findViewById(R.id.comment_praise_count_tv);
            replyView = (TextView) itemView.findViewById(R.id.tv_reply);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_level_icon);
            userStateView = (TextView) itemView.findViewById(R.id.comment_user_state_tv);
        }
    }

    /**
     * Makes the field focusable, focuses it, toggles the soft keyboard and puts the cursor at the
     * end of the existing text.
     */
    public static void focusInput(Activity activity, EditText input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        input.setSelection(input.getText().length());
    }

}
