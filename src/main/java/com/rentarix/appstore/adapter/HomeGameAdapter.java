/*
 * Backs an AdapterView with game recommendations, inflating a fresh item_home_game view on each
 * getView call and showing at most 30 items. Image loading is gated by the loading flag, which
 * pauseLoading and resumeLoading flip before calling notifyDataSetChanged. While the flag is true,
 * getView requests every picture when loadImages is set; while it is false, only positions 0 to 3
 * get one. A tap opens GameDetailInfoActivity, or H5InviteWebActivity with the game's download URL
 * when its system_type is 3.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.view.RoundedCornerDisplayer;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.List;

/**
 * 游戏列表的adapter
 */

public class HomeGameAdapter extends BaseAdapter {

    private Context context;
    private boolean loadImages = true;
    private List<HomeRecommendBean> items;
    private int columnCount;
    /**
     * Set by pauseLoading and cleared by resumeLoading; while true getView requests every picture,
     * while false only the first four positions get one.
     */
    private boolean loading = false;

    public HomeGameAdapter(Context context, List<HomeRecommendBean> items, int columnCount, boolean loadImages) {
        this.items = items;
        this.context = context;
        this.columnCount = columnCount;
        this.loadImages = loadImages;
    }

    @Override
    public int getCount() {
        // Caps the count at 30: a list of 45 reports 30, so positions 30 to 44 are never requested
        // from getView, and an empty list reports 0.
        if(items.size()>30){ //如果数量超过30则只显示30个图标
            return 30;
        }else{
            return items.size();
        }
    }

    /**
     * Only notifies when the flag actually changes, so repeated calls do not rebuild the list
     * again.
     */
    public void pauseLoading() {
        if (!loading) {
            loading = true;
            notifyDataSetChanged();
        }
    }

    public void resumeLoading() {
        if (loading) {
            loading = false;
            notifyDataSetChanged();
        }
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
   		final HomeRecommendBean bean = items.get(i);
        // The passed-in view is not reused, so each call inflates a new item view and binds
        // everything from the bean.
        View contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.item_home_game, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.imagegame);
        TextView gamenameTV = (TextView) contentView.findViewById(R.id.tvgamename);
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.itemlayout);
        RoundedImageView bg = (RoundedImageView)contentView.findViewById(R.id.iv_image_bg);
        RatingBar ratingBar =(RatingBar)contentView.findViewById(R.id.game_ratingbar);
        gamenameTV.setText(bean.getTitle());

        if (loading) {
            if(loadImages) ImageLoader.getInstance().displayImage(bean.getPic(), imageView, buildDisplayOptions(), createLoadingListener(bg));
        } else {
            // With loading false only positions 0 to 3 request their picture; position 5, for
            // example, gets no image request at all.
            if (i <= 3) {
                if(loadImages) ImageLoader.getInstance().displayImage(bean.getPic(), imageView, buildDisplayOptions(), createLoadingListener(bg));
                loading = false;
            }
        }
        try {
            // A star value of 0 shows a default rating of 3; a null game throws here and is
            // caught, leaving the rating bar at its layout value.
            if (bean.getGame().getStar()!=0) {
                ratingBar.setRating(Float.parseFloat(""+bean.getGame().getStar()));
            }
            else {
                ratingBar.setRating(3);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean without a game only shows a toast instead of navigating.
                if (bean.getGame()==null){
                    ToastUtils.showToast("内容错误");
                    return;
                }
                try {
                    // system_type 3 opens H5InviteWebActivity with the download URL, or the string
                    // "404" when the URL is null; any other type opens the game detail screen by
                    // ref_id.
                    if (bean.getGame().getSystem_type() != 3) {
                        Intent intent;

                        intent = new Intent(context, GameDetailInfoActivity.class);
                        intent.putExtra("com.rentarix.appstore.GAME_ID", bean.getRef_id());
                        intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                        context.startActivity(intent);
                    } else {
                        String name = bean.getGame().getDown_url();
                        Intent intent = new Intent();
                        intent.setClass(context,H5InviteWebActivity.class);
                        if(name!=null) {
                            intent.putExtra("com.rentarix.appstore.BRANCH_URL",name);

                        }else {
                            intent.putExtra("com.rentarix.appstore.BRANCH_URL","404");
                        }
                        context.startActivity(intent);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast("内容错误");
                }

            }
        });
        return contentView;
    }

    private ImageLoadingListener createLoadingListener(final ImageView img) {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };
    }

    /**
     * Builds new options on every call: RGB_565 bitmaps at 2 bytes per pixel with in-sample
     * scaling, the same gray placeholder for an empty URI, a failure and loading, memory and disk
     * caching, and display through RoundedCornerDisplayer with 36.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.bg_corner_gray_game)
                .showImageOnFail(R.drawable.bg_corner_gray_game)
                .showImageOnLoading(R.drawable.bg_corner_gray_game)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedCornerDisplayer(36))
                .build();
    }

}
