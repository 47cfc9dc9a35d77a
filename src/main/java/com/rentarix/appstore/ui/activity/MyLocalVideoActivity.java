/*
 * Lists video files found on the device in a paged, pull-to-refresh list, shows how full storage
 * is, and starts the player for the chosen video. initWidget sets an empty adapter and calls
 * initListeners, which shows a loading dialog and runs the first loadVideos; refresh resets
 * pageIndex to 0, and load-more calls loadVideos again. loadVideos checks storage permissions from
 * API 23, queries one page in an AsyncTask, swaps in the title and icon from a matching download
 * record, then on the UI thread replaces or extends the adapter's list and advances pageIndex.
 * Tapping a row picks a format code from the title and opens a popup to ask when the code is 0.
 * Row pictures come from the icon URL or, failing that, from a frame taken from the file itself.
 */
package com.rentarix.appstore.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.e;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Video;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.ui.fragment.PopupFragment;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.ui.view.LoadingDialog;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.SpUtils;
import com.rentarix.appstore.utils.VideoQueryUtils;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class MyLocalVideoActivity extends TemplateActivity {

    @BindView(R.id.listViewFinal)
    ListViewFinal listViewFinal;
    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    /**
     * Empty-state view, shown when the adapter holds no videos after a load or when storage
     * permission is refused; it is a separate view from list_empty below.
     */
    @BindView(R.id.list_empty_layout)
    LinearLayout listEmpty;
    @BindView(R.id.monery_progress)
    ProgressBar memoryProBar;
    @BindView(R.id.tv_monery)
    TextView memoryText;
    /**
     * Shown by pull-to-refresh and hidden again by onVideosLoaded.
     */
    @BindView(R.id.list_empty)
    LinearLayout list_empty;
    private String totalSize;
    private String freeSize;
    private PopupFragment popupFragment;

    /**
     * Zero-based page passed to VideoQueryUtils.queryVideos. Refresh resets it to 0, and
     * onVideosLoaded increments it after every result, empty or not, so it names the next page to
     * fetch.
     */
    private int pageIndex = 0;
    /**
     * Page length for the query; a result shorter than this turns load-more off.
     */
    private int pageSize = 12;
    /**
     * Row last opened by playVideoAt; the popup buttons and the tracking event in startPlayer read
     * it.
     */
    private Video selectedVideo;
    private VideoAdapter adapter;

    /**
     * Created and shown in initListeners before the first load; dismissed when a page arrives or
     * when permission is refused.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        // ButterKnife.bind looks ids up in the inflated layout, so it must follow setContentView;
        // every @BindView field stays null until it runs.
        setContentView(R.layout.activity_videos_local);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The flag reads true when nothing is stored under it; in that case both the replay and
        // limitsize preferences are switched on.
        boolean bfirst = SpUtils.getBoolean2(AppContext.getAppContext(), "localvideo", "firstflag", true);
        if(bfirst){
            SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "replay",true);
            SpUtils.putBoolean(AppContext.getAppContext(), "localvideo", "limitsize",true);
        }

        totalSize = Formatter.formatFileSize(this, getCacheTotalSize());
        freeSize = Formatter.formatFileSize(this, getFreeDataSize());
        // Percent of space in use, computed in long arithmetic with the multiplication before the
        // division. Example: 64 GB total and 16 GB free gives 16*100/64 = 25, so the bar shows 75.
        // The total comes from the filesystem of the cache directory, the free space from the data
        // directory.
        memoryProBar.setProgress((int) (100 - getFreeDataSize() * 100 / getCacheTotalSize()));
        memoryText.setText("总空间 "+totalSize+"/剩余 "+freeSize);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleText.setText(R.string.mylocal_video_aty_title);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLocalVideoActivity.this, LocalVideoSettingsActivity.class);
                startActivity(intent);
            }
        });
        listEmpty.setVisibility(View.GONE);
        list_empty.setVisibility(View.GONE);
        listViewFinal.setFooterDividersEnabled(false);
        listViewFinal.setNoLoadMoreHideView(true);
        // Starts with an empty mutable list, because addVideos appends into it and clearVideos
        // empties it in place.
        adapter = new VideoAdapter(new ArrayList<Video>());
        listViewFinal.setAdapter(adapter);

        // Tapping a row and tapping its play button both end in playVideoAt.
        listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playVideoAt(position);
            }
        });

        // Also starts the first load, so it must run after the adapter is attached.
        initListeners();
    }

    private void playVideoAt(int position) {

        // Remembered for the format popup, which reads it when one of its buttons is pressed.
        selectedVideo = adapter.getVideo(position);

        String path = selectedVideo.getPath();
        // The type code comes from the title, which for downloaded files is the download label set
        // in loadVideos rather than the file name.
        int code = FileUtils.getFileTypeCode(selectedVideo.getTitle());
        // Code 0 means the format is unknown, so the user picks one from the popup, which calls
        // startPlayer with codes 1 to 5.
        if (code == 0) {
            // 无法识别格式时让用户选择
            showPopup();
        } else {

            startPlayer(code, path, selectedVideo.getTitle(), selectedVideo.getIconUrl());
        }
    }


    private void startPlayer(int pType, String path, String title, String picPath) {
        // Closes the format popup first so it is not left open behind the player.
        if (popupFragment != null && !popupFragment.isDismissed()) {

            popupFragment.dismiss();

        }

        String[] strArr = getResources().getStringArray(R.array.video_type_sort);
        // pType is 1-based: code 1 reads element 0 of video_type_sort. The event uses
        // selectedVideo's title, not the title argument.
        EventTracker.trackEvent("localplay", selectedVideo.getTitle(), strArr[pType - 1], selectedVideo.getTitle());

        Intent intent = new Intent();
        intent.setClass(this, GeleeVrPlayerActivity.class);
        intent.putExtra("videoLocal",true);
        intent.putExtra("videoFormat", pType);
        intent.putExtra("moviePath", path);
        intent.putExtra("videoTitle", title);
        intent.putExtra("picPath", picPath);

        startActivity(intent);
    }


    private void initListeners() {

        ptrLayout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public void a(PtrFrameLayout frame) {
                // Restarting at page 0 makes the next delivered page replace the list instead of
                // extending it.
                pageIndex = 0;
                loadVideos();
                ptrLayout.c();
                // list_empty stays visible until onVideosLoaded hides it again.
                listEmpty.setVisibility(View.GONE);
                list_empty.setVisibility(View.VISIBLE);
            }
        });

        ptrLayout.setLastUpdateTimeRelateObject(this);

        listViewFinal.setOnLoadMoreListener(new e() {
            @Override
            public void a() {
                loadVideos();
            }
        });
        // Dismissed by onVideosLoaded or by a refused permission request; the user may also cancel
        // it.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("Loading...").setCancelable(true).build();
        loadingDialog.show();

        loadVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row views bound by ButterKnife; one instance is kept in each row's tag, so recycled rows
     * skip the lookups.
     */
    static class ViewHolder {
        @BindView(R.id.ivPic)
        ImageView ivPic;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.tvPlay)
        DownloadButton tvPlay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class VideoAdapter extends BaseAdapter {
        /**
         * RGB_565 takes two bytes per pixel, the same color fills the loading, empty and failed
         * states, and results are cached in memory and on disk. ThumbnailLoadingListener receives
         * these options, so its redisplay uses the same settings.
         */
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnLoading(R.color.color_f7f7f7)
                .showImageForEmptyUri(R.color.color_f7f7f7)
                .showImageOnFail(R.color.color_f7f7f7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();


        /**
         * Owned by the adapter; the code here changes it only through addVideos and clearVideos,
         * so notifyDataSetChanged follows every change.
         */
        List<Video> videos;

        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }

        public VideoAdapter(List<Video> list) {
            videos = list;
        }

        public void addVideos(List<Video> currentVideos) {
            // A null page, which loadVideos passes on when the query returns null, is ignored
            // without a refresh.
            if (videos != null && currentVideos != null) {
                videos.addAll(currentVideos);
                notifyDataSetChanged();
            }
        }

        public void clearVideos() {
            if (videos != null) {
                videos.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return videos == null ? 0 : videos.size();
        }

        /**
         * Throws IndexOutOfBoundsException unless 0 <= index < getCount().
         */
        public Video getVideo(int index) {
            return videos.get(index);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates and binds only for new rows; recycled rows reuse the holder kept in their
            // tag.
            if (convertView == null) {
                convertView = View.inflate(MyLocalVideoActivity.this, R.layout.item_video_local, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final Video video = getVideo(position);
            Logger2.logError(video.toString());
            String iconUrl = video.getIconUrl();
            // The image view's tag records which URI it should show, so a late thumbnail for a
            // recycled row can be recognised and skipped.
            if (!TextUtils.isEmpty(iconUrl)) {
                holder.ivPic.setTag(iconUrl);
                ImageLoader.getInstance().displayImage(iconUrl, holder.ivPic, displayOptions);
            } else {
                // Without an icon URL, the video file itself is the source; if that load fails,
                // ThumbnailLoadingListener produces a frame from the file.
                String uri = "file://" + video.getPath();
                holder.ivPic.setTag(uri);
                ImageLoader.getInstance().displayImage(uri, holder.ivPic, displayOptions, new ThumbnailLoadingListener(video, holder.ivPic, uri, displayOptions));
            }
            holder.tvName.setText(video.getTitle());
            String size = Formatter.formatFileSize(MyLocalVideoActivity.this.getContext(), video.getSize());
            holder.tvSize.setText(size);

            // A new listener is set on every bind so the captured position matches the row's
            // current video.
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    playVideoAt(position);
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Produces a thumbnail from the video file when loading the file URI fails. It holds the image
     * view weakly, so a pending task does not keep a discarded view alive, and it keeps the URI
     * and options to match tags and to redisplay.
     */
    static class ThumbnailLoadingListener implements ImageLoadingListener {
        private Video video;
        private WeakReference<ImageView> imageRef;
        private String uri;
        private DisplayImageOptions options;

        public ThumbnailLoadingListener(Video video, ImageView iv, String uri, DisplayImageOptions options) {
            this.video = video;
            this.imageRef = new WeakReference<>(iv);
            this.uri = uri;
            this.options = options;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Frame extraction reads the video file, so it runs in an AsyncTask instead of on the
            // UI thread.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return loadThumbnailInBackground(params);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    onThumbnailReady(bitmap);
                }

                protected Bitmap loadThumbnailInBackground(Void... params) {
                    // MICRO_KIND asks for a small thumbnail; the result is null if no frame can be
                    // taken.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                    ImageView value = imageRef.get();
                    try{
                        if (value != null)
                        {
                            // The memory entry is keyed by the URI plus the view's target size,
                            // capped at 300x300, and the disk entry by the URI alone, so later
                            // displayImage calls for this URI can find it in the cache.
                            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(value), new ImageSize(300,300));
                            String memoryCacheKey = MemoryCacheUtils.generateKey(uri, targetSize);
                            ImageLoader.getInstance().getMemoryCache().put(memoryCacheKey, bitmap);
                        }
                        //生成新图片储存至磁盘
                        ImageLoader.getInstance().getDiskCache().save(uri, bitmap);
                    }catch (Exception e){
                        // Cache failures are printed and swallowed, so the bitmap is still
                        // returned for display.
                        e.printStackTrace();
                    }

                    return bitmap;
                }

                protected void onThumbnailReady(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    displayBitmap(bitmap);

                }

            }.execute();
        }


        /**
         * 显示图片
         */
        private void displayBitmap(Bitmap bitmap) {
            // Sets the bitmap only while the view exists and its tag still equals this URI,
            // meaning the row was not reused for another video. It then asks ImageLoader to
            // display the URI again, without this listener, even when the bitmap was unusable.
            ImageView imageView = imageRef.get();
            if (imageView != null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    Object tag = imageView.getTag();
                    if (uri.equals(tag)) {
                        imageView.setImageBitmap(bitmap);
                    }

                } else {
                    Logger2.logError("cacheAndDisplayImg bitmap.isRecycled()");
                }
                ImageLoader.getInstance().displayImage(uri, imageView, options);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

            try{
                // Errors while displaying are printed and dropped, so the loader's callback does
                // not throw.
                displayBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadVideos() {
        // From API 23, both storage permissions must be held at run time. Otherwise they are
        // requested with code 1, this call ends, and loading resumes in onRequestPermissionsResult
        // if all of them are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PermissionLists.storagePermissions, 1);
                return;
            }
        }
        new AsyncTask<Void, Void, List<Video>>() {
            @Override
            protected List<Video> doInBackground(Void... params) {
                return loadVideosInBackground(params);
            }

            @Override
            protected void onPostExecute(List<Video> videos) {
                onVideosLoaded(videos);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected List<Video> loadVideosInBackground(Void... params) {

                // pageIndex is read on the worker thread but changed only on the UI thread, in
                // onVideosLoaded and in the refresh listener.
                List<Video> videoList = VideoQueryUtils.queryVideos(MyLocalVideoActivity.this, pageIndex, pageSize);
                if (videoList != null) {

                    DbManager db = DownloadManager2.getDbManager();
                    for (Video video : videoList) {

                        // A download record whose file path matches the video supplies its label
                        // and icon URL, which replace the queried title and icon.
                        DownloadTask downloadTask = DownloadManager2.findByFilePath(video.getPath(), db);
                        if (downloadTask != null) {

                            video.setTitle(downloadTask.getLabel());
                            video.setIconUrl(downloadTask.getIconUrl());
                        }
                    }
                }
                return videoList;
            }

            protected void onVideosLoaded(List<Video> videos) {
                super.onPostExecute(videos);

                // Runs on the UI thread; hides list_empty and dismisses the loading dialog before
                // updating the list.
                list_empty.setVisibility(View.GONE);
                ptrLayout.c();
                listViewFinal.f();
                loadingDialog.dismiss();
                // Page 0, meaning the first load or a refresh, replaces the list; later pages
                // append to it.
                if (pageIndex == 0) {
                    adapter.clearVideos();
                }
                adapter.addVideos(videos);
                // The empty view depends on the whole list, not only on this page.
                if (adapter.getCount() == 0) {
                    listEmpty.setVisibility(View.VISIBLE);
                } else {
                    listEmpty.setVisibility(View.GONE);
                }

                // A short or null page ends paging: with pageSize 12, a page of 5 turns load-more
                // off, while a full page of 12 keeps it on.
                if (videos == null || videos.size() < pageSize) {
                    listViewFinal.setNoLoadMoreHideView(true);
                    listViewFinal.setHasLoadMore(false);
                } else {
                    listViewFinal.setHasLoadMore(true);
                }

                // Advances even for a null or empty page.
                pageIndex++;
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the storage request from loadVideos. All-zero results mean every permission is
        // PERMISSION_GRANTED (0), so loading is retried.
        if (requestCode == 1) {
            if (ArrayUtils.isAllZero(grantResults)) {

                loadVideos();
            } else {
                // On refusal no load will dismiss the dialog, so it is closed here and the empty
                // view is shown instead.
                if (loadingDialog != null) {

                    loadingDialog.dismiss();
                }
                listEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    public long getCacheTotalSize() {
        // Measures the whole filesystem holding the cache directory, not the cache contents: block
        // size times block count, multiplied as long, e.g. 4096 * 1,000,000 = 4,096,000,000 bytes,
        // beyond the int range.
        StatFs statFs = new StatFs(getCacheDir().getAbsolutePath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        //计算缓存大小
        long cacheSize = blockSize * blockCount;
        return cacheSize;
    }

    public long getFreeDataSize() {
        //获取剩余大小
        StatFs freeStatFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = freeStatFs.getBlockSize();
        long freeBlocks = freeStatFs.getAvailableBlocks();
        long freeSize = blockSize * freeBlocks;
        return freeSize;
    }

    private void showPopup() {

        // Built and shown on first use, then kept and shown again on later calls.
        if (popupFragment == null) {
            View view = View.inflate(this, R.layout.pop_select_localvideo, null);
            popupFragment = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(view)
                    .setClickedIds(new int[]{R.id.tv_movie_type, R.id.tv_2d, R.id.tv_3d, R.id.tv_360imax, R.id.tv_360vr_v, R.id.tv_360vr_h,
                            R.id.tvCancel})
                    .setClickListener(new PopupFragment.OnPopupClickListener() {
                        @Override
                        public void onClick(View button) {
                            if (selectedVideo == null) {
                                return;
                            }
                            switch (button.getId()) {

                                // Opens a web page describing the formats, with request code 0.
                                case R.id.tv_movie_type:

                                    Intent intentInvite = new Intent();
                                    intentInvite.setClass(MyLocalVideoActivity.this, H5InviteWebActivity.class);
                                    intentInvite.putExtra("com.rentarix.appstore.BRANCH_URL", "http://res.vrapp.example/h5/formatdesc/index.html");
                                    startActivityForResult(intentInvite, 0);

                                    break;

                                // Each button passes a fixed format code, from tv_2d as 1 through
                                // tv_360vr_h as 5, which indexes video_type_sort from 1.
                                case R.id.tv_2d:
                                    startPlayer(1, selectedVideo.getPath(), selectedVideo.getTitle(), selectedVideo.getIconUrl());
                                    break;
                                case R.id.tv_3d:
                                    startPlayer(2, selectedVideo.getPath(), selectedVideo.getTitle(), selectedVideo.getIconUrl());
                                    break;
                                case R.id.tv_360imax:
                                    startPlayer(3, selectedVideo.getPath(), selectedVideo.getTitle(), selectedVideo.getIconUrl());
                                    break;
                                case R.id.tv_360vr_v:
                                    startPlayer(4, selectedVideo.getPath(), selectedVideo.getTitle(), selectedVideo.getIconUrl());
                                    break;
                                case R.id.tv_360vr_h:
                                    startPlayer(5, selectedVideo.getPath(), selectedVideo.getTitle(), selectedVideo.getIconUrl());
                                    break;

                                case R.id.tvCancel:
                                    dismissPopup();
                                    break;
                                default:
                                    return;
                            }
                        }

                    })
                    .show();
        }
        if (popupFragment != null) {

            popupFragment.show();
        }
    }

    private void dismissPopup() {
        // Does nothing when the popup was never built or is already closed.
        if (popupFragment != null && !popupFragment.isDismissed()) {

            popupFragment.dismiss();
        }
    }
}
