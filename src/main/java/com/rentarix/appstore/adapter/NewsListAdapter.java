/*
 * Binds a feed of news entries to a RecyclerView, choosing a layout from each entry's info type:
 * normal article, single GIF, or GIF group, with an empty placeholder for anything else.
 * getItemViewType maps the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder dispatches to bindNormal, bindOneGif or bindGifGroup. For single GIFs the
 * adapter shares state across binds: a window of positions set through setRange, usually computed
 * by the caller with firstVisiblePosition and lastVisiblePosition, decides which rows may play,
 * and loadedStates remembers which positions the user started playing. Rows outside the window are
 * reset to a still cover with the play button shown. The listMode flag picks which of two layout
 * views is visible in every row type.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.NewsListBean;
import com.rentarix.appstore.global.ThreadPool;
import com.rentarix.appstore.ui.activity.NewsInfoActivity;
import com.rentarix.appstore.ui.view.CinctureTextView;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ImageUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeRecommendBean> items = new ArrayList<>();
    /**
     * Maps a position to whether its GIF has been started; positions never stored read as false.
     */
    private SparseBooleanArray loadedStates;
    /**
     * Together with endIndex, an inclusive window of positions where a started GIF is left
     * playing; the default 0 to 6 covers the first seven rows until setRange is called.
     */
    private int startIndex = 0;
    private int endIndex = 6;
    /**
     * When true, each row shows its main layout view and hides the list layout view; when false
     * the reverse.
     */
    private boolean listMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type codes come from getItemViewType; 0 or any unknown code falls to the empty layout.
        switch (viewType) {
            case 1:
                holder = new NormalNewsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_nomal, parent, false));
                break;
            case 2:
                holder = new OneGifViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_one_gif, parent, false));
                break;
            case 3:
                holder = new GifGroupViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news_gif_group, parent, false));
                break;
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recommend_nodata_layout, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Returns Integer.MAX_VALUE for an empty array, since the loop never runs.
     */
    private int minOf(int[] array) {
        int value = Integer.MAX_VALUE;
        for (int o : array) {
            value = Math.min(value, o);
        }
        return value;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int maxOf(int[] array) {
        int value = Integer.MIN_VALUE;
        for (int o : array) {
            value = Math.max(value, o);
        }
        return value;
    }

    /**
     * Finds the last visible adapter position, taking the largest across spans for staggered
     * grids, and steps back by one when that position is the final item.
     */
    public int lastVisiblePosition(RecyclerView recyclerView) {
        int last_item_position = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            last_item_position = manager.findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) recyclerView.getLayoutManager());
            last_item_position = manager.findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            int[] lastPositions = new int[manager.getSpanCount()];
            manager.findLastVisibleItemPositions(lastPositions);
            last_item_position = maxOf(lastPositions);
        } else {
            // Other managers are treated as if every item were visible, so the result starts at
            // the last index.
            last_item_position = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        // With 10 items and item 9 visible, 8 is returned; with an empty list the count minus one
        // equals the -1 the layout managers report, so -2 is returned.
        if ((recyclerView.getLayoutManager().getItemCount() - 1) == last_item_position) { // discard last one
            return --last_item_position;
        } else {
            return last_item_position;
        }

    }

    /**
     * Finds the first visible adapter position, using the smallest across spans for staggered
     * grids; other layout managers give 0.
     */
    public int firstVisiblePosition(RecyclerView recyclerView) {
        int first_item_position = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            first_item_position = manager.findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) recyclerView.getLayoutManager());
            first_item_position = manager.findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
            int[] first_item_positions = new int[manager.getSpanCount()];
            manager.findFirstVisibleItemPositions(first_item_positions);
            first_item_position = minOf(first_item_positions);
        }
        return first_item_position;
    }

    /**
     * Reads the entry's info, logs the current play window, and passes it to the binder that
     * matches the holder type.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            Logger2.logInfo("mStartIndex = "+ startIndex+"   mEndIndex = "+ endIndex +"  position = "+position );
            // A null info would throw here; that exception is not an IOException, so it is not
            // handled by this catch.
            final NewsListBean bean = items.get(position).getInfo();
            if (holder instanceof NormalNewsViewHolder) {
                bindNormal((NormalNewsViewHolder) holder, bean);
            } else if (holder instanceof OneGifViewHolder) {
                bindOneGif((OneGifViewHolder) holder, bean, position);
            } else if (holder instanceof GifGroupViewHolder) {
                bindGifGroup((GifGroupViewHolder) holder, bean);
            } else {
                // The empty placeholder holder needs no data.
                doNothing();
            }
        } catch (IOException ex) {
            doNothing();
            ex.printStackTrace();
        }
    }

    /**
     * Only stores the bounds; rows pick up the new window the next time they are bound, so callers
     * must refresh the list for it to take effect.
     */
    public void setRange(int start, int end) {
        startIndex = start;
        endIndex = end;
    }

    /**
     * Keeps the caller's list rather than a copy, so changes to it must be followed by a notify
     * call.
     */
    public NewsListAdapter(Context context, List<HomeRecommendBean> items, boolean isListMode) {
        this.context = context;
        this.items = items;
        loadedStates = new SparseBooleanArray();
        listMode = isListMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int resultType = 0;
        try {
            // Types 1, 2 and 3 pass through unchanged; any other value, or a null entry or info
            // that throws, gives 0.
            int infoType = items.get(position).getInfo().getType();
            if (infoType == 1) {
                resultType = 1;
            } else if (infoType == 2) {
                resultType = 2;
            } else if (infoType == 3) {
                resultType = 3;
            }
        } catch (Exception e) {
            // missing info falls back to the empty view type
        }
        return resultType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);

            // In a grid every view type takes one span, so each entry fills a single cell.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 1:
                            return 1;
                        case 2:
                            return 1;
                        case 3:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Fills a standard article row and opens NewsInfoActivity with the entry id on tap.
     */
    private void bindNormal(NormalNewsViewHolder holder, final NewsListBean bean) throws IOException {
        holder.commentText.setText(String.valueOf(bean.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(bean.getUpdated_at()));
        holder.titleText.setText(bean.getTitle());
        holder.lookText.setText(String.valueOf(bean.getView_num()));
        // Clears the cover to a flat color first so a reused row does not show the previous image
        // while loading, or when the icon URL is empty and loadImage does nothing.
        holder.coverImage.setImageResource(R.color.color_f7f7f7);
        loadImage(bean.getIcon(), holder.coverImage);
        loadImage(bean.getClassify_icon(), holder.classIcon);
        if(listMode){
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        }else{
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }
        // Only the inner layout is clickable, not the whole item view.
        holder.normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.rentarix.appstore.ID", bean.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sizes the cover to the screen width at the entry's aspect ratio, shows a play button or
     * leaves a started GIF as it is depending on the play window and loadedStates, and plays the
     * GIF through Glide when the button is tapped.
     */
    private void bindOneGif(final OneGifViewHolder holder, final NewsListBean bean, final int position) throws
            IOException {

        //根据获取的图片的比例设置图片的大小
        float scale = bean.getIcon_scale(); //按屏幕宽比例缩放
        final int width = ScreenUtil.getScreenWidth();
        final Drawable[] drawable = new Drawable[1];
        // Height follows the width at the given ratio: scale 0.75 on a 1080 px screen gives 810
        // px.
        final int height = (int) (scale * width);
        // Loads the still drawable off the main thread into a one-slot array; the play tap uses
        // whatever the array holds at that moment as the placeholder.
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                drawable[0] = ImageUtils.loadDrawable(bean.getIcon());
            }
        });
        // Used as the Glide signature so the animated load is cached under the URL without its
        // ".gif" ending.
        final String gifCacheKey = stripGifSuffix(bean.getIcon());
        loadImage(bean.getClassify_icon(), holder.classIcon);

        if(listMode){
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        }else{
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }

        // Stays false unless something has ever been recorded, since a map with no entries can
        // have no true value.
        Boolean isPlay = false;/**<默认是加载过来没播放*/
        if (loadedStates.size() > 0) { // check is loaded.
            isPlay = loadedStates.get(position);
        }

        final ViewGroup.LayoutParams frameParams = holder.coverImage.getLayoutParams();
        //根据生成的图片大小,放在合适的位置显示。
        if (width > 0 && height > 0) {
            // A zero or negative size, e.g. a scale of 0, falls back to a fixed 1080 by 810 frame.
            frameParams.height = height;
            frameParams.width = width;
        } else {
            frameParams.width = 1080;
            frameParams.height = 810;
        }
        holder.coverImage.setLayoutParams(frameParams);


        Boolean isVideo = false;
        // The window check is inclusive at both ends: with the default 0 to 6, positions 0 and 6
        // count as inside and 7 does not.
        if (position >= startIndex && position <= endIndex) { // 当前是否可见。
            isVideo = true;
        } else {
            isVideo = false;
        }
        holder.commentText.setText(String.valueOf(bean.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(bean.getUpdated_at()));
        holder.titleText.setText(bean.getTitle());
        holder.lookText.setText(String.valueOf(bean.getView_num()));

        if (isVideo) {
            // Inside the window a row not yet started shows its still cover and the play button; a
            // started row is left alone so its GIF keeps going.
            if (!isPlay) {
                holder.playButton.setVisibility(View.VISIBLE);
                if (TextUtils.equals(items.get(position).getInfo().getIcon(), bean.getIcon())) {
                    loadImage(bean.getIcon(), holder.coverImage);
                } else {
                    loadImage(items.get(position).getInfo().getIcon(), holder.coverImage);
                }
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals(items.get(position).getInfo().getIcon(), bean.getIcon())) {
                loadImage(bean.getIcon(), holder.coverImage);
            } else {
                loadImage(items.get(position).getInfo().getIcon(), holder.coverImage);
            }
            /**<重置播放状态*/
            loadedStates.put(position, false);
            // Outside the window the still cover is loaded and the position's play flag is set
            // back to false, so scrolling back shows the play button again.
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // Decides whether the play tap loads the GIF from the image loader's disk cache file or
        // from the network URL.
        boolean cacheExist = true;
        File file = null;
        if (bean.getIcon() != null) {
            try {
                // If the disk cache has no entry, getPath on the missing file throws and the catch
                // records that nothing is cached.
                file = new File(ImageLoader.getInstance().getDiskCache().get(bean.getIcon()).getPath());
                cacheExist = true;
            } catch (Exception ex) {
                cacheExist = false;
            }
        } else {
            // A null icon counts as cached, leaving the file null for the play tap.
            cacheExist = true;
        }

        final boolean cached = cacheExist;
        final File finalFile = file;
        // Plays the GIF into the cover view, then marks the position as started and hides the
        // button so later binds keep it playing while it stays in the window.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cached) {
                    Glide.with(context).load(finalFile).asGif().placeholder(drawable[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .signature(new StringSignature(gifCacheKey))
                            .into(holder.coverImage);
                } else {
                    Glide.with(context).load(bean.getIcon()).asGif().placeholder(drawable[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .signature(new StringSignature(gifCacheKey))
                            .into(holder.coverImage);
                }

                // Recorded per position, so the state belongs to whichever entry sits at that
                // index when the row is next bound.
                loadedStates.put(position, true);
                holder.playButton.setVisibility(View.GONE);
            }
        });

        holder.oneGifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.rentarix.appstore.ID", bean.getId());
                // Passes the computed cover height along with the id, so the detail screen
                // receives the same size used here.
                intent.putExtra("com.rentarix.appstore.HEIGHT",height);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills a GIF group row: a caption with the picture count, the usual counters and cover, and a
     * tap that opens NewsInfoActivity.
     */
    private void bindGifGroup(final GifGroupViewHolder holder, final NewsListBean bean) throws IOException {
        if(listMode){
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.listLayout.setVisibility(View.GONE);
        }else{
            holder.mainLayout.setVisibility(View.GONE);
            holder.listLayout.setVisibility(View.VISIBLE);
        }
        holder.gifGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInfoActivity.class);
                intent.putExtra("com.rentarix.appstore.ID", bean.getId());
                context.startActivity(intent);
            }
        });
        // A pic_num of 5 gives "查看全部5张GIF图".
        holder.newsText.setText("查看全部" + bean.getPic_num() + "张GIF图");
        holder.commentText.setText(String.valueOf(bean.getComment_num()));
        holder.timeText.setText(NetworkUtils.formatDate(bean.getUpdated_at()));
        holder.titleText.setText(bean.getTitle());
        holder.lookText.setText(String.valueOf(bean.getView_num()));
        holder.coverImage.setImageResource(R.color.color_f7f7f7);
        loadImage(bean.getIcon(), holder.coverImage);
        loadImage(bean.getClassify_icon(), holder.classIcon);
    }

    /**
     * Null or empty URLs are skipped entirely, so the view keeps whatever it showed before.
     */
    private void loadImage(String url, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            ImageLoaderUtils.displayFadeInGray(url, imageView);
        }
    }

    /**
     * Cuts the text at the last ".gif": "a/b.gif" becomes "a/b".
     */
    private String stripGifSuffix(String origin) {
        try {
            return origin.substring(0, origin.lastIndexOf(".gif"));
        } catch (Exception ex) {
            // Without ".gif" the index is -1 and substring throws, so the input comes back
            // unchanged; a null input also returns null here.
            return origin;
        }
    }

    private void doNothing() {

    }

    /**
     * Holds the no-data layout for entries whose type is 0 or unrecognized.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View references for the standard article layout.
     */
    private class NormalNewsViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView lookText;
        TextView commentText;
        CinctureTextView titleText;
        ImageView coverImage;
        ImageView classIcon;
        LinearLayout normalLayout;
        TextView mainLayout;
        TextView listLayout;

        public NormalNewsViewHolder(View itemView) {
            super(itemView);
            titleText = (CinctureTextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_newsimg);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            lookText = (TextView) itemView.findViewById(R.id.tv_look);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.ll_newsnomal);
            classIcon = (ImageView) itemView.findViewById(R.id.tv_classimg);
            mainLayout=(TextView)itemView.findViewById(R.id.vw_layout_main);
            listLayout=(TextView)itemView.findViewById(R.id.vw_layout_list);
        }
    }

    /**
     * View references for the single GIF layout, including the play button.
     */
    private class OneGifViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView lookText;
        TextView commentText;
        CinctureTextView titleText;
        ImageView coverImage;
        ImageButton playButton;
        ImageView classIcon;
        LinearLayout oneGifLayout;
        TextView mainLayout;
        TextView listLayout;

        public OneGifViewHolder(View itemView) {
            super(itemView);
            titleText = (CinctureTextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_newsimg);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            lookText = (TextView) itemView.findViewById(R.id.tv_look);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            playButton = (ImageButton) itemView.findViewById(R.id.ib_imgplay);
            oneGifLayout = (LinearLayout) itemView.findViewById(R.id.ll_newsonegif);
            classIcon = (ImageView) itemView.findViewById(R.id.tv_classimg);
            mainLayout=(TextView)itemView.findViewById(R.id.vw_layout_main);
            listLayout=(TextView)itemView.findViewById(R.id.vw_layout_list);
        }
    }

    /**
     * View references for the GIF group layout, including the picture count caption.
     */
    private class GifGroupViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView lookText;
        TextView commentText;
        TextView newsText;
        CinctureTextView titleText;
        ImageView coverImage;
        LinearLayout gifGroupLayout;
        ImageView classIcon;
        TextView mainLayout;
        TextView listLayout;

        public GifGroupViewHolder(View itemView) {
            super(itemView);
            titleText = (CinctureTextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_newsimg);
            newsText = (TextView) itemView.findViewById(R.id.tv_news);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            lookText = (TextView) itemView.findViewById(R.id.tv_look);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            gifGroupLayout = (LinearLayout) itemView.findViewById(R.id.ll_gifgroup);
            classIcon = (ImageView) itemView.findViewById(R.id.tv_classimg);
            mainLayout=(TextView)itemView.findViewById(R.id.vw_layout_main);
            listLayout=(TextView)itemView.findViewById(R.id.vw_layout_list);
        }
    }
}
