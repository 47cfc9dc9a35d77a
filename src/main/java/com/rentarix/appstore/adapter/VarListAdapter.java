/*
 * Shows the episode list of a show in a ListView using the item_relate_var layout, highlighting
 * the last played episode in blue and marking new ones with a badge. The played position is read
 * from the "playhistory" SharedPreferences, keyed by the string form of the constructor's id, each
 * time a row is built.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Videos;

import java.util.List;

public class VarListAdapter extends BaseAdapter {
	private Context context;
	private List<Videos> videos;
	private int currentEpisode;
	private SharedPreferences prefs;

	public VarListAdapter(Context context, List<Videos> videos, int currentEpisode) {
		this.context = context;
		this.videos = videos;
		this.currentEpisode = currentEpisode;
		this.prefs = this.context.getSharedPreferences("playhistory", this.context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VarListViewHolder holder;
		Videos video = videos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_var, null);
			holder = new VarListViewHolder();
			holder.newBadge = (TextView) convertView.findViewById(R.id.tv_new_tv);
			holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (VarListViewHolder) convertView.getTag();
		}
		// Read per row rather than cached, so a value saved while the list is visible shows on the
		// next redraw.
		int playedEpisode = getPlayedEpisode(currentEpisode);
		// Shows the text before the first hyphen. Example: "Part 3-Finale" shows "Part 3".
		holder.title.setText(video.getTitle().split("-")[0]);
		// The stored value counts from 1, hence position + 1. Example: a stored 2 turns the second
		// row blue.
		if ((position + 1) == playedEpisode) {
			holder.title.setTextColor(Color.parseColor("#00b0ff"));
		} else {
			holder.title.setTextColor(Color.parseColor("#666666"));
		}
		if (video.isNews()) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Defaults to 1 when nothing is stored for this id.
	 */
	private int getPlayedEpisode(int videoId) {
		return prefs.getInt(String.valueOf(videoId), 1);
	}

	static class VarListViewHolder {
		TextView newBadge;
		TextView title;
	}
}
