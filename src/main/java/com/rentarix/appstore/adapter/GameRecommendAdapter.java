/*
 * Feeds a ListView or GridView of recommended games, showing title, cover and star rating, and
 * opening a detail or web screen on tap. getCount caps the list at 30 entries, and getView reuses
 * rows through the GameViewHolder kept in each row's tag. Two flags steer cover loading:
 * loadImages is fixed at construction, while imagesPaused is toggled by pauseLoading and
 * resumeLoading, each of which redraws the list only when the flag actually changes. A tap checks
 * the game's system type to choose between the native GameDetailInfoActivity and the in-app
 * H5InviteWebActivity.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.List;

public class GameRecommendAdapter extends BaseAdapter {
    /**
     * Set once from the constructor argument; when false, covers are not fetched in either branch
     * of getView.
     */
    private boolean loadImages = true;
    /**
     * Starts false; only pauseLoading and resumeLoading change it.
     */
    private boolean imagesPaused = false;

    public GameRecommendAdapter(Context context, List<HomeRecommendBean> items, int displayMode, boolean isLoadImages) {
        this.items = items;
        this.context = context;
        this.displayMode = displayMode;
        loadImages = isLoadImages;
    }

    /**
     * Shows at most 30 entries: 45 items give 30, 12 items give 12.
     */
    public int getCount() {
        if (items.size() > 30) {
            return 30;
        } else {
            return items.size();
        }
    }

    /**
     * Guarded so that repeated calls do not trigger repeated redraws.
     */
    public void pauseLoading() {
        if (!imagesPaused) {
            imagesPaused = true;
            notifyDataSetChanged();
        }
    }

    public void resumeLoading() {
        if (imagesPaused) {
            imagesPaused = false;
            notifyDataSetChanged();
        }
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids are not stable if the list changes.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;

        final HomeRecommendBean bean = items.get(position);
        GameViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled row brings its
        // holder back via the tag set below.
        if (convertView == null) {
            holder = new GameViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.item_recommend_havebg, null);
            holder.image = (ImageView) rowView.findViewById(R.id.imagegame);
            holder.titleText = (TextView) rowView.findViewById(R.id.tvgamename);
            holder.container = (RelativeLayout) rowView.findViewById(R.id.itemlayout);
            holder.ratingBar = (RatingBar) rowView.findViewById(R.id.game_ratingbar);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (GameViewHolder) rowView.getTag();
        }

        holder.titleText.setText(bean.getTitle());
        // When not paused, only positions 0 to 3 fetch their cover (and only if loadImages), and
        // positions 4 and up get a null URL; when paused, every position fetches its cover if
        // loadImages is set.
        if (!imagesPaused) {
            if (position <= 3) {
                if (loadImages) {
                    ImageLoaderUtils.displayGameCover(bean.getPic(), holder.image);
                }
            } else {
                ImageLoaderUtils.displayGameCover(null, holder.image);
            }

            imagesPaused = false;
        } else if (loadImages) {
            ImageLoaderUtils.displayGameCover(bean.getPic(), holder.image);
        }

        try {
            // A star of 0 shows three stars; any other value is turned into a float through its
            // string form, e.g. 4 becomes 4.0.
            if (bean.getGame().getStar() != 0) {
                float star = Float.parseFloat(bean.getGame().getStar()+"");
                holder.ratingBar.setRating(star);
            } else {
                holder.ratingBar.setRating(3f);
            }
        } catch (Exception e) {
            // A null game or a parse failure lands here, leaving the rating bar with whatever the
            // reused row last showed.
            e.printStackTrace();
        }

        // Installed on every bind, replacing the previous row's listener so the tap acts on the
        // current bean.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a game object there is nothing to open, so a toast is shown and the tap
                // ends.
                if (bean.getGame() == null) {
                    ToastUtils.showToast("内容错误");
                    return;
                }

                String branchUrl = bean.getGame().getDown_url();

                // Any system type other than 3 opens the native detail screen keyed by ref_id;
                // type 3 opens the web screen.
                if (bean.getGame().getSystem_type() != 3) {
                    Intent intent = new Intent(GameRecommendAdapter.this.context, GameDetailInfoActivity.class);
                    intent.putExtra("com.rentarix.appstore.GAME_ID", bean.getRef_id());
                    intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                    GameRecommendAdapter.this.context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, H5InviteWebActivity.class);
                    // A null download URL is sent as the string "404", so the web screen always
                    // receives a value under this key.
                    if (branchUrl != null) {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", branchUrl);
                    } else {
                        intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                    }
                    context.startActivity(intent);
                }
            }
        });
        return rowView;
    }

    /**
     * Caches the four views of a row so getView skips findViewById on reused rows.
     */
    class GameViewHolder {
        ImageView image;
        TextView titleText;
        RelativeLayout container;
        RatingBar ratingBar;
    }

    private List<HomeRecommendBean> items;
    private Context context;
    /**
     * Stored by the constructor but not read by any method here.
     */
    private int displayMode;
}
