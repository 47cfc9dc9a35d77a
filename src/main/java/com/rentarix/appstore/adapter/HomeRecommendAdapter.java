/*
 * Turns a list of recommendation blocks into the rows of a vertical list, where each row uses one
 * of seventeen layouts picked by its template code. For each position, getItemViewType maps the
 * row's template code to a view type, and onCreateViewHolder inflates the matching layout into a
 * holder that caches its child views. onBindViewHolder then takes the row's menu bean from the
 * list and its content from the SparseArray at the same position, and hands both to a bind method
 * for that layout. The bind methods cap how many items a block shows, size horizontal strips in
 * pixels, wire the "more" links to list activities, and pass nested adapters an isVisible flag
 * taken from the shared startIndex/endIndex window. Callers set that window with setVisibleRange,
 * and optionally call setDisplayCount, before rows are bound; an exception thrown while binding is
 * caught and leaves the row as it was.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.domain.HomeMenuRecommendBean;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.RecommendDatabean;
import com.rentarix.appstore.ui.activity.BrandListActivity;
import com.rentarix.appstore.ui.activity.RecommendGameListActivity;
import com.rentarix.appstore.ui.activity.RecommendVideoListActivity;
import com.rentarix.appstore.ui.view.ClipViewPager;
import com.rentarix.appstore.ui.view.CustomeGridView;
import com.rentarix.appstore.ui.view.ObservableScrollView;
import com.rentarix.appstore.ui.view.RecommendNavigator;
import com.rentarix.appstore.ui.view.RollHeaderView;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows hold nested grids, pagers and strips. Every bind method reads
 * the same visibility window and the same context.
 */
public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One menu bean per row, in display order. The constructor replaces this empty list with the
     * caller's list itself, not a copy, so later edits to that list show up at the next bind.
     */
    private List<HomeMenuRecommendBean> items = new ArrayList<>();
    /**
     * Used to start activities, read dimensions and build nested adapters. Several bind methods
     * cast it to CallbackContext, so a context that does not implement it throws
     * ClassCastException there; onBindViewHolder catches that and skips the row.
     */
    private Context context;
    /**
     * Row content keyed by adapter position. SparseArray.get returns null for a missing key, which
     * makes onBindViewHolder throw inside its try block and skip the row.
     */
    private SparseArray<RecommendDatabean> recommendData;
    /**
     * Zero or less means "show every item". A positive value replaces items.size() as the row
     * count.
     */
    private int displayCount = 0;
    /**
     * First row of the inclusive visibility window. Rows bound with a position between startIndex
     * and endIndex get isVisible true.
     */
    private int startIndex = 0;
    /**
     * Last row of the window, inclusive. With the defaults 0 and 6, the first seven rows count as
     * visible until setVisibleRange is called.
     */
    private int endIndex = 6;

    /**
     * Keeps the caller's references to both collections. Nothing is inflated or bound until
     * RecyclerView asks for rows.
     */
    public HomeRecommendAdapter(Context context, List<HomeMenuRecommendBean> items, SparseArray<RecommendDatabean> data, boolean autoSwitch) {
        this.context = context;
        this.items = items;
        this.recommendData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType here only ever comes from getItemViewType. Any value outside 1 to 17,
        // including the 0 it returns for unknown or failing template codes, falls through to the
        // no-data layout below.
        switch (viewType) {
            case 1:
                // Inflating with the parent and attachToRoot false gives the row the parent's
                // layout params and leaves attaching to RecyclerView, which every case here relies
                // on.
                return new AdvHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_adv, parent, false));
            case 2:
                return new GameContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_game_content, parent, false));
            case 3:
                return new NewGameListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_new_gamelist, parent, false));
            case 4:
                return new VideoListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_videolist, parent, false));
            case 5:
                return new VideoTwoLinesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_videolist_twolines, parent, false));
            case 6:
                return new BrandsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_brands, parent, false));
            case 7:
                return new CarouselImgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_carousel_img, parent, false));
            case 8:
                return new BeanLayoutHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_bean_layout, parent, false));
            case 9:
                return new ThreeListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_threelist, parent, false));
            case 10:
                return new TenBoxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tenbox_recommend_layout, parent, false));
            case 11:
                return new OneLineVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oneline_videorecommend_layout, parent, false));
            case 12:
                return new OneLineGbGameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_onelinegb_game_content, parent, false));
            case 13:
                return new ChangeRecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videolist_changerecommend_twolines, parent, false));
            case 14:
                return new CircleBoxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cireclebox_layout, parent, false));
            case 15:
                return new OneLineGameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.oneline_gamerecommend_layout, parent, false));
            case 16:
                return new FeaturedContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_featured_content, parent, false));
            case 17:
                return new BrandsListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_brands_list, parent, false));
        }
        // Fallback for view type 0 and any other unmatched value. NoDataHolder looks up no
        // children, and binding it does nothing.
        return new NoDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_nodata_layout, parent, false));
    }

    /**
     * Smallest entry of the array, found by a linear scan. An empty array yields
     * Integer.MAX_VALUE. Used to merge the per-span first positions of a staggered grid.
     */
    private int minValue(int ss[]) {
        int min = Integer.MAX_VALUE;
        for (int i : ss) {
            min = Math.min(min, i);
        }
        return min;
    }

    /**
     * Largest entry of the array. An empty array yields Integer.MIN_VALUE. Used to merge the
     * per-span last positions of a staggered grid.
     */
    private int maxValue(int ss[]) {
        int max = Integer.MIN_VALUE;
        for (int i : ss) {
            max = Math.max(max, i);
        }
        return max;
    }

    /**
     * Returns the adapter position of the last visible row, then steps back one when that row is
     * the final item. With 10 rows and row 9 on screen the result is 8, which suits callers that
     * use it as an inclusive window end for setVisibleRange.
     */
    public int findLastVisiblePosition(RecyclerView recyclerView) {
        int mLastVisibleItemPosition = 0;
        // GridLayoutManager extends LinearLayoutManager, so grid layouts are answered by this
        // first test.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            mLastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // A staggered layout reports one last visible position per span. The array is sized to
            // the span count so each span fills one slot.
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // Takes the furthest span. Example: spans report {7, 9}, so 9 is used.
            mLastVisibleItemPosition = maxValue(lastPositions);
        } else {
            // For any other layout manager, every row is treated as visible, so the result starts
            // from the last index.
            mLastVisibleItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        // Also covers an empty list: findLastVisibleItemPosition gives -1 (NO_POSITION), item
        // count minus 1 is also -1, and the method returns -2.
        if (recyclerView.getLayoutManager().getItemCount() - 1 == mLastVisibleItemPosition) {
            mLastVisibleItemPosition = mLastVisibleItemPosition - 1;
        }
        return mLastVisibleItemPosition;
    }

    /**
     * Returns the adapter position of the first visible row. For layout managers other than the
     * three handled here, the result stays 0.
     */
    public int findFirstVisiblePosition(RecyclerView recyclerView) {
        int mFirstVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            mFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            mFirstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            // Takes the earliest span so the result covers every column. Example: spans report {2,
            // 0}, so 0 is used.
            mFirstVisibleItemPosition = minValue(firstPositions);
        }
        return mFirstVisibleItemPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        try {
            // Logs the current visibility window with every bind, so you can check which rows got
            // isVisible true.
            Logger2.logInfo("mStartIndex = " + startIndex + "   mEndIndex = " + endIndex + "  position = " + position);
            // Throws IndexOutOfBoundsException when displayCount is larger than items.size(). The
            // catch below turns that into a skipped row.
            HomeMenuRecommendBean bean = items.get(position);
            // Null when no content was stored for this position. The next line then throws
            // NullPointerException, which the catch handles.
            RecommendDatabean databean = recommendData.get(position);
            // The block's items. This may be null, and each bind method checks it before use,
            // except bindThreeListHolder.
            List<HomeRecommendBean> list = databean.getResult_set();
            // Each holder class extends RecyclerView.ViewHolder directly, so at most one of these
            // tests can match and their order does not change the result. NoDataHolder reaches the
            // final else.
            if (recyclerHolder instanceof AdvHolder) {
                bindAdvHolder((AdvHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof GameContentHolder) {
                bindGameContentHolder((GameContentHolder) recyclerHolder, bean, list, position);
            } else if (recyclerHolder instanceof NewGameListHolder) {
                bindNewGameListHolder((NewGameListHolder) recyclerHolder, bean, list, position);
            } else if (recyclerHolder instanceof VideoListHolder) {
                bindVideoListHolder((VideoListHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof VideoTwoLinesHolder) {
                bindVideoTwoLinesHolder((VideoTwoLinesHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof BrandsHolder) {
                bindBrandsHolder((BrandsHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof CarouselImgHolder) {
                bindCarouselImgHolder((CarouselImgHolder) recyclerHolder, bean, list);
            } else if (recyclerHolder instanceof CarouselHolder) {
                bindCarouselHolder((CarouselHolder) recyclerHolder, bean, list);
            } else if (recyclerHolder instanceof ThreeListHolder) {
                bindThreeListHolder((ThreeListHolder) recyclerHolder, bean, list, position);
            } else if (recyclerHolder instanceof BeanLayoutHolder) {
                bindBeanLayoutHolder((BeanLayoutHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof TenBoxHolder) {
                bindTenBoxHolder((TenBoxHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof ChangeRecommendHolder) {
                bindChangeRecommendHolder((ChangeRecommendHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof OneLineGbGameHolder) {
                bindOneLineGbGameHolder((OneLineGbGameHolder) recyclerHolder, bean, list, position);
            } else if (recyclerHolder instanceof OneLineVideoHolder) {
                bindOneLineVideoHolder((OneLineVideoHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof OneLineGameHolder) {
                bindOneLineGameHolder((OneLineGameHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof CircleBoxHolder) {
                bindCircleBoxHolder((CircleBoxHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof FeaturedContentHolder) {
                bindFeaturedContentHolder((FeaturedContentHolder) recyclerHolder, bean, list, position, databean);
            } else if (recyclerHolder instanceof BrandsListHolder) {
                bindBrandsListHolder((BrandsListHolder) recyclerHolder, bean, list, position, databean);
            } else {
                bindEmpty();
            }
        } catch (Exception e) {
            // Nothing is reset here, so a recycled holder keeps the text, images and listeners
            // from its previous bind.
            bindEmpty();
            e.printStackTrace();
        }
    }

    /**
     * Only stores the inclusive bounds. Rows already bound keep their old isVisible until they are
     * bound again. Example: (3, 8) marks positions 3 through 8 as visible on their next bind.
     */
    public void setVisibleRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * The caller must notify the adapter for the new count to apply. Example with 10 items: 4
     * shows rows 0 to 3; 12 adds rows 10 and 11, which get view type 0 and an empty bind.
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    @Override
    public int getItemCount() {
        // A positive displayCount wins even when it differs from the list size.
        return displayCount > 0 ? displayCount : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two-step mapping: the template code first becomes a template index, and the switch after
        // the try turns that index into a view type.
        int templateCode;
        // Throws on a position past the list, or on a null template code, since switching on a
        // null String raises NullPointerException. Both cases return 0 and end in NoDataHolder.
        try {
            HomeMenuRecommendBean bean = items.get(position);
            // Worked examples: "LB01" gives index 0 and view type 7, which is CarouselImgHolder;
            // "GG01" gives index 6 and view type 1, which is AdvHolder; "LM01" gives index 16 and
            // view type 17, which is BrandsListHolder.
            switch (bean.getTemplate_code()) {
                case "DD01":
                    templateCode = 1;
                    break;
                case "LB01":
                    templateCode = 0;
                    break;
                case "YX01":
                    templateCode = 3;
                    break;
                case "LG01":
                    templateCode = 2;
                    break;
                case "SG01":
                    templateCode = 4;
                    break;
                case "LG02":
                    templateCode = 5;
                    break;
                case "GG01":
                    templateCode = 6;
                    break;
                case "YX02":
                    templateCode = 7;
                    break;
                case "BG01":
                    templateCode = 8;
                    break;
                case "SG03":
                    templateCode = 9;
                    break;
                case "HX01":
                    templateCode = 10;
                    break;
                case "YX03":
                    templateCode = 11;
                    break;
                case "SG02":
                    templateCode = 12;
                    break;
                case "QZ01":
                    templateCode = 13;
                    break;
                case "ZT01":
                    templateCode = 14;
                    break;
                case "YX04":
                    templateCode = 15;
                    break;
                case "LM01":
                    templateCode = 16;
                    break;
                default:
                    // An unknown code gets -1, which the second switch's default turns into view
                    // type 0, the no-data layout.
                    templateCode = -1;
                    break;
            }
        } catch (Exception e) {
            // A failed lookup skips the second switch and goes straight to the no-data view type.
            return 0;
        }

        // Translates the template index into the view type used by onCreateViewHolder
        switch (templateCode) {
            case 0:
                return 7;
            case 1:
                return 8;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 9;
            case 5:
                return 5;
            case 6:
                return 1;
            case 7:
                return 3;
            case 8:
                return 6;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            case 13:
                return 14;
            case 14:
                return 15;
            case 15:
                return 16;
            case 16:
                return 17;
            // Reached only for the -1 of an unknown code. It gives the no-data view type, the same
            // as a failed lookup.
            default:
                return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a layout manager is already set when the adapter is
        // attached. A manager set afterwards keeps its own span sizes.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Every row takes exactly one span, whatever its type. With a span count of 2, two
            // blocks share one line.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    getItemViewType(position);
                    return 1;
                }
            });
        }
    }

    private void bindAdvHolder(AdvHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                               final int position, final RecommendDatabean databean) {
        // Layout number from the row content, or 0 when it is null. Nested adapters receive it as
        // recommendLayout.
        int recommendLayout = getLayoutType(databean);
        // Inclusive window test, shared by the bind methods. With the window 0 to 6, position 6 is
        // visible and position 7 is not.
        boolean isVisible = position >= startIndex && position <= endIndex;

        if (list != null) {
            // Shows only the first ad. Example: three items give a one-item subList, which is a
            // view onto the caller's list. Lists of zero or one item are passed whole.
            if (list.size() > 1) {
                List<HomeRecommendBean> l = list.subList(0, 1);
                // The nested adapter receives the row's code, title and id along with the
                // visibility flag, so it can report which block an ad came from.
                HomeAdvAdapter adapter = new HomeAdvAdapter((CallbackContext) context, l, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            } else {
                HomeAdvAdapter adapter = new HomeAdvAdapter((CallbackContext) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            }
        }
    }

    private void bindBrandsListHolder(BrandsListHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                      final int position, final RecommendDatabean databean) {
        // The brand icon is loaded only for rows inside the visibility window. Outside it, the
        // ImageView keeps whatever it showed before.
        boolean isVisible = position >= startIndex && position <= endIndex;
        if (isVisible) {
            ImageLoaderUtils.displayFadeInGray(bean.getThumb(), recyclerHolder.iconView);
        }
        // The click handler is set on every bind, visible or not, so tapping always opens the
        // brand list for this row.
        recyclerHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's id, code and title as extras. The list content is not used by
                // this layout.
                Intent intent = new Intent(context, BrandListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("code", bean.getCode());
                intent.putExtra("titlename", bean.getTitle());
                context.startActivity(intent);
            }
        });
    }

    private void bindGameContentHolder(final GameContentHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                       final int position) {
        boolean isVisible = position >= startIndex && position <= endIndex;
        // The title is reset on every bind, so a recycled holder never shows another row's
        // heading.
        recyclerHolder.titleText.setText(bean.getTitle());
        recyclerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the click with the row id, the code prefixed with "recommend_" and the
                // title, before opening the list.
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendGameListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("code", bean.getCode());
                context.startActivity(intent);
            }
        });
        if (list != null) {
            // Every item goes into the strip, with no cap, unlike the grid layouts further down.
            final HomeGameAdapter adapter = new HomeGameAdapter(context, list, bean.getId(), isVisible);
            // Pixel size of one dp, used to turn the fixed dp sizes below into pixels.
            float dp = context.getResources().getDimension(R.dimen.dp_1);
            // The strip is 132 dp wide per item, and each column is 120 dp. Example: 5 items at 2
            // pixels per dp give a strip 1320 px wide with 240 px columns.
            int size = (int) (list.size() * 132 * dp);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, FrameLayout.LayoutParams.MATCH_PARENT);
            recyclerHolder.gridView.setLayoutParams(param);
            recyclerHolder.gridView.setColumnWidth((int) (120 * dp));
            recyclerHolder.gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per item keeps everything in a single row, which the surrounding scroll
            // view moves sideways.
            recyclerHolder.gridView.setNumColumns(list.size());
            recyclerHolder.gridView.setFocusable(false);
            recyclerHolder.gridView.setAdapter(adapter);
            // An x of 0 puts a recycled, already scrolled strip back at its start before it shows
            // new content.
            if (recyclerHolder.scrollView.getScrollX() > 0) {
                recyclerHolder.scrollView.smoothScrollTo(0, 20);
            }
            // This bind's adapter is captured, so the listener pauses that adapter's loading while
            // the strip sits away from its left edge and resumes it at x 0.
            recyclerHolder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                             int x, int y, int oldx, int oldy) {

                    if (x != 0) {
                        adapter.pauseLoading();
                    } else {
                        adapter.resumeLoading();
                    }
                }
            });
        }
    }

    private void bindNewGameListHolder(NewGameListHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                       final int position) {
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.nameText.setText(bean.getTitle());
        recyclerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendGameListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("code", bean.getCode());
                context.startActivity(intent);
            }
        });
        if (list != null) {
            // Shows at most eight games. Example: 12 items are cut to the first 8 by subList; 8 or
            // fewer are passed whole.
            if (list.size() > 8) {
                HomeGameGridAdapter adapter = new HomeGameGridAdapter(context, list.subList(0, 8), "recommend", bean.getId(), isVisible);
                recyclerHolder.gridView.setAdapter(adapter);
            } else {
                HomeGameGridAdapter adapter = new HomeGameGridAdapter(context, list, "recommend", bean.getId(), isVisible);
                recyclerHolder.gridView.setAdapter(adapter);
            }
        }
    }

    private void bindVideoListHolder(VideoListHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                     final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        recyclerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked whether or not an activity is then opened.
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendVideoListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("id", bean.getId());
                intent.putExtra("code", bean.getCode());
                intent.putExtra("layoutype", databean.getLayout());
                // Opens the full list only when the block has more than six items, the same case
                // in which the grid below is cut to six.
                if (list != null && list.size() > 6) {
                    context.startActivity(intent);
                }
            }
        });
        if (list != null) {
            if (list.size() > 6) {
                // The first six items, as a view onto the caller's list.
                List<HomeRecommendBean> l = list.subList(0, 6);
                VideoRecommendAdapter adapter = new VideoRecommendAdapter((CallbackContext) context, l, "recommend", "4", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                // The "more" label is hidden when the first item carries a category and shown
                // otherwise.
                if (list.get(0).getCategory() != null) {
                    recyclerHolder.moreText.setVisibility(View.GONE);
                } else {
                    recyclerHolder.moreText.setVisibility(View.VISIBLE);
                }
            } else {
                VideoRecommendAdapter adapter = new VideoRecommendAdapter((CallbackContext) context, list, "recommend", "4", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                // A list of six or fewer fits completely, so the "more" label is hidden.
                recyclerHolder.moreText.setVisibility(View.GONE);
            }
        }
    }

    private void bindVideoTwoLinesHolder(VideoTwoLinesHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                         final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        recyclerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendVideoListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("code", bean.getCode());
                intent.putExtra("id", bean.getId());
                intent.putExtra("layoutype", databean.getLayout());
                // Opens the list only when there are more than six items, matching the case where
                // the grid is cut to six.
                if (list.size() > 6) {
                    context.startActivity(intent);
                }
            }
        });
        if (list != null) {
            if (list.size() > 6) {
                // Same six-item cap as the one-line video list, passing "1" instead of "4" as the
                // nested adapter's string argument.
                VideoRecommendAdapter adapter = new VideoRecommendAdapter((CallbackContext) context, list.subList(0, 6), "recommend", "1", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                // A first item of type 5 or 7 hides the "more" label and makes its layout
                // unclickable. setOnClickListener above makes a view clickable, so these
                // setClickable calls must come after it to take effect.
                if (list.get(0).getType() == 5 || list.get(0).getType() == 7) {
                    recyclerHolder.moreText.setVisibility(View.GONE);
                    recyclerHolder.moreLayout.setClickable(false);
                } else {
                    recyclerHolder.moreText.setVisibility(View.VISIBLE);
                    recyclerHolder.moreLayout.setClickable(true);
                }
            } else {
                // The label ends up GONE, since the next call but one overrides this INVISIBLE.
                recyclerHolder.moreText.setVisibility(View.INVISIBLE);
                VideoRecommendAdapter adapter = new VideoRecommendAdapter((CallbackContext) context, list, "recommend", "1", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                recyclerHolder.moreText.setVisibility(View.GONE);
                // Without a cut, there is nothing more to open, so the layout is made unclickable
                // after its listener was set.
                recyclerHolder.moreLayout.setClickable(false);
            }
        }
    }

    private void bindBrandsHolder(BrandsHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                  final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;

        if (list != null) {
            // Shows at most eight brands. Example: 10 items become the first 8.
            if (list.size() > 8) {
                BrandAdapter2 adapter = new BrandAdapter2((CallbackContext) context, list.subList(0, 8), bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            } else {
                BrandAdapter2 adapter = new BrandAdapter2((CallbackContext) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            }
        }
    }

    private void bindCarouselImgHolder(final CarouselImgHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list) {

        if (list != null) {
            List<String> imgUrls = new ArrayList<>();
            // At most eight slides. Example: 12 items give 8 image URLs, taken in list order
            // starting at 0.
            int size = list.size() > 8 ? 8 : list.size();
            for (int i = 0; i < size; i++) {
                imgUrls.add(list.get(i).getPic());
            }
            recyclerHolder.headerView.setImgUrlData(imgUrls);
            recyclerHolder.headerView.setOnHeaderViewClickListener(new RollHeaderView.HeaderClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The header's index i matches list item i, because the URLs were built in
                    // order from position 0, so the full list can be passed.
                    RecommendNavigator.openRecommendItem(context, list, bean.getCode(), index, bean.getTitle(), bean.getId());
                }
            });
        }
    }

    private void bindCarouselHolder(final CarouselHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list) {
        // One indicator dot per slide, collected so that onPageSelected can recolour them.
        final List<ImageView> imageViews = new ArrayList<>();
        if (list != null) {
            if (imageViews.size() == 0) {
                final List<String> imgUrls = new ArrayList<>();
                int size = list.size() > 8 ? 8 : list.size();
                for (int i = 0; i < size; i++) {
                    imgUrls.add(list.get(i).getPic());
                }
                recyclerHolder.pager.setImgUrlData(imgUrls);
                // Keeps twice as many pages as there are images alive off screen. Example: 4
                // images keep 8 pages.
                recyclerHolder.pager.setOffscreenPageLimit(imgUrls.size() * 2);
                // Starts on page count × 10. Example: 4 images start on page 40, and 40 % 4 = 0,
                // which matches the first dot marked as selected below.
                recyclerHolder.pager.setCurrentItem(imgUrls.size() * 10, true);
                recyclerHolder.pager.setOnHeaderViewClickListener(new ClipViewPager.OnHeaderViewClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        RecommendNavigator.openRecommendItem(context, list, bean.getCode(), index, bean.getTitle(), bean.getId());
                    }
                });
                // One LayoutParams instance, 50 by 12 pixels, is shared by every dot. Its margins
                // are set to the same 6 px on each pass.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(50, 12);
                for (int i = 0; i < imgUrls.size(); i++) {
                    ImageView imgView = new ImageView(context);
                    // The first dot starts selected, which matches the start page chosen above.
                    if (i == 0) {
                        imgView.setBackgroundResource(R.drawable.bg_slide_press_in_select_frag);
                    } else {
                        imgView.setBackgroundResource(R.drawable.bg_slide_normal_in_select_frag);
                    }
                    param.leftMargin = 6;
                    param.rightMargin = 6;
                    imgView.setLayoutParams(param);
                    recyclerHolder.indicatorLayout.addView(imgView);
                    imageViews.add(imgView);

                }
                recyclerHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Maps any page number back to an image index. Example: page 43 with 4
                        // images selects dot 3, and every other dot is reset.
                        int pos = position % imgUrls.size();
                        for (int i = 0; i < imgUrls.size(); i++) {
                            if (i == pos) {
                                imageViews.get(i).setBackgroundResource(R.drawable.bg_slide_press_in_select_frag);
                            } else {
                                imageViews.get(i).setBackgroundResource(R.drawable.bg_slide_normal_in_select_frag);
                            }
                        }

                    }

                    // Only page selection changes the dots, so scroll progress is ignored.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    private void bindBeanLayoutHolder(BeanLayoutHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                      final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;

        if (list != null) {
            // Shows at most ten entries. Example: 14 items become the first 10.
            if (list.size() > 10) {
                HomeBeanAdapter adapter = new HomeBeanAdapter((CallbackContext) context, list.subList(0, 10), bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.beanGrid.setAdapter(adapter);
            } else {
                HomeBeanAdapter adapter = new HomeBeanAdapter((CallbackContext) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.beanGrid.setAdapter(adapter);
            }
        }
    }

    private void bindThreeListHolder(ThreeListHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                     final int position) {
        boolean isVisible = position >= startIndex && position <= endIndex;
        // Reads items 0, 1 and 2 without checking the size. A list with fewer than three items, or
        // a null list, throws here; onBindViewHolder catches it, and the click listeners below are
        // not set in that bind.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                // Each image loads only when the row is inside the visibility window.
                loadImage(list.get(i).getPic(), recyclerHolder.imageOne, isVisible);
            } else if (i == 1) {
                loadImage(list.get(i).getPic(), recyclerHolder.imageTwo, isVisible);
            } else {
                loadImage(list.get(i).getPic(), recyclerHolder.imageThree, isVisible);
            }
        }
        recyclerHolder.imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each image opens the item at its own fixed index, 0, 1 or 2, in the row's list.
                RecommendNavigator.openRecommendItem(context, list, bean.getCode(), 0, bean.getTitle(), bean.getId());
            }
        });
        recyclerHolder.imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendNavigator.openRecommendItem(context, list, bean.getCode(), 1, bean.getTitle(), bean.getId());
            }
        });
        recyclerHolder.imageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendNavigator.openRecommendItem(context, list, bean.getCode(), 2, bean.getTitle(), bean.getId());
            }
        });

    }

    private void bindChangeRecommendHolder(ChangeRecommendHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                           final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;

        // Stays null when the list is null, in which case the grid keeps its previous adapter.
        VideoRecommendAdapter adapter = null;
        recyclerHolder.titleText.setText(bean.getTitle());
        // Here the listener is on the label rather than the layout. It opens the list only when
        // there are more than four items, matching the four-item cap below.
        recyclerHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendVideoListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("code", bean.getCode());
                intent.putExtra("id", bean.getId());
                intent.putExtra("layoutype", databean.getLayout());
                if (list != null && list.size() > 4) {
                    context.startActivity(intent);
                }
            }
        });
        if (list != null) {
            // Shows at most four items. Example: 7 items become the first 4.
            if (list.size() > 4) {
                adapter = new VideoRecommendAdapter((CallbackContext) context, list.subList(0, 4), "recommend", "1", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                // A first item of type 5 or 7 hides the "more" label, as in the two-line video
                // block.
                if (list.get(0).getType() == 5 || list.get(0).getType() == 7) {
                    recyclerHolder.moreText.setVisibility(View.GONE);
                    recyclerHolder.moreLayout.setClickable(false);
                } else {
                    recyclerHolder.moreText.setVisibility(View.VISIBLE);
                    recyclerHolder.moreLayout.setClickable(true);
                }
            } else {
                adapter = new VideoRecommendAdapter((CallbackContext) context, list, "recommend", "1", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
                recyclerHolder.moreText.setVisibility(View.GONE);
                recyclerHolder.moreLayout.setClickable(false);
            }
        }
    }

    private void bindTenBoxHolder(TenBoxHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                  final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;

        recyclerHolder.titleText.setText(bean.getTitle());
        if (list != null) {
            // Ten or more items are cut to the first 10. For exactly 10 items the result has the
            // same content.
            if (list.size() >= 10) {
                TenBoxAdapter adapter = new TenBoxAdapter((CallbackContext) context, list.subList(0, 10), bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            } else {
                TenBoxAdapter adapter = new TenBoxAdapter((CallbackContext) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            }
        }
    }

    private void bindCircleBoxHolder(CircleBoxHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                     final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;

        if (list != null) {
            // Shows at most six items: fewer than six are passed whole, and six or more are cut to
            // the first 6.
            if (list.size() < 6) {
                CircleBoxAdapter adapter = new CircleBoxAdapter((CallbackContext) context, list, bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            } else {
                CircleBoxAdapter adapter = new CircleBoxAdapter((CallbackContext) context, list.subList(0, 6), bean.getCode(), "1", bean.getTitle(), bean.getId(), isVisible, recommendLayout);
                recyclerHolder.gridView.setAdapter(adapter);
            }
        }
    }

    private void bindOneLineGbGameHolder(OneLineGbGameHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                         final int position) {
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        // The header image is loaded only when the thumb is not blank, and it ignores the
        // visibility window. A null thumb throws on trim, and the whole bind is skipped.
        if (!"".equals(bean.getThumb().trim())) {
            ImageLoaderUtils.displayFadeIn(bean.getThumb(), recyclerHolder.gameImage);
        }
        if (list != null) {
            final GameRecommendAdapter adapter = new GameRecommendAdapter(context, list, bean.getId(), isVisible);
            float dp = context.getResources().getDimension(R.dimen.dp_1);
            // 97 dp of strip width per item, with 67 dp columns. Example: 4 items at 2 pixels per
            // dp give 776 px with 134 px columns.
            int size = (int) (list.size() * 97 * dp);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, FrameLayout.LayoutParams.MATCH_PARENT);
            recyclerHolder.gridView.setLayoutParams(param);
            recyclerHolder.gridView.setColumnWidth((int) (67 * dp));
            recyclerHolder.gridView.setStretchMode(GridView.NO_STRETCH);
            recyclerHolder.gridView.setNumColumns(list.size());
            recyclerHolder.gridView.setFocusable(false);
            recyclerHolder.gridView.setAdapter(adapter);
            // Puts a strip that a recycled holder had scrolled back to its start.
            if (recyclerHolder.scrollView.getScrollX() > 0) {
                recyclerHolder.scrollView.smoothScrollTo(0, 20);
            }
            // Pauses this bind's adapter while the strip is away from its left edge and resumes it
            // at x 0.
            recyclerHolder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                             int x, int y, int oldx, int oldy) {

                    if (x != 0) {
                        adapter.pauseLoading();
                    } else {
                        adapter.resumeLoading();
                    }
                }
            });
        }
    }

    private void bindFeaturedContentHolder(FeaturedContentHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                           final int position, final RecommendDatabean databean) {
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        // The description is set only when it is present. Otherwise the TextView keeps its
        // previous text.
        if (databean.getRecommend_description() != null) {
            recyclerHolder.descText.setText(databean.getRecommend_description());
        }

        recyclerHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("recomendclick", String.valueOf(bean.getId()), "recommend_" + bean.getCode(), bean.getTitle());
                Intent intent = new Intent(context, RecommendGameListActivity.class);
                intent.putExtra("titlename", bean.getTitle());
                intent.putExtra("code", bean.getCode());
                context.startActivity(intent);
            }
        });
        if (list != null) {
            float dp = context.getResources().getDimension(R.dimen.dp_1);
            GameRecommendAdapter2 adapter = null;
            int imgSize = 90;
            int size = 0;
            // More than 15 games: shows the first 15 at a fixed width of 1530 dp plus 10 px, which
            // is 15 × 102 dp + 10, and keeps the "more" link active. Example at 2 pixels per dp:
            // 3070 px.
            if (list.size() > 15) {
                adapter = new GameRecommendAdapter2(context, list.subList(0, 15), bean.getId(), isVisible);
                size = (int) (1530 * dp + 10);
                recyclerHolder.moreText.setVisibility(View.VISIBLE);
                recyclerHolder.moreLayout.setClickable(true);
            } else {
                adapter = new GameRecommendAdapter2(context, list, bean.getId(), isVisible);
                // Otherwise each game adds 102 dp. Example: 5 games at 2 pixels per dp give 1030
                // px, and the "more" link is hidden and made unclickable.
                size = (int) (list.size() * 102 * dp + 10);
                recyclerHolder.moreText.setVisibility(View.GONE);
                recyclerHolder.moreLayout.setClickable(false);
            }
            // Each column is 90 dp wide, converted to pixels with the same dp factor.
            int imgDp = (int) (imgSize * dp);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, FrameLayout.LayoutParams.MATCH_PARENT);
            recyclerHolder.gridView.setLayoutParams(param);
            recyclerHolder.gridView.setColumnWidth(imgDp);
            recyclerHolder.gridView.setStretchMode(GridView.NO_STRETCH);
            recyclerHolder.gridView.setNumColumns(list.size());
            recyclerHolder.gridView.setFocusable(false);
            recyclerHolder.gridView.setAdapter(adapter);
            if (recyclerHolder.scrollView.getScrollX() > 0) {
                recyclerHolder.scrollView.smoothScrollTo(0, 20);
            }
            // adapter is assigned in two branches, so it is not effectively final. The anonymous
            // listener needs this final copy to capture it.
            final GameRecommendAdapter2 finalAdapter = adapter;
            recyclerHolder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                             int x, int y, int oldx, int oldy) {

                    if (x != 0) {
                        finalAdapter.pauseImageLoading();
                    } else {
                        finalAdapter.resumeImageLoading();
                    }
                }
            });
        }
    }

    private void bindOneLineGameHolder(OneLineGameHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                       final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        if (databean.getRecommend_description() != null) {
            recyclerHolder.descText.setText(databean.getRecommend_description());
        }

        recyclerHolder.titleText.setText(bean.getTitle());
        if (list != null) {
            ThemeGameAdapter adapter = null;
            int size = 0;

            // Caps the strip at ten games. size is the number of columns and drives the width.
            if (list.size() > 10) {
                adapter = new ThemeGameAdapter((CallbackContext) context, list.subList(0, 10), "recommend", "9", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                size = 10;
            } else {
                adapter = new ThemeGameAdapter((CallbackContext) context, list, "recommend", "9", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                // Inside this branch the list has at most ten items, so this only tells "fewer
                // than ten" from "exactly ten".
                if (list.size() < 10) {
                    size = list.size();
                } else {
                    size = 10;
                }
            }

            float dp = context.getResources().getDimension(R.dimen.dp_1);
            // 209 dp per column plus 10 px, with 208 dp columns. Example: 3 games at 3 pixels per
            // dp give 3 × 209 × 3 + 10 = 1891 px.
            int vwidth = (int) (size * 209 * dp + 10);
            int imgDp = (int) (208 * dp);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(vwidth, FrameLayout.LayoutParams.MATCH_PARENT);
            recyclerHolder.videoGrid.setLayoutParams(param);
            recyclerHolder.videoGrid.setColumnWidth(imgDp);
            recyclerHolder.videoGrid.setStretchMode(GridView.NO_STRETCH);
            recyclerHolder.videoGrid.setNumColumns(size);
            recyclerHolder.videoGrid.setFocusable(false);
            recyclerHolder.videoGrid.setAdapter(adapter);
            if (recyclerHolder.scrollView.getScrollX() > 0) {
                recyclerHolder.scrollView.smoothScrollTo(0, 20);
            }
            // The final copy lets the scroll listener capture the adapter, which was assigned in
            // two branches.
            final ThemeGameAdapter finalAdapter = adapter;
            recyclerHolder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                             int x, int y, int oldx, int oldy) {

                    if (x != 0) {
                        finalAdapter.pauseImageLoading();
                    } else {
                        finalAdapter.resumeImageLoading();
                    }
                }
            });
        }
    }

    private void bindOneLineVideoHolder(OneLineVideoHolder recyclerHolder, final HomeMenuRecommendBean bean, final List<HomeRecommendBean> list,
                                        final int position, final RecommendDatabean databean) {
        int recommendLayout = getLayoutType(databean);
        boolean isVisible = position >= startIndex && position <= endIndex;
        recyclerHolder.titleText.setText(bean.getTitle());
        if (databean.getRecommend_description() != null) {
            recyclerHolder.descText.setText(databean.getRecommend_description());
        }

        recyclerHolder.titleText.setText(bean.getTitle());
        if (list != null) {
            VideoRecommendAdapter adapter = null;
            int size = 0;

            // Same ten-item cap and sizing as the one-line game strip, but with a video adapter
            // and "2" as its string argument.
            if (list.size() > 10) {
                adapter = new VideoRecommendAdapter((CallbackContext) context, list.subList(0, 10), "recommend", "2", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                size = 10;
            } else {
                adapter = new VideoRecommendAdapter((CallbackContext) context, list, "recommend", "2", bean.getId(), isVisible,
                        bean.getTitle(), bean.getId(), recommendLayout);
                if (list.size() < 10) {
                    size = list.size();
                } else {
                    size = 10;
                }
            }

            float dp = context.getResources().getDimension(R.dimen.dp_1);
            // Width is the column count × 209 dp + 10 px. Example: 10 videos at 2 pixels per dp
            // give 4190 px.
            int vwidth = (int) (size * 209 * dp + 10);
            int imgDp = (int) (208 * dp);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(vwidth, FrameLayout.LayoutParams.MATCH_PARENT);
            recyclerHolder.videoGrid.setLayoutParams(param);
            recyclerHolder.videoGrid.setColumnWidth(imgDp);
            recyclerHolder.videoGrid.setStretchMode(GridView.NO_STRETCH);
            recyclerHolder.videoGrid.setNumColumns(size);
            recyclerHolder.videoGrid.setFocusable(false);
            recyclerHolder.videoGrid.setAdapter(adapter);
            if (recyclerHolder.scrollView.getScrollX() > 0) {
                recyclerHolder.scrollView.smoothScrollTo(0, 20);
            }
            final VideoRecommendAdapter finalAdapter = adapter;
            recyclerHolder.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableScrollView scrollView,
                                             int x, int y, int oldx, int oldy) {

                    // Calls expand on this bind's adapter while the strip is scrolled away from
                    // its start, and collapse once it is back at x 0.
                    if (x != 0) {
                        finalAdapter.expand();
                    } else {
                        finalAdapter.collapse();
                    }
                }
            });
        }
    }

    /**
     * Used for NoDataHolder and for any failed bind. It changes nothing, so the holder keeps its
     * previous state.
     */
    private void bindEmpty() {

    }

    /**
     * Loads the URL only for rows in the visibility window. Otherwise the ImageView keeps its
     * current drawable.
     */
    private void loadImage(String url, ImageView target, boolean isVisible) {
        if (isVisible) {
            ImageLoaderUtils.displayFadeInGray(url, target);
        }
    }

    /**
     * Null-safe read of the row's layout number. Missing content gives 0.
     */
    private int getLayoutType(RecommendDatabean data) {
        if (data != null) {
            return data.getLayout();
        }
        return 0;
    }

    /**
     * Holder for the ad block: a single grid filled by HomeAdvAdapter.
     */
    private class AdvHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;

        public AdvHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_adv);
        }
    }

    /**
     * Holder for the horizontally scrolling game strip: a title, a "more" layout, and a grid
     * inside the scroll view.
     */
    private class GameContentHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;
        /**
         * The scroll view whose x position drives pausing and resuming in the strip's adapter.
         */
        ObservableScrollView scrollView;

        public GameContentHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
        }
    }

    /**
     * Holder for the game grid, capped at eight entries, with a title and a "more" layout.
     */
    private class NewGameListHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView nameText;
        TextView moreText;
        RelativeLayout moreLayout;

        public NewGameListHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_game);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        }
    }

    /**
     * Holder for the video grid, capped at six entries.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;

        public VideoListHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
            // Set unfocusable so the nested grid does not take focus from the enclosing list.
            gridView.setFocusable(false);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        }
    }

    /**
     * Holder for the two-line video grid. It caches the same view ids as VideoListHolder, but in
     * its own layout.
     */
    private class VideoTwoLinesHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;

        public VideoTwoLinesHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
            gridView.setFocusable(false);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        }
    }

    /**
     * Holder for the brand grid. gv_video is looked up in this holder's own inflated layout, so
     * the id can be reused by other layouts.
     */
    private class BrandsHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;

        public BrandsHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
        }
    }

    /**
     * Holder checked for in onBindViewHolder and passed to bindCarouselHolder, which drives its
     * pager and fills its indicator row with dots.
     */
    private class CarouselHolder extends RecyclerView.ViewHolder {
        ClipViewPager pager;
        LinearLayout indicatorLayout;

        protected CarouselHolder() {
            super(null);
        }
    }

    /**
     * Holder for the rolling image header fed by bindCarouselImgHolder.
     */
    private class CarouselImgHolder extends RecyclerView.ViewHolder {
        RollHeaderView headerView;

        public CarouselImgHolder(View itemView) {
            super(itemView);
            headerView = (RollHeaderView) itemView.findViewById(R.id.slideShowView);
        }
    }

    /**
     * Holder for the three fixed images. Each one opens the list item at its own index.
     */
    private class ThreeListHolder extends RecyclerView.ViewHolder {
        ImageView imageOne;
        ImageView imageTwo;
        ImageView imageThree;

        public ThreeListHolder(final View itemView) {
            super(itemView);
            imageOne = (ImageView) itemView.findViewById(R.id.iv_one);
            imageTwo = (ImageView) itemView.findViewById(R.id.iv_two);
            imageThree = (ImageView) itemView.findViewById(R.id.iv_three);
        }
    }

    /**
     * Holder for the grid, capped at ten items, filled by HomeBeanAdapter.
     */
    private class BeanLayoutHolder extends RecyclerView.ViewHolder {
        CustomeGridView beanGrid;

        public BeanLayoutHolder(final View itemView) {
            super(itemView);
            beanGrid = (CustomeGridView) itemView.findViewById(R.id.gv_bean);
        }
    }

    /**
     * Holder for the grid of up to ten boxes, with a title.
     */
    private class TenBoxHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;

        public TenBoxHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
            titleText = (TextView) itemView.findViewById(R.id.tv_oneline_title);
        }
    }

    /**
     * Holder for the one-line video strip. It uses a plain GridView inside a horizontal scroll
     * view.
     */
    private class OneLineVideoHolder extends RecyclerView.ViewHolder {
        GridView videoGrid;
        TextView titleText;
        TextView descText;
        ObservableScrollView scrollView;

        public OneLineVideoHolder(View itemView) {
            super(itemView);
            videoGrid = (GridView) itemView.findViewById(R.id.video_relate_grid);
            titleText = (TextView) itemView.findViewById(R.id.tv_oneline_title);
            descText = (TextView) itemView.findViewById(R.id.recommend_content);
            scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
        }
    }

    /**
     * Holder for the game strip with a header image loaded from the row's thumb.
     */
    private class OneLineGbGameHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;
        ImageView gameImage;
        ObservableScrollView scrollView;

        public OneLineGbGameHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            gameImage = (ImageView) itemView.findViewById(R.id.hsv_game);
            scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
        }
    }

    /**
     * Holder for the video grid capped at four items. Its "more" label is the click target.
     */
    private class ChangeRecommendHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;

        public ChangeRecommendHolder(final View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
            gridView.setFocusable(false);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
        }
    }

    /**
     * Holder for the grid of up to six items filled by CircleBoxAdapter.
     */
    private class CircleBoxHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;

        public CircleBoxHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gv_video);
        }
    }

    /**
     * Holder for the one-line game strip. It uses the same view ids as OneLineVideoHolder in its
     * own layout.
     */
    private class OneLineGameHolder extends RecyclerView.ViewHolder {
        GridView videoGrid;
        TextView titleText;
        TextView descText;
        ObservableScrollView scrollView;

        public OneLineGameHolder(View itemView) {
            super(itemView);
            videoGrid = (GridView) itemView.findViewById(R.id.video_relate_grid);
            titleText = (TextView) itemView.findViewById(R.id.tv_oneline_title);
            descText = (TextView) itemView.findViewById(R.id.recommend_content);
            scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
        }
    }

    /**
     * Holder for the featured game strip capped at fifteen games, with a description and a "more"
     * layout.
     */
    private class FeaturedContentHolder extends RecyclerView.ViewHolder {
        CustomeGridView gridView;
        TextView titleText;
        TextView moreText;
        RelativeLayout moreLayout;
        ImageView gameImage;
        TextView descText;
        ObservableScrollView scrollView;

        public FeaturedContentHolder(View itemView) {
            super(itemView);
            gridView = (CustomeGridView) itemView.findViewById(R.id.gamegrid);
            titleText = (TextView) itemView.findViewById(R.id.btn_bar_title);
            moreText = (TextView) itemView.findViewById(R.id.btn_more);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            gameImage = (ImageView) itemView.findViewById(R.id.hsv_game);
            descText = (TextView) itemView.findViewById(R.id.recommend_content);
            scrollView = (ObservableScrollView) itemView.findViewById(R.id.hor_scrollview);
        }
    }

    /**
     * Empty holder for unknown or failed template codes. It caches no views, and its bind does
     * nothing.
     */
    private class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the single brand icon that opens BrandListActivity when tapped.
     */
    private class BrandsListHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public BrandsListHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.advIcon);
        }
    }
}
