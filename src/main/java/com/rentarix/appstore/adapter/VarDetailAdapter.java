/*
 * Lists a show's episodes in a ListView as text, colouring the last played one blue and the rest
 * grey and flagging new episodes with a badge. The played position is the integer stored in the
 * "playhistory" SharedPreferences under the constructor's id, read on every getView and defaulting
 * to 1.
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

public class VarDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Videos> videos;
	private int currentEpisode;
	private SharedPreferences prefs;

	public VarDetailAdapter(Context context, List<Videos> videos, int currentEpisode) {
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
		VarDetailViewHolder holder;
		Videos video = videos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_relate_var_datail, null);
			holder = new VarDetailViewHolder();
			holder.newBadge = (TextView) convertView.findViewById(R.id.tv_new_tv);
			holder.title = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (VarDetailViewHolder) convertView.getTag();
		}
		int playedEpisode = getPlayedEpisode(currentEpisode);
		// Only the text before the first hyphen is shown. Example: "Ep 12-Guest night" shows "Ep
		// 12"; a title with no hyphen shows whole.
		holder.title.setText(video.getTitle().split("-")[0]);
		// Both branches set a colour, so a recycled row never keeps the previous row's highlight.
		// Example: a stored value of 4 turns position 3 blue.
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
	 * A missing key gives 1, so the first row is highlighted.
	 */
	private int getPlayedEpisode(int videoId) {
		return prefs.getInt(String.valueOf(videoId), 1);
	}

	static class VarDetailViewHolder {
		TextView newBadge;
		TextView title;
	}
}
