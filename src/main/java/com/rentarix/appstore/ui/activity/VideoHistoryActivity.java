/*
 * Shows the locally stored video watch history as a swipeable list and lets the user open, delete
 * or clear entries. initWidget sets up the list and adapter, and refreshList reloads all rows from
 * VideoHistoryDao, again on each onResume, switching between the list and an empty-state layout
 * with the clear button. Deleting one entry, from the swipe menu or from a row's action menu, goes
 * through a confirm dialog to removeHistoryItem; the clear button goes through clearDialog to
 * clearHistory. Both paths update three stores together: the adapter's list, the DAO records and
 * the "playhistory" SharedPreferences file keyed by program id.
 */
package com.rentarix.appstore.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentarix.appstore.R;
import com.rentarix.appstore.response.VideoHistoryResponse;
import com.rentarix.appstore.ui.view.ActionMenu;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.ui.view.ToastUtil;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.TimeFormatter;
import com.rentarix.appstore.utils.VideoHistoryDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.LoadMoreSwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * titleText and clearLayout are inherited rather than declared here; onClick calls super first so
 * the base class still handles its own views.
 */
public class VideoHistoryActivity extends TemplateActivity {
    @BindView(R.id.recycleView) LoadMoreSwipeMenuRecyclerView recycleView;
    @BindView(R.id.list_empty) LinearLayout listEmpty;

    /**
     * Built on the first tap of the clear button and reused after that, so at most one clear
     * dialog is ever created.
     */
    private Dialog clearDialog;
    /**
     * refreshList dereferences it, so initWidget must have run before onResume calls refreshList.
     */
    private VideoHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void setRootView() {
        setContentView(R.layout.activity_video_history);
    }

    @Override public void initData() {
        super.initData();
    }

    @Override public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.aty_video_history_title);
        // onClick below only acts on the view whose id is ll_clear.
        clearLayout.setOnClickListener(this);
        // 列表相关
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        ListDividerDecoration decoration = new ListDividerDecoration();
        decoration.setDividerColor(getResources().getColor(R.color.color_eeeeee));
        recycleView.addItemDecoration(decoration);
        // The creator adds the delete button to each row's menu, and the click listener resolves
        // the row from the adapter position it is given.
        recycleView.setSwipeMenuCreator(swipeMenuCreator);
        recycleView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        historyAdapter = new VideoHistoryAdapter();
        recycleView.setAdapter(historyAdapter);
        refreshList();
    }

    /**
     * Clears the adapter before reloading, so repeated calls from initWidget and each onResume
     * rebuild the list instead of appending duplicates. The DAO list is reversed in place before
     * it is added; for example, a returned [A, B, C] shows C first. The empty layout and the clear
     * button always end up in opposite visibility states.
     */
    private void refreshList() {
        historyAdapter.clearItems();
        List<VideoHistoryResponse.DataBean.ResultSetBean> items = VideoHistoryDao.getVideoHistories();
        Collections.reverse(items);
        historyAdapter.addItems(items);
        if (historyAdapter.getItemCount() == 0) {
            listEmpty.setVisibility(View.VISIBLE);
            clearLayout.setVisibility(View.GONE);
        } else {
            listEmpty.setVisibility(View.GONE);
            clearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading here picks up history recorded while this screen was in the background.
        refreshList();
    }

    /**
     * 移除指定历史记录
     */
    private void removeHistoryItem(VideoHistoryResponse.DataBean.ResultSetBean resultSetBean) {
        removePlayedRecord(resultSetBean.getProgram_id()); // 一并移除播放记录
        // removeItem also switches to the empty layout when this was the last row, and the DAO
        // record is deleted after the screen is updated.
        historyAdapter.removeItem(resultSetBean);
        VideoHistoryDao.deleteVideoHistory(resultSetBean);
    }

    /**
     * 清除所有历史记录
     */
    private void clearHistory() {
        // Empties the playhistory file, then the rows, and sets the empty state directly instead
        // of calling refreshList; every DAO record is removed last.
        clearPlayHistory();
        historyAdapter.clearItems();
        ToastUtil.show(VideoHistoryActivity.this, getString(R.string.aty_video_history_clear_finish));
        clearLayout.setVisibility(View.GONE);
        listEmpty.setVisibility(View.VISIBLE);
        VideoHistoryDao.clearVideoHistories();
    }

    /**
     * Drops the one SharedPreferences entry whose key is the program id. apply returns at once and
     * writes in the background, and removing an absent key changes nothing.
     */
    public void removePlayedRecord(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences("playhistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(id);
        editor.apply();
    }

    /**
     * Removes every key in the playhistory file, not only the keys of rows currently shown.
     */
    public void clearPlayHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences("playhistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Both sizes are read from dimension resources and converted to pixels for the current
            // screen.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_113);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(VideoHistoryActivity.this).setBackgroundColorResource(R.color.color_f36c60)
                    .setImage(R.drawable.selector_btn_delete)
                    .setHeight(height)
                    .setWidth(width);
            // The left menu is left empty; only the right menu gets this single delete item.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override public void onItemClick(final Closeable menuBridge, int adapterPosition, int leftOffset, int direction) {
            // The row is looked up when the menu item is tapped, before the dialog opens, so a
            // confirmed delete acts on this captured item even if positions shift while the dialog
            // is showing.
            final VideoHistoryResponse.DataBean.ResultSetBean resultSetBean =
                    (VideoHistoryResponse.DataBean.ResultSetBean) historyAdapter.getItem(adapterPosition);
            DialogFactory.createDoubleButtonDialog(VideoHistoryActivity.this,
                    getString(R.string.aty_video_history_delete_hint),
                    new View.OnClickListener() {

                        @Override public void onClick(View v) {
                            removeHistoryItem(resultSetBean);
                            menuBridge.a();
                        }
                    },
                    true).show();
        }
    };

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_clear: //清除历史记录
                if (clearDialog == null) {
                    clearDialog = DialogFactory.createDoubleButtonDialog(VideoHistoryActivity.this,
                            getString(R.string.aty_video_history_clear_history_hint),
                            new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    clearHistory();
                                }
                            },
                            true);
                }
                clearDialog.show();
                break;
        }
    }

    /**
     * Adapter over an in-memory list; every change calls notifyDataSetChanged, so the whole list
     * rebinds rather than updating single rows.
     */
    class VideoHistoryAdapter extends SwipeMenuAdapter {
        List<VideoHistoryResponse.DataBean.ResultSetBean> items;

        VideoHistoryAdapter() {
            items = new ArrayList<>();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when a row above it is removed.
            return position;
        }

        /**
         * Forwards to bindHolder after casting; the cast holds because onCompatCreateViewHolder
         * only ever returns this file's ViewHolder.
         */
        @Override public void a(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Inflated with a null root, so layout attributes set on the row's root element are
            // not turned into layout params here.
            return View.inflate(VideoHistoryActivity.this, R.layout.item_video_history, null);
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
            return createHolder(itemView, viewType);
        }

        public ViewHolder createHolder(View v, int viewType) {
            return new ViewHolder(v);
        }

        /**
         * Binds one row: attaches an action menu, loads the icon, sets the titles and played time,
         * wires the open-detail click and shows the format tags. It runs on every rebind, so a new
         * ActionMenu and a new click listener are created each time.
         */
        public void bindHolder(ViewHolder holder, final int position) {
            final VideoHistoryResponse.DataBean.ResultSetBean resultSetBean = items.get(position);
            showDeleteMenu(holder.itemView, resultSetBean);
            ImageLoaderUtils.displayFadeInGray(resultSetBean.getIcon(), holder.videoIcon);
            String title = resultSetBean.getTitle();
            int type = resultSetBean.getType();
            // For type 4 the title is split on "-". Part 0 becomes the variety title and part 2
            // the shown title, so "A-B-C" shows "A" and "C". Titles with fewer than three parts
            // keep the whole title as the shown title.
            if (type == 4) {
                String[] parts = title.split("-");
                holder.varietyTitle.setText(parts[0]);
                if (parts.length > 2) {
                    title = parts[2];
                }
            } else {
                holder.varietyTitle.setText("");
            }
            holder.videoTitle.setText(title);
            // The played-time string resource is used as a format pattern, with the duration text
            // from TimeFormatter as its only argument.
            holder.playedTime.setText(String.format(getString(R.string.aty_video_history_played_time_format), TimeFormatter.formatDuration(resultSetBean.getPlay_time())));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On click the row is looked up again by the position captured at bind time,
                    // and its program id is parsed as an int for the VIDEO_ID extra of the detail
                    // screen.
                    VideoHistoryResponse.DataBean.ResultSetBean resultSet = (VideoHistoryResponse.DataBean.ResultSetBean) historyAdapter.getItem(position);
                    Intent intent = new Intent(VideoHistoryActivity.this, VideoDetailWithPlayerActivity.class);
                    intent.putExtra("com.rentarix.appstore.VIDEO_ID", Integer.parseInt(resultSet.getProgram_id()));
                    startActivity(intent);
                }
            });
            // Defaults to 1 when the format is missing or not a number, so such rows show the IMAX
            // tag; for example, a format of "abc" fails parseInt, the exception is printed and
            // case 1 runs.
            int formatType = 1;
            try {
                formatType = Integer.parseInt(resultSetBean.getVideo_format());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each case sets all three tags, turning on the ones for that format; values 4 and 5
            // both show the 3D and VR tags.
            switch (formatType) {
                case 1: {   // imax
                    holder.tag_3d.setVisibility(View.GONE);
                    holder.tag_vr.setVisibility(View.GONE);
                    holder.tag_imax.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {   // 3d
                    holder.tag_imax.setVisibility(View.GONE);
                    holder.tag_vr.setVisibility(View.GONE);
                    holder.tag_3d.setVisibility(View.VISIBLE);
                }
                break;
                case 3: {   // vr
                    holder.tag_imax.setVisibility(View.GONE);
                    holder.tag_3d.setVisibility(View.GONE);
                    holder.tag_vr.setVisibility(View.VISIBLE);
                }
                break;
                case 4: {   // vr3d
                    holder.tag_imax.setVisibility(View.GONE);
                    holder.tag_3d.setVisibility(View.VISIBLE);
                    holder.tag_vr.setVisibility(View.VISIBLE);
                }
                break;
                case 5: {
                    holder.tag_imax.setVisibility(View.GONE);
                    holder.tag_3d.setVisibility(View.VISIBLE);
                    holder.tag_vr.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        /**
         * 显示隐藏的删除选项。
         */
        public void showDeleteMenu(View itemView, final VideoHistoryResponse.DataBean.ResultSetBean resultSetBean) {
            // A one-entry menu holding the delete label; the callback ignores the positions it
            // receives, since only that entry exists.
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.comment_dialog_delete));
            ActionMenu actionMenu = new ActionMenu();
            actionMenu.attach(VideoHistoryActivity.this, itemView, list, new ActionMenu.ActionMenuListener() {
                @Override
                public void onMenuItemClick(View v, int groupPosition, int childPosition) {
                    DialogFactory.createDoubleButtonDialog(VideoHistoryActivity.this,
                            getString(R.string.aty_video_history_delete_hint),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeHistoryItem(resultSetBean);
                                }
                            },
                            true)
                            .show();
                }
            });
            actionMenu.applyBackground(actionMenu.buildBackground(ScreenUtil.dpToPx(16f), ScreenUtil.dpToPx(8f), 0xff444444));
        }

        @Override
        public int getItemCount() {
            // Returns 0 if items is null; the constructor always sets it, so this is otherwise the
            // list size.
            return items == null ? 0 : items.size();
        }

        /**
         * Appends to the existing rows, so callers clear first to replace them. A null list makes
         * addAll throw, which is caught and printed, leaving the list unchanged.
         */
        public void addItems(List<VideoHistoryResponse.DataBean.ResultSetBean> resultSetBeans) {
            try {
                items.addAll(resultSetBeans);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void clearItems() {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * List.remove(Object) drops the first item equal to the argument, so matching depends on
         * the bean's equals. When nothing matches, the list is unchanged but still refreshed.
         * Reaching zero rows shows the empty layout and hides the clear button, the same state
         * refreshList sets.
         */
        public void removeItem(VideoHistoryResponse.DataBean.ResultSetBean resultSetBean) {
            items.remove(resultSetBean);
            notifyDataSetChanged();
            if (getItemCount() == 0) {
                listEmpty.setVisibility(View.VISIBLE);
                clearLayout.setVisibility(View.GONE);
            }
        }


        /**
         * Indexes straight into the list, so a position outside 0 to getItemCount() minus 1 throws
         * IndexOutOfBoundsException.
         */
        public Object getItem(int position) {
            return items.get(position);
        }

    }

    /**
     * View Holder
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon) ImageView videoIcon;
        @BindView(R.id.tv_title) TextView videoTitle;
        @BindView(R.id.tv_title_variety) TextView varietyTitle;
        @BindView(R.id.tv_playtime) TextView playedTime;
        @BindView(R.id.tv_tag_imax) TextView tag_imax;
        @BindView(R.id.tv_tag_vr) TextView tag_vr;
        @BindView(R.id.tv_tag_3d) TextView tag_3d;

        /**
         * ButterKnife.bind fills the seven fields from the row view during construction, so they
         * are set before bindHolder reads them.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
