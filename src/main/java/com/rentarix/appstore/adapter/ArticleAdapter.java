/*
 * Renders a list of posts, each with an optional picture, text, author name and time, and up to a
 * nested list of its comments. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * hand off to inflateViewHolder and bindArticle. bindArticle fills an ArticleViewHolder from the
 * ArticleBean at the position and wires two taps: the picture opens EnlargeImageDetailActivity and
 * the whole row opens ArticleDetailsInfoActivity with the article id. Each row's comments go into
 * a nested RecyclerViewFinal with its own ArticleCommentAdapter, built fresh on every bind.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ArticleBean;
import com.rentarix.appstore.ui.activity.ArticleDetailsInfoActivity;
import com.rentarix.appstore.ui.activity.EnlargeImageDetailActivity;
import com.rentarix.appstore.ui.view.CustomLinearLayoutManager;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ScreenUtil;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced on every bind that has comments, so it only ever refers to the adapter of the most
     * recently bound row.
     */
    private ArticleCommentAdapter commentAdapter;
    /**
     * Read live by getItemCount and bindArticle; a null list reports zero items.
     */
    private List<ArticleBean> articles;

    public ArticleAdapter(Context context, List<ArticleBean> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bindArticle((ArticleViewHolder) holder,  position);
    }

    public ArticleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item's root layout attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_anonymous_list, null);
        return new ArticleViewHolder(view);
    }

    public void bindArticle(final ArticleViewHolder holder, int position) {
        // The click listeners below capture this bean, so each tap acts on the article bound at
        // that moment.
        final ArticleBean article = articles.get(position);

        // A new manager is set on every bind; scrolling is turned off so the nested comment list
        // does not scroll inside the outer list.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(context);
        manager.setScrollEnabled(false);
        holder.commentList.setLayoutManager(manager);
        // An empty comment list hides the whole comment block; otherwise the block is shown and
        // refilled.
        if(article.getArticle_comments().isEmpty()){
            holder.commentLayout.setVisibility(View.GONE);
        }else {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // The "look" text appears from three comments upward, e.g. 3 or 5 comments show it and
            // 2 hide it.
            if(article.getArticle_comments().size()>=3){
                holder.lookText.setVisibility(View.VISIBLE);
            }else {
                holder.lookText.setVisibility(View.GONE);
            }

            // A fresh adapter per bind means a recycled holder never keeps the previous article's
            // comments.
            commentAdapter = new ArticleCommentAdapter(context, article.getArticle_comments());
            holder.commentList.setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
        }

        //图片
        ImageLoaderUtils.displayFadeInGray(article.getPicture_url(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the picture URL plus a start location and the current on-screen size of
                // the image view to the enlarge screen.
                Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                intent.putExtra("images", article.getPicture_url());
                int[] location = new int[2];
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", holder.image.getWidth());
                intent.putExtra("height", holder.image.getHeight());
                context.startActivity(intent);
            }
        });

        // The listener is set either way, but a post with an empty picture URL hides the image
        // view so there is nothing to tap.
        if(article.getPicture_url().isEmpty()){
            holder.image.setVisibility(View.GONE);
        }else {
            holder.image.setVisibility(View.VISIBLE);
        }
        //文本
        holder.titleText.setText(article.getContent());
        holder.timeText.setText(article.getCreated_at());
        // An is_anonymity value of 2 prefixes the shown name with "匿名"; any other value shows the
        // name unchanged.
        if (article.getIs_anonymity() == 2) {
            holder.nameText.setText("匿名" + article.getAnonymity_name());
        } else {
            holder.nameText.setText(article.getAnonymity_name());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ArticleDetailsInfoActivity.class);
                // Only the article id travels to the detail screen, under the key "ArticleBean".
                intent.putExtra("ArticleBean", article.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Looks up each child view once per inflated row so binds only set content.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView timeText;
        TextView nameText;
        TextView titleText;
        RecyclerViewFinal commentList;
        TextView lookText;
        LinearLayout commentLayout;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_newsimg);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            commentList = (RecyclerViewFinal) itemView.findViewById(R.id.lv_commentlist);
            lookText = (TextView) itemView.findViewById(R.id.tv_look);
            commentLayout=(LinearLayout) itemView.findViewById(R.id.erticle_comment_layout);

            // Added here rather than in bindArticle so the transparent 3 dp gap is attached once
            // per holder and does not pile up each time the row is rebound.
            ListDividerDecoration itemDecoration = new ListDividerDecoration();
            itemDecoration.setDividerColor(Color.parseColor("#00000000"));
            itemDecoration.setDividerHeight(ScreenUtil.dpToPx(3.0F));
            commentList.addItemDecoration(itemDecoration);
        }
    }
}
