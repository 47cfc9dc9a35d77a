/*
 * Lists the episodes of a series in a ListView, marking the last played one with a playing icon in
 * place of its number and flagging new episodes with a badge. The played episode comes from the
 * "playhistory" SharedPreferences under the id passed to the constructor, and it is read again on
 * every getView call.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Videos;

import java.util.List;

public class TvSeriesAdapter extends BaseAdapter {
	private Context context;
	private List<Videos> videos;
	private int currentEpisode;
	private SharedPreferences prefs;

	public TvSeriesAdapter(Context context, List<Videos> videos, int currentEpisode) {
		this.context = context;
		this.videos = videos;
		this.currentEpisode = currentEpisode;
		// Opened once here and read per row, so the context must be non-null at construction.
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
		TvSeriesViewHolder holder;
		Videos video = videos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_tv, null);
			holder = new TvSeriesViewHolder();
			holder.newBadge = (TextView) convertView.findViewById(R.id.tv_new_tv);
			holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
			holder.playingIcon = (ImageView) convertView.findViewById(R.id.iv_tv_playing);
			convertView.setTag(holder);
		} else {
			holder = (TvSeriesViewHolder) convertView.getTag();
		}
		// The stored value is a 1-based position, and a missing key gives 1 so the first row is
		// marked. Example: a stored 3 marks position 2, which shows the icon and an empty title.
		if ((position + 1) == getPlayedEpisode(currentEpisode)) {
			holder.title.setText("");
			holder.playingIcon.setVisibility(View.VISIBLE);
		} else {
			holder.title.setText(String.valueOf(video.getEpiscode()));
			holder.playingIcon.setVisibility(View.GONE);
		}
		if (video.isNews()) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Receives the currentEpisode field and uses its string form as the preference key.
	 */
	private int getPlayedEpisode(int videoId) {
		return prefs.getInt(String.valueOf(videoId), 1);
	}

	static class TvSeriesViewHolder {
		ImageView playingIcon;
		TextView newBadge;
		TextView title;
	}
}
