/*
 * Shows at most three ArticleCommentBean entries in a RecyclerView, one inflated row per entry.
 * onCreateViewHolder and onBindViewHolder hand off to createItemHolder and bindComment, which fill
 * the holder's four text views from the entry at that position.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ArticleCommentBean;

import java.util.List;

public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.ArticleCommentViewHolder>  {

    private static final String TAG = "b";
    private Context context;
    private List<ArticleCommentBean> comments;

    /**
     * For a null or empty list the constructor returns before storing anything, so both fields
     * stay null. getItemCount then reports 0, so no holder is ever created or bound and the null
     * context is never reached.
     */
    public ArticleCommentAdapter(Context context, List<ArticleCommentBean> comments) {
        if (comments == null || comments.size() == 0) return;
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ArticleCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ArticleCommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public ArticleCommentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout root's own size attributes are dropped; the next
        // line sets full width and wrapped height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_article_list, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ArticleCommentViewHolder(view);
    }

    public void bindComment(ArticleCommentViewHolder holder, int position) {
        ArticleCommentBean comment = comments.get(position);
        // An is_anonymity value of 2 puts a fixed prefix before the name; any other value shows
        // the name alone.
        if (comment.getIs_anonymity() == 2){
            holder.nameTv.setText("匿名" + comment.getName());
        }else {
            holder.nameTv.setText(comment.getName());
        }

        String createTime = comment.getCreate_time();
        if (TextUtils.isEmpty(createTime)) {
            holder.dateTv.setText("2016-01-01 00:00");
        } else {
            // Cuts from the last colon on, dropping the seconds, so a value ending 12:30:45 shows
            // 12:30. The value must hold a colon, since lastIndexOf gives -1 otherwise and
            // substring(0, -1) throws.
            createTime = createTime.substring(0, createTime.lastIndexOf(":"));
            holder.dateTv.setText(createTime);
        }
        holder.contentTv.setText(comment.getContent());
        holder.floorTv.setText(comment.getFloor() + "楼");

    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: 5 comments give 3 rows, 2 give 2, and a null list gives 0.
        return comments == null ? 0 : (comments.size() > 3 ? 3 : comments.size());
    }

    static class ArticleCommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView contentTv;
        TextView dateTv;
        TextView floorTv;


        public ArticleCommentViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.comment_user_name_tv);
            contentTv = (TextView) itemView.findViewById(R.id.comment_content_tv);
            dateTv = (TextView) itemView.findViewById(R.id.comment_date_tv);
            floorTv = (TextView) itemView.findViewById(R.id.comment_flot_tv);
        }
    }
}
