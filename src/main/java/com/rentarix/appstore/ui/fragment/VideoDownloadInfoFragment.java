/*
 * Shows the title and size of one quality entry of a video, and lets the user tap it to queue it
 * for download. A tap shows a flag and runs an add animation toward a count badge owned by the
 * host activity. Its data comes through a constructor rather than arguments, which the
 * ValidFragment suppression allows. initViews sets the first state, and refresh runs again through
 * a Handler message on resume and on each visibility-hint change. It re-reads the unfinished
 * download count and whether the item is already downloaded.
 */
package com.rentarix.appstore.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.Quabevik_data;
import com.rentarix.appstore.domain.VideoPlayInfoData;
import com.rentarix.appstore.domain.Videos;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.ui.base.OkHttpBaseFragment;
import com.rentarix.appstore.ui.view.FloatLabelHelper;
import com.rentarix.appstore.utils.download.DownloadManager2;

@SuppressLint("ValidFragment")
public class VideoDownloadInfoFragment extends OkHttpBaseFragment {
    private DownloadManager2 downloadManager;
    @BindView(R.id.ll_videodata)
    LinearLayout mLvideodata;
    @BindView(R.id.tv_name)
    TextView mVideoTitle;
    @BindView(R.id.tv_size)
    TextView mVideoSize;
    @BindView(R.id.iv_downloadflag)
    ImageView mDownloadFlag;
    private VideoDetailWithPlayerActivity activity;
    private VideoPlayInfoData playInfo;
    private int index;
    private Quabevik_data selectedQuabevik;
    private boolean isDownloaded;
    /**
     * Badge view owned by the host; refresh writes the unfinished count into it and hides it at
     * zero.
     */
    private TextView countView;
    private RelativeLayout container;
    /**
     * Starting number handed to the add animation; refresh overwrites it with the current
     * unfinished count.
     */
    private int count;
    /**
     * index indexes the quabevik_data list of the first video. count is the number the add
     * animation starts from.
     */
    public VideoDownloadInfoFragment(VideoPlayInfoData playInfo,int index, TextView countView, RelativeLayout container,int count) {
        this.playInfo = playInfo;
        this.index =  index;
        this.countView = countView;
        this.container = container;
        this.count=count;

    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host must be VideoDetailWithPlayerActivity, or this cast throws ClassCastException.
        activity = (VideoDetailWithPlayerActivity) getActivity();
        View view = View.inflate(activity, R.layout.fragment_downloadinfo, null);

        return view;
    }


    @Override
    public void initViews() {
        super.initViews();
        if (playInfo == null) {
            return;
        }
        // The boolean from initFromIntent is taken as whether this item is already downloaded, and
        // it decides whether a tap listener is set.
        isDownloaded = activity.initFromIntent();
        // Only the first video is used, and index must be within its quabevik_data list.
        selectedQuabevik = playInfo.getData().getVideos().get(0).getQuabevik_data().get(index);
        mVideoTitle.setText(playInfo.getData().getVideos().get(0).getTitle());
        // formatFileSize treats the value as bytes and turns it into a readable size string.
        String videoSize = Formatter.formatFileSize(activity, selectedQuabevik.getVideoSize());
        mVideoSize.setText("大小:"+videoSize);
        mDownloadFlag.setVisibility(View.INVISIBLE);

        if (!isDownloaded) {
            mLvideodata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.addToDownloadCache(selectedQuabevik);
                    mDownloadFlag.setVisibility(View.VISIBLE);
                    FloatLabelHelper.showAddAnimation(container, mDownloadFlag, countView, count);
                    // Makes the row unclickable after one tap, so the same entry is not queued
                    // twice from this view.
                    mLvideodata.setClickable(false);
                }
            });
        } else {
            mDownloadFlag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends an empty message; handleMessage ignores its what value and always calls refresh.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(0);
    }
    /**
     * Created when the fragment is, so it is bound to that thread's looper and refresh runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            refresh();
        }
    };

    public void refresh() {
        if (playInfo == null) {
            return;
        }

        downloadManager = DownloadManager2.getInstance();
        // For example, with 3 unfinished downloads the badge shows "3", and a later tap animates
        // starting from 3.
        count = downloadManager.getUnfinishedCount();
        if (count == 0) {
            countView.setVisibility(View.INVISIBLE);
        }
        else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }

        selectedQuabevik = playInfo.getData().getVideos().get(0).getQuabevik_data().get(index);
        isDownloaded = activity.initFromIntent();
        // Clickability is set to match the downloaded state each time, so a row that was
        // downloaded and is not any more can be tapped again.
        if (!isDownloaded) {
            mDownloadFlag.setVisibility(View.INVISIBLE);
            mLvideodata.setClickable(true);

        } else {
            mDownloadFlag.setVisibility(View.VISIBLE);
            mLvideodata.setClickable(false);
        }


        // Sets the listener again on every refresh; setOnClickListener also makes the view
        // clickable, which fits the not-downloaded case it runs in.
        if (!isDownloaded) {
            mLvideodata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.addToDownloadCache(selectedQuabevik);
                    mDownloadFlag.setVisibility(View.VISIBLE);
                    FloatLabelHelper.showAddAnimation(container, mDownloadFlag, countView, count);
                    mLvideodata.setClickable(false);
                }
            });
        } else {
            mDownloadFlag.setVisibility(View.VISIBLE);
        }
    }
}
