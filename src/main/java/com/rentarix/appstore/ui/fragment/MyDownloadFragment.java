/*
 * Shows the user's downloads as a swipeable list, either app packages or videos depending on the
 * isApk argument, together with a storage-usage bar. initViews builds everything from scratch: the
 * swipe menu, the empty-state texts and a new adapter for the mode. It runs on every onStart and
 * onResume and after each delete, so the list is always rebuilt from the download manager.
 * DownloadAdapter binds each task to a DownloadItemHolder, which is both the row's view state and
 * its download callback, so progress events redraw that row through refreshView. Tapping a row's
 * progress button installs, launches, plays, stops or restarts the download depending on its
 * state.
 */
package com.rentarix.appstore.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.PlayInfoResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.GeleeVrPlayerActivity;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.ActionMenu;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.ui.view.ListDividerDecoration;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.ScreenUtil;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.download.DownloadCallback;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.a_2;
import com.yanzhenjie.recyclerview.swipe.b_2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.h;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyDownloadFragment extends OkHttpBaseFragment {


    /**
     * Filled from the inflated layout by ButterKnife.bind; the view binder clears all eight on
     * unbind.
     */
    @BindView(R.id.recycleView)
    SwipeMenuRecyclerView recycleView;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmptyTitle)
    TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDes)
    TextView tvEmptyDes;
    @BindView(R.id.list_empty)
    LinearLayout listEmpty;
    @BindView(R.id.monery_progress)
    ProgressBar memoryProBar;
    @BindView(R.id.tv_monery)
    TextView memoryText;
    @BindView(R.id.delete_layout)
    LinearLayout deleteLayout;
    /**
     * Set from the isApk argument in initViews. It selects the task list, the empty texts, the
     * swipe item width, the row layout and the icon loader, and stays false when no arguments are
     * given.
     */
    private boolean apkMode = false;
    /**
     * Static, so every instance of this fragment shares the handle fetched in initViews; the row
     * check box persists task changes through it.
     */
    private static DbManager dbManager;
    private DownloadManager2 downloadManager;
    /**
     * Formatted byte counts for the storage label, recomputed on each initViews.
     */
    private String totalSpaceText, freeSpaceText;

    /**
     * Replaced by a new instance on each initViews call, built from the download manager's current
     * list.
     */
    private DownloadAdapter adapter = null;
    /**
     * Holds the divider currently attached to recycleView, so initViews can remove it before
     * adding a new one.
     */
    private ListDividerDecoration listDecoration;
    private Activity activity;
    /**
     * Shared by all rows: each dialog listener dismisses whatever dialog is in the field when it
     * runs, and a newer dialog from any row replaces the one stored here.
     */
    private Dialog noNetworkDialog, mobileDataDialog;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached because row holders, swipe menus and space queries all use this activity instead
        // of calling getActivity again.
        activity = getActivity();
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // a container.
        View view = inflater.inflate(R.layout.frag_my_download, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // downloadManager must be set before DownloadAdapter is created below, because the adapter
        // constructor reads its task list from it.
        dbManager = DownloadManager2.getDbManager();
        downloadManager = DownloadManager2.getInstance();
        // Missing arguments leave apkMode at its previous value, which is false for a new
        // instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            apkMode = bundle.getBoolean("isApk");
        }
        recycleView.setAdapter(null); // initViews runs again from onStart: recyclerview-swipe 1.1.4 sets the menu creator only without an adapter
        // Only the creator differs between modes: the package menu item is dp_87 wide and the
        // video one dp_113.
        if (apkMode) {
            tvEmptyTitle.setText(getString(R.string.frag_mydwnload_empty));
            tvEmptyDes.setText(getString(R.string.frag_mydwnload_gamedetail_download));
            ivEmpty.setImageResource(R.drawable.download_empty_apk);
            recycleView.setSwipeMenuCreator(apkSwipeMenuCreator);
        } else {
            tvEmptyTitle.setText(getString(R.string.frag_video_download_empty));
            tvEmptyDes.setText(getString(R.string.frag_mydwnload_moviedetail_download));
            ivEmpty.setImageResource(R.drawable.download_empty);
            recycleView.setSwipeMenuCreator(videoSwipeMenuCreator);
        }
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // initViews runs many times on the same RecyclerView, so the old divider is removed first;
        // otherwise each run would stack another divider.
        if (listDecoration != null) {
            recycleView.removeItemDecoration(listDecoration);
        }
        listDecoration = new ListDividerDecoration();
        listDecoration.setDividerColor(getResources().getColor(R.color.color_eeeeee));
        recycleView.addItemDecoration(listDecoration);
        // Both swipe menu creators route their single delete item to this listener, which maps the
        // adapter position to a task.
        recycleView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter reads its task list once, in its constructor; later changes appear only
        // after the next initViews.
        adapter = new DownloadAdapter(apkMode);
        recycleView.setAdapter(adapter);
        // With no tasks for this mode, every file under the mode's storage directory is deleted.
        // This happens on every initViews while the list stays empty.
        if (adapter.getItemCount() == 0) {
            listEmpty.setVisibility(View.VISIBLE);
            // Each file reported by the helper is handed to the media scanner
            if (apkMode) {
                // Any failure while clearing is only printed, and the empty state stays visible.
                try {
                    FileUtils
                            .clearDirectoryWithListener(StoragePaths.gamePath,
                                    new FileUtils.FileDeleteListener() {
                                        @Override
                                        public void onFileDeleted(File deletedFile) {
                                            // The scan request goes out through the application
                                            // context, so it does not depend on this fragment
                                            // still being attached.
                                            Intent intent = new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(deletedFile);
                                            intent.setData(uri);
                                            Logger2.logError("scan uri " + uri.toString());
                                            AppContext.getInstance().sendBroadcast(intent);
                                        }
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Same clearing for the video directory.
                try {
                    FileUtils
                            .clearDirectoryWithListener(StoragePaths.videoPath,
                                    new FileUtils.FileDeleteListener() {
                                        @Override
                                        public void onFileDeleted(File deletedFile) {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            Uri uri = Uri.fromFile(deletedFile);
                                            intent.setData(uri);
                                            Logger2.logError("scan uri " + uri.toString());
                                            AppContext.getInstance().sendBroadcast(intent);
                                        }
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            listEmpty.setVisibility(View.GONE);
        }
        // Both figures are re-read from StatFs on each call; getTotalSpace and getFreeSpace each
        // say which filesystem they read.
        totalSpaceText = Formatter.formatFileSize(activity, getTotalSpace());
        freeSpaceText = Formatter.formatFileSize(activity, getFreeSpace());
        // Used percentage with integer division. Example: free 7 GiB of 32 GiB total gives 100 *
        // free / total = 21 (21.875 truncated), so the bar is set to 79.
        long temp = 100 * getFreeSpace() / getTotalSpace();
        memoryProBar.setProgress((int) (100 - temp));
        // The label shows total space, then remaining space, both in the sizes formatted above.
        memoryText.setText("总空间 " + totalSpaceText + "/" + "剩余 " + freeSpaceText);
    }

    /**
     * Receives swipe menu clicks. Only adapterPosition is used, to look up the row's task. The
     * menu bridge is passed on so deleteItem can call a() on it after a successful delete.
     */
    private b_2 menuItemClickListener = new b_2() {
        @Override
        public void a(a_2 menuBridge, final int adapterPosition, final int direction, final int position) {
            final DownloadTask task = (DownloadTask) adapter.getItem(adapterPosition);
            deleteItem(task, menuBridge);
        }
    };

    /**
     * Asks for confirmation first; nothing is removed until the dialog's confirm button is
     * pressed. menuBridge is null when the delete starts from a row's ActionMenu and non-null when
     * it starts from the swipe menu.
     */
    public void deleteItem(final DownloadTask task, final a_2 menuBridge) {
        final Dialog deleteDialog = DialogFactory.createDoubleButtonDialog(getActivity(), getString(R.string.frag_mydwnload_download_delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The saved file is removed before the record delete. It is gone even
                            // if delete2 then fails, and a failed file delete is ignored.
                            File file = new File(task.getFileSavePath());
                            if (file.exists()) {
                                file.delete();
                            }
                            // A DbException here skips the list update and shows the delete-error
                            // message instead.
                            downloadManager.delete2(task);
                            adapter.items.remove(task);
                            adapter.notifyDataSetChanged();
                            // initViews rebuilds the adapter from the download manager, re-reads
                            // the storage figures and, if no tasks remain, clears the mode's
                            // directory.
                            initViews();
                            // This check runs against the adapter that initViews just created.
                            if (adapter.getItemCount() <= 0) {
                                listEmpty.setVisibility(View.VISIBLE);
                            } else {
                                listEmpty.setVisibility(View.GONE);
                            }
                            // a() is called only after a successful delete, and only for deletes
                            // started from the swipe menu.
                            if (menuBridge != null) {
                                menuBridge.a();
                            }
                        } catch (DbException e) {
                            MessageUtils.showMessage(getString(R.string.frag_mydwnload_download_delete_error));
                        }
                    }
                }, true);
        deleteDialog.show();
    }

    /**
     * Adds one right-side delete item per row in package mode; the left menu stays empty and
     * viewType is ignored.
     */
    private SwipeMenuCreator apkSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_87);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.color_f36c60))
                    .setImage(R.drawable.selector_btn_delete)
                    .setHeight(height)
                    .setWidth(width);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Same as the package creator, apart from the wider item.
     */
    private SwipeMenuCreator videoSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_113);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(getResources().getColor(R.color.color_f36c60))
                    .setImage(R.drawable.selector_btn_delete)
                    .setHeight(height)
                    .setWidth(width);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * initViews runs before super.onStart, so the bound views must already exist by then; the list
     * is rebuilt each time the fragment starts.
     */
    @Override
    public void onStart() {
        initViews();
        adapter.notifyDataSetChanged();
        super.onStart();
    }

    /**
     * Rebuilds on every resume too, so a start followed by a resume runs initViews twice, and each
     * run replaces the adapter and the divider.
     */
    @Override
    public void onResume() {
        initViews();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Holds the tasks of one mode, read once at construction. It binds each task to a row whose
     * DownloadItemHolder is kept on the view holder for reuse.
     */
    private class DownloadAdapter extends h {
        private List<DownloadTask> items;
        private final LayoutInflater inflater;

        private DownloadAdapter(boolean apkMode) {
            this.inflater = LayoutInflater.from(activity);
            if (apkMode) {
                // apkMode here is the constructor parameter, which shadows the fragment field of
                // the same name.
                items = downloadManager.getApkList();
            } else {
                items = downloadManager.getNonApkList();
            }
        }

        @Override
        public int getItemCount() {
            // Counts as empty when either the manager or the list is null.
            return downloadManager == null || items == null ? 0 : items.size();
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, so callers must pass
         * current adapter positions.
         */
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Binds the task at position. It creates the row's DownloadItemHolder on first use and
         * reuses it afterwards, then attaches a fresh ActionMenu to the row layout. Any task whose
         * state value is below FINISHED is handed to startDownload with the holder as callback, so
         * binding a row resumes its download and routes progress to that row.
         */
        @Override
        public void a(RecyclerView.ViewHolder holder, int position) {
            DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
            DownloadItemHolder itemHolder = viewHolder.item;
            final DownloadTask task = (DownloadTask) getItem(position);
            // A recycled view already has a holder; setTask below switches it to the new task.
            if (itemHolder == null) {
                itemHolder = new DownloadItemHolder(viewHolder.itemView, task);
            }
            showItemMenu(itemHolder.itemLayout, task);
            itemHolder.setTask(task);
            // Compares numeric state values, so which states restart here depends on where they
            // sit in DownloadState relative to FINISHED.
            if (task.getState().getValue() < DownloadState.FINISHED.getValue()) {
                try {
                    downloadManager.startDownload(task.getFileName(),
                            task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(),
                            task.getUrl(), task.getLabel(), task.getFileSavePath(),
                            task.getGameOrVideoId(), task.getDownloadType(),
                            task.isAutoResume(), task.isAutoRename(), itemHolder);
                } catch (DbException e) {
                    MessageUtils.showMessage(getString(R.string.frag_mydwnload_adddownload_error));
                }
            }
            // Kept on the view holder so the next bind of this view reuses it instead of building
            // a new holder.
            viewHolder.item = itemHolder;
            itemHolder.refreshView();
        }

        /**
         * A new ActionMenu with a single delete entry is created on every bind. Choosing it opens
         * the same confirmation as the swipe menu, but without a menu bridge.
         */
        private void showItemMenu(View view, final DownloadTask task) {
            final List<String> stringList = new ArrayList<>();
            stringList.add(getString(R.string.comment_dialog_delete));
            final ActionMenu menu = new ActionMenu();
            menu.show(activity, view, stringList, new ActionMenu.ActionMenuListener() {
                @Override
                public void onItemSelected(View v, int position, int menuId) {
                    deleteItem(task, null);
                }
            });
            menu.setBackground(menu.createBackground(ScreenUtil.dpToPx(16),
                    ScreenUtil.dpToPx(8), Color.DKGRAY));
        }

        /**
         * Package rows and video rows use different layouts. viewType is ignored, so every row of
         * one adapter uses the same layout.
         */
        @Override
        public View a(ViewGroup parent, int viewType) {
            if (apkMode) {
                View view = inflater.inflate(R.layout.item_my_download, parent, false);
                return view;
            } else {
                View view = inflater.inflate(R.layout.item_my_download_video, parent, false);
                return view;
            }
        }

        /**
         * Wraps the view from a(...) in a DownloadViewHolder, whose item stays null until the
         * first bind.
         */
        @Override
        public RecyclerView.ViewHolder b(View itemView, int viewType) {
            return createViewHolder(itemView, viewType);
        }

        /**
         * Ids equal positions, so a task's id changes whenever rows shift, for example after a
         * delete.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public DownloadViewHolder createViewHolder(View view, int position) {
            DownloadViewHolder viewHolder = new DownloadViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Plain view holder that carries the row's DownloadItemHolder between binds.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        DownloadItemHolder item;

        public DownloadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row view state and download callback in one object. The inherited task field is the task
     * currently shown, setTask swaps it when a row is reused, and every callback redraws the row
     * from that task.
     */
    public class DownloadItemHolder extends DownloadCallback {

        @ViewInject(R.id.item_ll)
        LinearLayout itemLayout;
        @ViewInject(R.id.soft_down_img)
        ImageView icon;
        @ViewInject(R.id.soft_down_name)
        TextView nameText;
        @ViewInject(R.id.download_size)
        TextView sizeText;
        @ViewInject(R.id.roundProgress)
        DownloadButton downloadButton;
        @ViewInject(R.id.cb_delete_icon)
        CheckBox checkBox;
        @ViewInject(R.id.ll_video_tag)
        LinearLayout tagLayout;
        @ViewInject(R.id.tv_tag_vr)
        TextView vrTag;
        @ViewInject(R.id.tv_tag_3d)
        TextView tag3d;


        public DownloadItemHolder(View itemView, DownloadTask task) {
            // checkBox is used right after the super call, so the @ViewInject fields must already
            // be filled once the superclass constructor returns.
            super(itemView, task);
            checkBox.setChecked(task.getIsCheckde());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current task, not the constructor argument, because
                    // setTask may have switched this row to another task since.
                    DownloadTask task = DownloadItemHolder.this.task;
                    checkBox.setText("");
                    // Toggles the task's flag and the box together, then saves the task so the
                    // choice survives a rebuild of the list. A database failure is only printed,
                    // and the change stays in memory only.
                    if (task.getIsCheckde()) {
                        checkBox.setChecked(false);
                        task.setIsCheckde(false);
                    } else {
                        checkBox.setChecked(true);
                        task.setIsCheckde(true);
                    }
                    try {
                        dbManager.update(task);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });
            refreshView();
        }

        /**
         * The first two branches test the button's state, while the ERROR branch tests the task's
         * own state. A finished package is installed if it is not yet installed and its file
         * exists, downloaded again from 0 if the file is gone, or launched if installed. A
         * finished video opens the player. Waiting or started downloads are stopped, failed ones
         * fetch a fresh URL first, and anything else restarts with the stored URL.
         */
        @Event(R.id.roundProgress)
        private void toggleEvent(View view) {
            if (task != null) {
                if (downloadButton.getDownloadState() == DownloadState.FINISHED) {
                    if (task.getFileType().equalsIgnoreCase("apk")) {
                        if (!PackageUtils.isPackageAvailable(activity, task.getPackageName())) {
                            if (FileUtils.fileExists(task.getFileSavePath())) {
                                try {
                                    Intent intent = IntentUtils.getInstallIntent(task.getFileSavePath());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                downloadButton.setDownloadState(DownloadState.STARTED);
                                downloadButton.setProgress(0);
                                startDownload();
                            }
                        } else {
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher entry, and the tap then does nothing.
                            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(task.getPackageName());
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, GeleeVrPlayerActivity.class);
                        intent.putExtra("videoLocal", true);
                        intent.putExtra("videoDownload", true);
                        // Screen type and id are parsed as decimal ints; a non-numeric value
                        // throws NumberFormatException out of the click handler.
                        intent.putExtra("videoFormat", Integer.parseInt(task.getScreenType()));
                        intent.putExtra("moviePath", task.getFileSavePath());
                        intent.putExtra("videoTitle", task.getFileName());
                        intent.putExtra("picPath", task.getIconUrl());
                        intent.putExtra("videoId", Integer.parseInt(task.getGameOrVideoId()));
                        startActivity(intent);
                    }
                } else if (downloadButton.getDownloadState() == DownloadState.WAITING || downloadButton.getDownloadState() == DownloadState.STARTED) {
                    // The button shows STOPPED at once, without waiting for the manager's
                    // callbacks.
                    downloadButton.setDownloadState(DownloadState.STOPPED);
                    downloadManager.stop(task);
                } else if (task != null && task.getState() == DownloadState.ERROR) {
                    // Network gate: with no network, a dialog that can only be dismissed is shown.
                    // On mobile data with isWifiDownloadEnabled set, the user must confirm first.
                    // Otherwise the request goes ahead at once.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        noNetworkDialog = DialogFactory.createSingleButtonDialog(activity, getString(R.string.common_no_network),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        noNetworkDialog.dismiss();
                                    }
                                }, true);
                        noNetworkDialog.show();
                    } else if (!NetworkUtils.isWifiConnected(activity)) {
                        if (NetworkUtils.isWifiDownloadEnabled(activity)) {
                            mobileDataDialog = DialogFactory.createDoubleButtonDialog(activity, getString(R.string.common_continu_download_with_3g),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestDownloadUrl();
                                            mobileDataDialog.dismiss();
                                        }
                                    }, true);
                            mobileDataDialog.show();
                        } else {
                            requestDownloadUrl();
                        }
                    } else {
                        requestDownloadUrl();
                    }
                } else {
                    // Same network gate as above, but it resumes with the task's stored URL.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        noNetworkDialog = DialogFactory.createSingleButtonDialog(activity, getString(R.string.common_no_network),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        noNetworkDialog.dismiss();
                                    }
                                }, true);
                        noNetworkDialog.show();
                    } else if (!NetworkUtils.isWifiConnected(activity)) {
                        if (NetworkUtils.isWifiDownloadEnabled(activity)) {
                            mobileDataDialog = DialogFactory.createDoubleButtonDialog(activity, getString(R.string.common_continu_download_with_3g),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startDownload();
                                            mobileDataDialog.dismiss();
                                        }
                                    }, true);
                            mobileDataDialog.show();
                        } else {
                            startDownload();
                        }
                    } else {
                        startDownload();
                    }
                }
            }
        }


        private void requestDownloadUrl() {
            // There are two endpoints. Online movie tasks fetch play info and take the URL of its
            // first entry. All other tasks fetch a download URL for type 1 with the current user's
            // id.
            if ("movieonline".equals(task.getDownloadType())) {
                RequestParams params = buildParams("getplayinfo");
                params.addFormDataPart("id", task.getGameOrVideoId());
                HttpRequest.get("http://api.store.example/api//api/v1/content/getplayinfo", params, new ApiResponseCallback<PlayInfoResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onResponse(PlayInfoResponse playInfoResponse) {
                        try {
                            // An empty or missing entry list throws here and lands in the catch,
                            // which shows the add-download error and marks the button ERROR.
                            String url = playInfoResponse.getQuabevik_data().get(0).getUrl();
                            task.setUrl(url);
                            // The new URL is saved before the download starts, so a later restart
                            // from the stored URL uses it.
                            dbManager.update(task);
                            downloadButton.setDownloadState(DownloadState.STARTED);
                            downloadButton.setProgress(task.getProgress());
                            downloadManager.startDownload(task.getFileName(),
                                    task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(),
                                    task.getUrl(), task.getLabel(), task.getFileSavePath(),
                                    task.getGameOrVideoId(), task.getDownloadType(),
                                    task.isAutoResume(), task.isAutoRename(), DownloadItemHolder.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MessageUtils.showMessage(getString(R.string.frag_mydwnload_adddownload_error));
                            downloadButton.setDownloadState(DownloadState.ERROR);
                        }
                    }


                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        // Unlike the download-URL path below, the server's message is not shown
                        // here.
                        super.onErrorCode(errorCode, msg);
                        showDownloadError();
                    }


                });
            } else {
                RequestParams params = buildParams("getdownloadurl");
                params.addFormDataPart("id", task.getGameOrVideoId());
                params.addFormDataPart("type", "1");
                User user = UserManager.getCurrentUser();
                if (user != null) {
                    params.addFormDataPart("user_id", user.getUser_id());
                } else {
                    // With nobody signed in, user_id is still sent, with an empty value.
                    params.addFormDataPart("user_id", "");
                }
                HttpRequest.get("https://api.store.example/api//api/v1/content/getdownloadurl", params, new ApiResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public void onResponse(StringResponse stringResponse) {
                        String data = stringResponse.getData();
                        try {
                            // Whatever getData returns is stored as the URL without checks.
                            task.setUrl(data);
                            dbManager.update(task);
                            downloadButton.setDownloadState(DownloadState.STARTED);
                            downloadButton.setProgress(task.getProgress());
                            // A database failure while starting is reported the same way as any
                            // other failure in this response.
                            try {
                                downloadManager.startDownload(task.getFileName(),
                                        task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(),
                                        task.getUrl(), task.getLabel(), task.getFileSavePath(),
                                        task.getGameOrVideoId(), task.getDownloadType(),
                                        task.isAutoResume(), task.isAutoRename(), DownloadItemHolder.this);
                            } catch (DbException e) {
                                showDownloadError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDownloadError();
                        }
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        super.onErrorCode(errorCode, msg);
                        // Shows the server message first, then the generic failure message.
                        ToastUtils.showToast(msg);
                        showDownloadError();
                    }
                });
            }
        }


        private void startDownload() {
            // The button switches to STARTED with the stored progress before the manager call, so
            // the row reacts immediately; progress callbacks then come back to this holder.
            downloadButton.setDownloadState(DownloadState.STARTED);
            downloadButton.setProgress(task.getProgress());
            try {
                downloadManager.startDownload(task.getFileName(),
                        task.getFileType(), task.getScreenType(), task.getPackageName(), task.getIconUrl(),
                        task.getUrl(), task.getLabel(), task.getFileSavePath(),
                        task.getGameOrVideoId(), task.getDownloadType(),
                        task.isAutoResume(), task.isAutoRename(), this);
            } catch (DbException e) {
                e.printStackTrace();
                showDownloadError();
            }
        }


        /**
         * Only the button is marked ERROR; the task's own state is left unchanged.
         */
        private void showDownloadError() {
            MessageUtils.showMessage(getString(R.string.download_state_download_failed));
            downloadButton.setDownloadState(DownloadState.ERROR);
        }


        /**
         * Swapping the task on a reused row redraws it right away.
         */
        @Override
        public void setTask(DownloadTask task) {
            super.setTask(task);
            refreshView();
        }

        /**
         * This callback and the ones below ignore their arguments and redraw the whole row from
         * the task's fields.
         */
        @Override
        public void onWaiting() {
            refreshView();
        }

        @Override
        public void onStarted() {
            refreshView();
        }


        @Override
        public void onLoading(long total, long current) {
            refreshView();
        }

        @Override
        public void onSuccess2(File result) {
            refreshView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

            refreshView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refreshView();
        }

        /**
         * Redraws the row from the task: name, check box, size, icon, the 3D and VR tags for
         * videos, and the button's state and text. It may also change the task: a package file
         * found on disk marks it FINISHED, and an installed package has its saved file deleted.
         */
        private void refreshView() {
            nameText.setText(task.getLabel());
            checkBox.setChecked(task.getIsCheckde());
            String size = Formatter.formatFileSize(getContext(), task.getFileLength());
            sizeText.setText(size);
            // The size is hidden for zero or negative lengths.
            if (task.getFileLength() > 0) {
                sizeText.setVisibility(View.VISIBLE);
            } else {
                sizeText.setVisibility(View.GONE);
            }
            if (apkMode) {
                ImageLoaderUtils.displayGameCoverNoListener(task.getIconUrl(), icon);
            } else {
                ImageLoaderUtils.displayPlain(task.getIconUrl(), icon);
            }
            if (!apkMode) {
                // The screen type must be a decimal string: 1 hides the tags, 2 shows only 3D, 3
                // only VR, and 4 and 5 show both. Any other value leaves the tag views as they
                // were for the row's previous task.
                switch (Integer.parseInt(task.getScreenType())) {
                    case 1:
                        tagLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        tagLayout.setVisibility(View.VISIBLE);
                        tag3d.setVisibility(View.VISIBLE);
                        vrTag.setVisibility(View.GONE);
                        break;
                    case 3:
                        tagLayout.setVisibility(View.VISIBLE);
                        tag3d.setVisibility(View.GONE);
                        vrTag.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                    case 5:
                        tagLayout.setVisibility(View.VISIBLE);
                        tag3d.setVisibility(View.VISIBLE);
                        vrTag.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            // Captured before the package check below, which may set the task to FINISHED; the
            // switch further down still uses this earlier value.
            DownloadState state = task.getState();
            if (task.getFileType().equalsIgnoreCase("apk")) {
                // Tests for a file at gamePath plus the package name plus ".apk", e.g.
                // com.example.game.apk for package com.example.game. The delete below uses
                // getFileSavePath instead.
                if (FileUtils.fileExists(StoragePaths.gamePath + task.getPackageName() + ".apk")) {
                    downloadButton.setProgress(0);
                    downloadButton.setDownloadState(DownloadState.FINISHED);
                    task.setState(DownloadState.FINISHED);
                    if (!PackageUtils.isPackageAvailable(activity, task.getPackageName())) {
                        downloadButton.setClickable(true);
                        downloadButton.setButtonText(R.string.download_state_game_install);
                    } else {
                        // Once the package is installed, the downloaded file is removed and the
                        // button only shows the installed text.
                        try {
                            File file = new File(task.getFileSavePath());
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        downloadButton.setButtonText(R.string.download_state_game_installed);
                    }
                } else {
                    if (task != null) {
                        downloadButton.setProgress(task.getProgress());
                    }
                    downloadButton.setDownloadState(state);
                }
            } else {
                if (task != null) {
                    downloadButton.setProgress(task.getProgress());
                }
                downloadButton.setDownloadState(state);
            }
            // Runs only when the state read above was FINISHED. It saves the finished state
            // through updateInfo on every redraw of such a row and, for a package not yet
            // installed, calls MyMissionActivity.markSeen("download").
            switch (state) {
                case FINISHED:
                    downloadButton.setProgress(0);
                    downloadButton.setDownloadState(DownloadState.FINISHED);
                    task.setState(DownloadState.FINISHED);
                    try {
                        downloadManager.updateInfo(task);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (task.getFileType().equalsIgnoreCase("apk")) {
                        if (!PackageUtils.isPackageAvailable(activity, task.getPackageName())) {
                            downloadButton.setClickable(true);
                            downloadButton.setButtonText(R.string.download_state_game_install);
                            MyMissionActivity.markSeen("download");
                        } else {
                            try {
                                File file = new File(task.getFileSavePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            downloadButton.setButtonText(R.string.download_state_game_installed);
                        }
                    } else {
                        // A finished video shows the play text; tapping it then opens the player
                        // in toggleEvent.
                        downloadButton.setButtonText(R.string.local_video_adapter_play);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds again after the base class builds the view, even though createView already bound it.
     * The assert is only checked when assertions are enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        assert view != null;
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // downloadManager is still null if initViews never ran.
        if (downloadManager!=null){
            downloadManager.release();
        }
    }

    public long getTotalSpace() {
        // Total size of the filesystem holding the app's cache directory, as block size times
        // block count. The int results are widened to long before multiplying, e.g. 4096 ×
        // 8,000,000 = 32,768,000,000 bytes, which would overflow int.
        File path = activity.getCacheDir();
        StatFs sf = new StatFs(path.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        return blockSize * blockCount;
    }

    public long getFreeSpace() {
        // Counts only the blocks available to apps on the data directory's filesystem, e.g. 4096 ×
        // 1,500,000 = 6,144,000,000 bytes, also multiplied as long.
        File path = Environment.getDataDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        return freeBlocks * blockSize;
    }

    /**
     * deleteLayout is a bound view, so this works only while the fragment's view exists.
     */
    public void setDeleteLayoutVisible(boolean isVisible) {
        if (isVisible) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
    }
}
