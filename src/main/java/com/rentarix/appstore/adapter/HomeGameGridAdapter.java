/*
 * Shows up to eight recommended games in a grid, each cell with a name, optional icon and tag
 * images, and a star rating. A tap opens the game's detail screen, or for web games a page built
 * from the game's download URL. Cells are recycled through a holder stored as the view's tag, and
 * the autoLoadImages flag decides whether any images are loaded.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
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

/**
 * Grid adapter over HomeRecommendBean items, each wrapping an optional game with its rating, tags
 * and download URL.
 */
public class HomeGameGridAdapter extends BaseAdapter{
	private List<HomeRecommendBean> games;
	private Context context;
    private String title;
    private int type;
	/**
	 * When false, neither the icon nor the tag image is loaded, so cells show only text and
	 * rating.
	 */
	private boolean autoLoadImages = true;

    public HomeGameGridAdapter(Context context, List<HomeRecommendBean> games, String title, int type, boolean autoLoadImages) {
		this.autoLoadImages = autoLoadImages;
        this.type = type;
        this.title = title;
		this.games = games;
		this.context = context;
	}
    /**
     * Caps the grid at eight cells; a list of 12 games shows 8, and a list of 5 shows all 5.
     */
    public int getCount() {
    	if(games.size()>8)
    		return 8;
        return games.size();
    }

    public Object getItem(int position) {
        return games.get(position);
    }

    /**
     * Item ids are plain positions, so they are not stable if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a cell, binds the name and icon, routes taps, and fills rating and tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGameViewHolder holder=null;
    	final HomeRecommendBean bean = games.get(position);
    	if (convertView == null) {
            holder = new HomeGameViewHolder();
            convertView = View.inflate(this.context, R.layout.item_home_game_eight, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_gameicon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gamename);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.tagView = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder);
        } else {
            holder = (HomeGameViewHolder)convertView.getTag();
        }
        
        holder.nameText.setText(bean.getTitle());
        if (autoLoadImages)
            ImageLoaderUtils.displayGameCover(bean.getPic(), holder.iconView);
        //点击事件 -- 打开VR和普通游戏详情
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// A recommendation without a game cannot be routed, so a tap only shows an error
		    	// toast.
		    	if (bean.getGame() == null) {
		    		ToastUtils.show("内容错误");
		    		return;
		    	}
		    	
		        try {
		            // Non-web games open the detail screen by the recommendation's ref_id;
		            // system_type 3 opens the web activity with the game's download URL.
		            if (bean.getGame().getSystem_type() != 3) {
		                Intent intent = new Intent(context, GameDetailInfoActivity.class);
		                intent.putExtra("com.rentarix.appstore.GAME_ID", bean.getRef_id());
		                intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
		                context.startActivity(intent);
		            } else {// 打开网页游戏
		            	String downloadUrl = bean.getGame().getDown_url();
		            	Intent intent = new Intent();
	   	                 
	   	                intent.setClass(context, H5InviteWebActivity.class);
	   	                // A missing download URL is replaced by "404", so the web activity always
	   	                // gets a URL extra.
	   	                if (downloadUrl != null) {
	   		                 intent.putExtra("com.rentarix.appstore.BRANCH_URL", downloadUrl);
	   					} else {
	   						intent.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
	   					}
	   	                
	   	                context.startActivity(intent);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		            ToastUtils.show("内容错误");
		        }
		    }
		});
        
        //先初始化默认值
        try {
        	// A nonzero star is parsed from its string form; zero falls back to a default of 3. A
        	// null game throws here, which is caught and leaves the recycled rating as it was.
        	if (bean.getGame().getStar() != 0) {
				float star = Float.parseFloat(bean.getGame().getStar()+"");
				holder.ratingBar.setRating(star);
			} else {
				holder.ratingBar.setRating(3);
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
      
        try {
        	// 显示标签
            if (bean.getGame().getTags() != null && 
            		bean.getGame().getTags().size() > 0 && 
            		autoLoadImages) {
                ImageLoaderUtils.displayFadeInGray(bean.getGame().getTags().get(0).getIcon(), holder.tagView);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return convertView;
	}

	/**
	 * Caches a cell's child views so recycling skips repeated findViewById lookups.
	 */
	class HomeGameViewHolder
	{
		 private ImageView iconView;
		 public TextView nameText;
		 public RatingBar ratingBar;
		 private ImageView tagView;
		 private RelativeLayout contentLayout;
	}
}
