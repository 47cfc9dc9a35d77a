/*
 * Feeds a RecyclerView of related games, each row showing a title and a cover image. Creation and
 * binding go through createHolder and bindHolder. Taps are not handled here; they are passed to an
 * optional OnItemClickListener with the image view, the position and the item's ref_id.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.RelateItemInfo;
import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.List;

public class RelateGameAdapter extends RecyclerView.Adapter {
	
	private Context context;
	private List<RelateItemInfo> items;
	private OnItemClickListener listener;
	
	public RelateGameAdapter(Context context, List<RelateItemInfo> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	public RelateGameHolder createHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// With a null root, the row is not attached to parent and gets no layout params from it.
		View view = inflater.inflate(R.layout.item_relate_game, null);
		return new RelateGameHolder(view);
	}
	
	public void bindHolder(final RelateGameHolder holder, final int position) {
		final RelateItemInfo info = items.get(position);
		// Title and icon are set only when they are non-null.
		if(info.getTitle() != null){
			holder.name.setText(info.getTitle());
		}
		if(info.getIcon() != null){
			 ImageLoaderUtils.displayGameCover(info.getIcon(), holder.image);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Without a listener, a tap does nothing; the position passed is the one captured
				// when the row was bound.
				if(listener != null){
					listener.onItemClick(holder.image, position, info.getRef_id());
				}
			}
		});
		
	}
   
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((RelateGameHolder)holder,position);
	}
	
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
    
	@Override
	public int getItemCount() {
    	// A null list counts as empty.
    	return (items != null) ? items.size() : 0;
	}
		
	static class RelateGameHolder extends RecyclerView.ViewHolder {
		
		TextView name;
		ImageView image;

		public RelateGameHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.relate_game_img);
			name = (TextView) view.findViewById(R.id.relate_game_name_tv);
			
		}
	}
	
	public interface OnItemClickListener{
		/**
		 * view is the row's image view, and id is the item's ref_id.
		 */
		void onItemClick(View view, int position, int id);
	}
}
