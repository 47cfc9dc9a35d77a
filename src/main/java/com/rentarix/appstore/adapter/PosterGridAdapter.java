/*
 * Shows one poster image per URL string in a grid. Each image is loaded through the universal
 * ImageLoader into an ImageView cached in a holder. A null list behaves as empty in getCount and
 * getItem.
 */
package com.rentarix.appstore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;

import java.util.ArrayList;

public class PosterGridAdapter extends BaseAdapter{
    private ArrayList<String> posters;
    private static final String TAG = "al";

    public PosterGridAdapter(ArrayList<String> posters) {
        this.posters = posters;
    }

    @Override
    public int getCount() {
        return posters == null ? 0 : posters.size();
    }

    @Override
    public Object getItem(int position) {
        return posters == null ? null : posters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PosterViewHolder holder = null;
        // A new row is inflated only when there is no convertView and there is a parent to supply
        // the Context. Otherwise the holder is read back from the reused view's tag.
        if(view == null && parent != null){
            holder = new PosterViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_poster_grid, null);
            holder.posterImage = (ImageView)view.findViewById(R.id.video_poster_img);
            view.setTag(holder);
        }else{
            holder = (PosterViewHolder)view.getTag();
        }
        // Each bind loads the URL for this position again, so the image in a reused row is
        // replaced.
        ImageLoader.getInstance().displayImage(posters.get(position),holder.posterImage);
        return view;
    }

    private static final class PosterViewHolder{
        ImageView posterImage;
    }
}
