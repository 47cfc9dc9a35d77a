/*
 * Feeds a RecyclerView with article rows built from a list of ArticleBean. onCreateViewHolder and
 * onBindViewHolder only delegate to createHolder and bindHolder. Those two inflate the row, fill
 * its three text views and wire a click that opens the article detail screen by id. The
 * constructor stores the caller's list itself, so a caller that changes that list must notify the
 * adapter.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ArticleBean;
import com.rentarix.appstore.ui.activity.ArticleDetailsInfoActivity;
import com.rentarix.appstore.ui.view.CustomLinearLayoutManager;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter {
	
	private Context context;
	private List<ArticleBean> articles;
	
	public ArticleListAdapter(Context context, List<ArticleBean> articles) {
		this.context = context;
		this.articles = articles;
	}

	public ArticleViewHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// The row is inflated with a null root, so it is not attached to parent and gets no layout
		// params from it.
		View view = inflater.inflate(R.layout.item_myarticle_list, null);
		return new ArticleViewHolder(view);
	}
	public void bindHolder(ArticleViewHolder holder, int position) {
		final ArticleBean article = articles.get(position);
		CustomLinearLayoutManager  layoutManage = new CustomLinearLayoutManager(this.context);
		layoutManage.setScrollEnabled(false);
		// An is_anonymity of 2 puts a fixed label in front of the name; any other value shows the
		// name unchanged.
		if(article.getIs_anonymity() == 2){
			holder.nameText.setText("匿名" + article.getAnonymity_name());
		}
		else {
			holder.nameText.setText(article.getAnonymity_name());
		}
		holder.titleText.setText(article.getContent());
		
		try{
			// The badge must be hidden explicitly when the count is zero or less, because a reused
			// holder may still show the count of an earlier row.
			if (article.getUnview_num() > 0) {
				holder.commentCountText.setVisibility(View.VISIBLE);
				holder.commentCountText.setText(String.valueOf(article.getUnview_num()));
			} else{
				holder.commentCountText.setVisibility(View.GONE);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
			
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent();
				intent.setClass(context, ArticleDetailsInfoActivity.class);
				// The extra keyed "ArticleBean" carries only the article id, not the bean.
				intent.putExtra("ArticleBean", article.getId());
				context.startActivity(intent);
			}
		});
		
		
	}
	
    
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ArticleViewHolder)holder, position);
	}
	
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
	}
    
	@Override
	public int getItemCount() {
    	// A null list counts as empty, so the RecyclerView shows no rows.
    	return (articles == null) ? 0 : articles.size();
	}

		
	static class ArticleViewHolder extends RecyclerView.ViewHolder {

		TextView nameText, titleText, commentCountText;

		public ArticleViewHolder(View view) {
			super(view);
			this.nameText = (TextView) view.findViewById(R.id.tv_name);
			this.titleText=(TextView)view.findViewById(R.id.tv_title);
			this.commentCountText = (TextView) view.findViewById(R.id.tv_commentnum);
		}
	}
}
