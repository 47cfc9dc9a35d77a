/*
 * Lists the device's videos from the MediaStore page by page and plays the one the user picks.
 * loadPage checks storage permissions on Android M and later, then queries one page off the main
 * thread. It adds each video's thumbnail path and, when a download record has the same path, that
 * record's label and icon, and appends the page to VideoAdapter. pageIndex is shared state: a
 * refresh resets it to 0, each finished load advances it, and it sets the query offset. Picking a
 * row sends the path and a format code to GeleeVrPlayerActivity, asking the user for a format when
 * the file name yields code 0.
 */
package com.rentarix.appstore.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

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
import com.rentarix.appstore.global.PermissionLists;
import com.rentarix.appstore.ui.activity.GeleeVrPlayerActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.DownloadButton;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ArrayUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadTask;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class MyLocalVideoFragment extends OkHttpBaseFragment {
    /**
     * Set in createView from getActivity() and used as the context for inflating, querying and
     * dialogs.
     */
    private MainActivity activity;
    private VideoAdapter adapter;
    /**
     * Kept in a field so the choice listener can dismiss the dialog after it starts playback.
     */
    private AlertDialog dialog;
    @BindView(R.id.listViewFinal)
    ListViewFinal listViewFinal;

    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;

    @BindView(R.id.list_empty)
    LinearLayout listEmpty;

    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.message_rl)
    RelativeLayout messageRL;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;
    @BindView(R.id.titlebar_title)
    TextView textView;

    /**
     * 当前页
     */
    private int pageIndex = 0;

    /**
     * 页容量
     */
    private int pageSize = 12;

    /**
     * Written by the background query and read, then closed, by readVideosFromCursor; it carries
     * one page of rows between the two calls.
     */
    private Cursor cursor;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to MainActivity; any other host activity throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        View view = View.inflate(activity, R.layout.frag_local, null);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        textView.setText("本地视频");
        searchRl.setVisibility(View.GONE);
        // The empty view stays hidden until a load finishes with no rows or the permission request
        // is refused.
        listEmpty.setVisibility(View.GONE);
        messageRL.setVisibility(View.GONE);
        listViewFinal.setFooterDividersEnabled(false);
        listViewFinal.setNoLoadMoreHideView(true);
        // The adapter starts with its own non-null list, so addVideos and clearVideos always act
        // on it.
        adapter = new VideoAdapter(new ArrayList<Video>());
        listViewFinal.setAdapter(adapter);
        listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = adapter.getVideo(position);
                String moviePath = video.getPath();
                int videoFormat = FileUtils.getFileTypeCode(video.getDisplayName());
                // A code of 0 from FileUtils.getFileTypeCode opens the type dialog instead of
                // playing; any other code goes straight to the player.
                if (videoFormat == 0) {
                    showTypeDialog(video);
                    return;
                }

                startPlayer(videoFormat, moviePath, video.getTitle(), "file://" + video.getPath());
            }
        });

        // setupListeners also starts the first load, so it must run after the adapter is set.
        setupListeners();
    }

    @Override
    protected void afterViewCreated(View fragmentView) {
        super.afterViewCreated(fragmentView);
        // The same status bar fix is applied again in onHiddenChanged whenever the fragment is
        // shown.
        StatusBarHelper.fixStatusBar(activity, status_bar_fix, true);
    }

    /**
     * Makes the same choice as the row click and is used by each row's play button; a null video
     * is skipped.
     */
    private void playVideoAt(int position) {
        Video video = adapter.getVideo(position);
        if (video != null) {
            String moviePath = video.getPath();
            int videoFormat = FileUtils.getFileTypeCode(video.getDisplayName());
            if (videoFormat == 0) {
                showTypeDialog(video);
            } else {
                startPlayer(videoFormat, moviePath, video.getTitle(), "file://" + video.getPath());
            }
        }
    }

    private void showTypeDialog(final Video video) {
        // Offers the entries of R.array.video_type with the first one preselected.
        String[] videoTypeNames = getResources().getStringArray(R.array.video_type);
        dialog = DialogFactory.createSingleChoiceDialog(activity, getString(R.string.mylocal_video_unknow_type), videoTypeNames, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the chosen index and negative values are ignored. The same index also
                // reads video_type_sort, so that array needs an entry for every entry of
                // video_type.
                if (which >= 0) {
                    String []sortName= getResources().getStringArray(R.array.video_type_sort);
                    EventTracker.trackEvent("localplay", video.getTitle(),sortName[which], video.getTitle());
                    // The player format is the index plus 1, so choosing the first entry (0) plays
                    // with format 1 and format 0 is never sent from here.
                    startPlayer(which + 1, video.getPath(), video.getTitle(), "file://" + video.getPath());
                    // MyLocalVideoFragment.this.dialog names the field, because the parameter
                    // called dialog hides it.
                    MyLocalVideoFragment.this.dialog.dismiss();
                }
            }
        }).show();
    }


    /**
     * Sends the values as extras on an explicit intent; videoLocal is always true from this
     * fragment.
     */
    private void startPlayer(int format, String moviePath, String videoTitle, String picPath) {
        Intent intent = new Intent();
        intent.setClass(activity, GeleeVrPlayerActivity.class);
        intent.putExtra("videoLocal", true);
        intent.putExtra("videoFormat", format);
        intent.putExtra("moviePath", moviePath);
        intent.putExtra("videoTitle", videoTitle);
        intent.putExtra("picPath", picPath);
        startActivity(intent);
    }

    /**
     * Registers two ways to load: the refresh listener restarts from page 0, and the load-more
     * listener fetches the page at the current pageIndex. It then loads the first page itself.
     */
    private void setupListeners() {
        ptrLayout.setOnRefreshListener(new cn.finalteam.loadingviewfinal.d() {
            @Override
            public boolean b(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void a(PtrFrameLayout frame) {
                // Resetting pageIndex makes the next onPostExecute clear the list before adding,
                // so a refresh replaces the rows instead of appending them.
                pageIndex = 0;
                loadPage();
            }
        });
        ptrLayout.setLastUpdateTimeRelateObject(this);

        listViewFinal.setOnLoadMoreListener(new cn.finalteam.loadingviewfinal.e() {
            @Override
            public void a() {
                // No reset here, because the previous load already advanced pageIndex and this
                // call asks for the next offset.
                loadPage();
            }
        });

        loadPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        // Reapplies the status bar fix each time the fragment becomes visible again after being
        // hidden.
        if(!hidden){
            StatusBarHelper.fixStatusBar(activity, status_bar_fix, true);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //有相关权限的话，直接显示
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult, which retries
                // loadPage.
                requestPermissions(PermissionLists.storagePermissions, 1);
                return;
            }
        }

        new AsyncTask<Void, Void, List<Video>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<Video> doInBackground(Void... params) {
                // The sort string also carries the paging. With pageIndex 2 and pageSize 12 it
                // reads DATE_TAKEN desc limit 24,12, which gives newest-first rows 25 to 36.
                cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                        null, String.format("%s desc limit %d,%d", MediaStore.Video.Media.DATE_TAKEN, pageIndex * pageSize,
                                pageSize));
                // Turns every row of the cursor into a Video and closes the cursor.
                List<Video> videos = readVideosFromCursor();

                if (videos != null) {
                    // For each video whose path matches a download record, the record's label
                    // replaces the MediaStore title and its icon URL makes the row show that icon.
                    DbManager dbManager = DownloadManager2.getDbManager();
                    for (Video video : videos) {
                        DownloadTask task = DownloadManager2.findByFilePath(video.getPath(), dbManager);
                        if (task != null) {
                            video.setTitle(task.getLabel());
                            video.setIconUrl(task.getIconUrl());
                        }
                    }
                }
                return videos;
            }

            @Override
            protected void onPostExecute(List<Video> videos) {
                super.onPostExecute(videos);
                ptrLayout.c();
                listViewFinal.f();

                // pageIndex still holds the page just loaded, so page 0 means a first load or a
                // refresh, and it replaces the list.
                if (pageIndex == 0) {
                    adapter.clearVideos();
                }

                // addVideos ignores a null page, and the empty view is then decided only by what
                // the adapter already holds.
                adapter.addVideos(videos);
                if (adapter.getCount() == 0) {
                    listEmpty.setVisibility(View.VISIBLE);
                } else {
                    listEmpty.setVisibility(View.GONE);
                }

                // A short page ends paging. With pageSize 12, a page of 7 turns load-more off. A
                // full page of 12 leaves it on even when no rows remain; the next load then
                // returns 0 and turns it off.
                if (null == videos || videos.size() < pageSize) {
                    listViewFinal.setNoLoadMoreHideView(true);
                    listViewFinal.setHasLoadMore(false);
                } else {
                    listViewFinal.setHasLoadMore(true);
                }
                // Advanced only after a load finishes, so the next load-more asks for the
                // following offset.
                pageIndex++;
            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers the request made in loadPage; a refusal leaves the list empty with the
        // empty view shown.
        if (requestCode == 1) {
            // ArrayUtils.isAllZero decides whether all were granted;
            // PackageManager.PERMISSION_GRANTED is 0.
            if (ArrayUtils.isAllZero(grantResults)) {
                loadPage();
            } else {
                listEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Replaced by a new list on each readVideosFromCursor call that has a cursor.
     */
    private List<Video> videoList = null;

    /**
     * 读取video信息
     */
    public List<Video> readVideosFromCursor() {
        // For each row of the page, builds a Video from the MediaStore columns. It then queries
        // the thumbnails table for a stored thumbnail with that video id; videos without one get
        // no thumbnail path.
        if (cursor != null) {
            videoList = new ArrayList<Video>();
            String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // DURATION is read with getInt and widened to long.
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                Video video = new Video(id, title, album, artist, displayName, mimeType, path, size, duration);
                // One extra query per video: a page of 12 rows makes 12 thumbnail queries on the
                // background thread.
                Cursor thumbCursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{video.getId() + ""}, null);
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    String thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    video.setThumbnailPath(thumbPath);
                }
                // The thumbnail cursor is closed whether or not it had a row.
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
                videoList.add(video);
            }

            // Closing here means each page cursor is read exactly once.
            cursor.close();
        }
        return videoList;
    }

    /**
     * Keeps rows in the list given to its constructor and changes that list in place. Each change
     * calls notifyDataSetChanged so the list view redraws.
     */
    class VideoAdapter extends BaseAdapter {
        List<Video> videos;
        /**
         * One set of options shared by all rows. RGB_565 uses 2 bytes per pixel against 4 for
         * ARGB_8888. The same plain color stands in while loading, for an empty URI and on
         * failure, and images are cached in memory and on disk.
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

        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }


        public VideoAdapter(List<Video> videos) {
            this.videos = videos;
        }

        public void addVideos(List<Video> videos) {
            // A null page leaves the list unchanged.
            if (this.videos == null ||
                    videos == null) {
                return;
            }

            this.videos.addAll(videos);
            this.notifyDataSetChanged();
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
         * No bounds check, so position must be below getCount().
         */
        public Video getVideo(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_video_local, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Video video = getVideo(position);
            Logger2.logError(video.toString());

            String iconUrl = video.getIconUrl();
            // A download icon URL takes priority. Otherwise the row asks ImageLoader to load the
            // video file itself.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().displayImage(iconUrl, holder.ivPic, displayOptions);
            } else {
                String url = "file://" + video.getPath();
                // The URL tag is what ThumbnailLoadingListener compares in showBitmap. A reused
                // row gets a new tag, so a late result for its old video is not shown.
                holder.ivPic.setTag(url);
                ImageLoader.getInstance().displayImage(url, holder.ivPic, displayOptions, new ThumbnailLoadingListener(video, holder.ivPic, url, displayOptions));
            }

            holder.tvName.setText(video.getTitle());

            // Formats the byte count with the system's size units for the current context.
            String formatSize = Formatter.formatFileSize(MyLocalVideoFragment.this.getContext(), video.getSize());
            holder.tvSize.setText(formatSize);


            // A new listener on each bind captures this row's current position, so a recycled row
            // plays the video it now shows.
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideoAt(position);
                }

            });

            return convertView;
        }
    }

    /**
     * Created once per inflated row; ButterKnife.bind fills the four fields through
     * MyLocalVideoFragment$ViewHolder$$ViewBinder.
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

    /**
     * Used when a row loads its video file URL. On success it shows the decoded image. On failure
     * it draws a micro frame from the video, stores it in ImageLoader's memory and disk caches
     * under that URL, and shows it.
     */
    static class ThumbnailLoadingListener implements ImageLoadingListener {
        private Video video;
        /**
         * A weak reference, so a pending thumbnail task does not keep a discarded row's ImageView
         * alive.
         */
        private WeakReference<ImageView> imageViewRef;
        private String url;
        private DisplayImageOptions options;

        public ThumbnailLoadingListener(Video video, ImageView imageView, String url, DisplayImageOptions options) {
            this.video = video;
            this.imageViewRef = new WeakReference<>(imageView);
            this.url = url;
            this.options = options;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        @SuppressLint("StaticFieldLeak")
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            new AsyncTask<Void, Void, Bitmap>(){
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // createVideoThumbnail can return null when no frame can be read; showBitmap
                    // then skips setting the image.
                    Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(video.getPath(),
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                    ImageView imageView = imageViewRef.get();
                    try {
                        if(imageView!=null){
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            // The memory key has to match the one ImageLoader derives when it
                            // displays url in this view. It is built from the view's target size,
                            // with 300 by 300 as the fallback.
                            ImageSize imageSize =  ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), new ImageSize(300, 300));
                            String memoryCacheKey = MemoryCacheUtils.generateKey(url, imageSize);
                            imageLoader.getMemoryCache().put(memoryCacheKey, thumbnail);
                        }

                        // Saving under url on disk lets later displays of the same file find the
                        // frame in the cache.
                        ImageLoader.getInstance().getDiskCache().save(url, thumbnail);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    return thumbnail;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // onPostExecute runs on the main thread, so showBitmap can touch the view
                    // here.
                    showBitmap(bitmap);
                }
            }.execute();

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            try {
                showBitmap(loadedImage);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Sets the bitmap only if the ImageView still exists and still carries this listener's url
         * as its tag, so a row reused for another video keeps its new image.
         */
        private void showBitmap(Bitmap bitmap){
            ImageView imageView = imageViewRef.get();
            if(imageView!=null){
                if(bitmap!=null&& !bitmap.isRecycled()){
                    Object tag = imageView.getTag();
                    if(url.equals(tag)){
                        imageView.setImageBitmap(bitmap);
                    }
                }else {
                    Logger2.logError("cacheAndDisplayImg bitmap.isRecycled()");
                }

                // Then asks ImageLoader to show url again without a listener; after the cache
                // writes above, this load can find the stored frame.
                if(url.equals(imageView.getTag())){
                    ImageLoader.getInstance().displayImage(url, imageView, options);
                }
            }
        }


        @Override
        public void onLoadingCancelled(String imageUri, View view) {}


    }


}
