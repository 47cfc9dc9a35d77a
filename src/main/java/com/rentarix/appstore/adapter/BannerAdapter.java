/*
 * Pager adapter for an endlessly swiping image banner: setImages copies the URLs and refreshes,
 * and getView maps each of the very many pager positions back onto a real image.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentarix.appstore.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {
    private final Context context;
    private List<String> images;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<String> images) {
        // Copies into a new list, so later changes to the caller's list do not reach the banner
        // until setImages runs again.
        this.images = new ArrayList<>();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Wraps the pager position onto the real list, e.g. position 7 with 3 images shows index
        // 1.
        int index = position % images.size();
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setPadding(15, 16, 15, 17);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(index);
        ImageLoaderUtils.displayWithCorner(images.get(index), imageView, 30);
        return imageView;
    }

    @Override
    public int getCount() {
        // Reports a huge count so swiping never reaches an end, or zero while there are no images. The real size is images.size().
        return images == null || images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

}
