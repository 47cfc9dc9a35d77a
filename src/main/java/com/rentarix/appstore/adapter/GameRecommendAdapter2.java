/*
 * Fills a list or grid with recommended games from HomeRecommendBean items, showing at most 30
 * entries. Each row shows the title, the category when game data is present, and a cover image.
 * Whether the image loads depends on the loadImages flag, the paused flag toggled by
 * pauseImageLoading and resumeImageLoading, and the row's position. A tap opens the game detail
 * screen, or a web page for games whose system type is 3, and shows an error toast when the game
 * data is missing or opening fails.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ToastUtils;

import java.util.List;

public class GameRecommendAdapter2 extends BaseAdapter {
    private List<HomeRecommendBean> items;
    private Context context;
    private int classId;
    /**
     * When false, no cover image is ever requested, whatever the paused state or position.
     */
    private boolean loadImages = true;
    /**
     * Toggled only by pauseImageLoading and resumeImageLoading, and each toggle refreshes the
     * list.
     */
    private boolean paused = false;


    public GameRecommendAdapter2(Context context, List<HomeRecommendBean> items, int classId,boolean loadImages) {
        this.items = items;
        this.context = context;
        this.classId = classId;
        this.loadImages = loadImages;

    }

    @Override
    public int getCount() {
        // The count is capped at 30, so with 45 items only positions 0 to 29 are shown; getItem
        // and getView index items directly and never see the rest.
        if (items.size()>30){
            return  30;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * Refreshes only when the flag actually changes, so calling it twice does not redraw twice.
     */
    public void pauseImageLoading() {
        if (!paused) {
            paused = true;
            notifyDataSetChanged();
        }
    }

    public void resumeImageLoading() {
        if (paused) {
            paused = false;
            notifyDataSetChanged();
        }
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView( int i, View view, ViewGroup viewGroup) {

        final GameRecommendHolder gameRecommendHolder;
        final View convertView;
        final  HomeRecommendBean bean = items.get(i);
        if (view == null) {
            gameRecommendHolder = new GameRecommendHolder();
            // Inflated with a null parent, so the row uses no layout params from the list's
            // parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_haveclass, null);
            gameRecommendHolder.icon = (ImageView) convertView.findViewById(R.id.imagegame);
            gameRecommendHolder.name = (TextView) convertView.findViewById(R.id.tvgamename);
            gameRecommendHolder.classify = (TextView) convertView.findViewById(R.id.gameclass);
            gameRecommendHolder.layout = (LinearLayout) convertView.findViewById(R.id.itemlayout);
            convertView.setTag(gameRecommendHolder);

        } else {
            // Recycled rows reuse the holder stored in the tag, avoiding another findViewById
            // pass.
            gameRecommendHolder = (GameRecommendHolder) view.getTag();
            convertView = view;
        }
        // The image view is tagged with the bean's ref id each time the row is bound.
        gameRecommendHolder.icon.setTag(bean.getRef_id());

        gameRecommendHolder.name.setText(bean.getTitle());
        // The category line is set only when game data exists; otherwise the text view is not
        // touched.
        if (bean.getGame() != null) {
            gameRecommendHolder.classify.setText(String.format(context.getString(R.string.aty_game_class),
                    bean.getGame().getGame_classify()));
        }
        // While paused, every visible row loads its cover; while not paused, only positions 0 to 4
        // load one. For example, position 7 requests no image until pauseImageLoading is called.
        if (paused) {
            if (loadImages) {

                ImageLoaderUtils.displayGameCover(bean.getPic(), gameRecommendHolder.icon);

            }
        } else if (i <= 4) {
            if (loadImages) {
                ImageLoaderUtils.displayGameCover(bean.getPic(), gameRecommendHolder.icon);
            }
            paused = false;
        }

        gameRecommendHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bean with no game data cannot be opened, so it shows an error toast and
                // returns.
                if (bean.getGame() ==null) {
                    ToastUtils.showToast("内容错误");
                    return;
                }
                try {
                    int system=bean.getGame().getSystem_type();
                    // System type 3 opens the web activity with the game's down_url, or the
                    // literal "404" when that URL is null; every other type opens the detail
                    // screen with the ref id and RELATE_TYPE false.
                    if (system != 3) {

                        Intent intent = new Intent(context, GameDetailInfoActivity.class);
                        intent.putExtra("com.rentarix.appstore.GAME_ID", bean.getRef_id());
                        intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                        context.startActivity(intent);
                    } else {
                        String url = bean.getGame().getDown_url();
                        Intent intent = new Intent();
                        intent.setClass(context, H5InviteWebActivity.class);
                        if (url != null) {
                            intent.putExtra("com.rentarix.appstore.BRANCH_URL", url);
                        } else {
                            intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
                        }
                        context.startActivity(intent);
                    }

                }catch (Exception e){
                    // Any exception while reading the game or starting an activity is caught and
                    // shown as the same error toast.
                    e.printStackTrace();
                    ToastUtils.showToast("内容错误");

                }
            }
        });


        return convertView;
    }

    /**
     * Caches the four row views so recycled rows skip the lookup.
     */
    class GameRecommendHolder {
        ImageView icon;
        TextView name;
        TextView classify;
        LinearLayout layout;
    }
}
