/*
 * Shows a list of ProgramSetBean entries in a RecyclerViewFinal grid, with an optional header view
 * at adapter position 0. When a header is set, every adapter position is one ahead of its index in
 * items, and getItemCount, getItemViewType and getDataPosition all apply that shift. Tapping an
 * item opens VideoDetailWithPlayerActivity. The play button instead fetches play info from the
 * server and, depending on program type, login state and the returned addresses, either sends the
 * user to login or resolves a play URL (sometimes on a worker thread through VPlay) and then opens
 * the same detail activity. gridType chooses the item layout, the poster image and how the format
 * tags are shown.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.PlayAddress;
import com.rentarix.appstore.domain.ProgramSetBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.VideoDetailWithPlayerActivity;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.List;

/**
 * Description:   影片结果适配器
 */
public class VideoResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When set, this occupies adapter position 0 and is never backed by an entry in items.
     */
    private View headerView = null;

    @BindView(R.id.gv_video)
    RecyclerViewFinal gv_video;

    /**
     * The list passed in is kept as given, and getItemCount reads its size on every call.
     */
    private List<ProgramSetBean> items;
    /**
     * Written by handlePlayAddress, and from its worker thread in the VPlay path, so it only ever
     * holds the most recent URL.
     */
    private String playUrl;

    /**
     * When true, each item tap also sends an "allplayvideo" tracking event with the bean's id and
     * title.
     */
    private boolean allPlayVideo = false;

    /**
     * 0 selects item_videoresult with three separate format tags. Any other value selects
     * item_videoalllook_result, where the tags sit in the llVideoTag row. Only 1 also switches the
     * poster to the rounded horizontal icon.
     */
    private int gridType = 0;

    private Activity activity;
    private LayoutInflater inflater;

    public VideoResultAdapter(Activity activity, List<ProgramSetBean> gvItems, RecyclerViewFinal gv_video, int gridType) {
        this.inflater = LayoutInflater.from(activity);
        this.items = gvItems;
        this.gv_video = gv_video;
        this.activity = activity;
        this.gridType = gridType;
        // The click listener is attached once, here, to the RecyclerView itself rather than to
        // each holder.
        this.gv_video.setOnItemClickListener(new cn.finalteam.loadingviewfinal.a_2.a_3() {
            @Override
            public void a(RecyclerView.ViewHolder vh, int position) {

                // header view, no do
                try {
                    // Type 0 occurs only when a header is set and the position is 0, so taps on
                    // the header do nothing.
                    if (getItemViewType(position) == 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The index comes from the holder's layout position, not from the position
                // argument, and the header offset is removed.
                final ProgramSetBean bean = items.get(getDataPosition(vh));

                if (allPlayVideo) {
                    EventTracker.trackEvent("allplayvideo", String.valueOf(bean.getId()), "", bean.getTitle());
                }

                Intent intent = new Intent();
                intent.setClass(activity, VideoDetailWithPlayerActivity.class);
                intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Reports one insertion at position 0 so the RecyclerView shifts the existing rows down. For
     * example, with 5 items the count goes from 5 to 6.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the header, 1 for a data row and 2 for any position outside the count. For
        // example, with a header and 3 items the count is 4: position 0 gives 0, positions 1 to 3
        // give 1, and position 4 gives 2.
        if (headerView == null) {
            return (position >= 0 && position < getItemCount()) ? 1 : 2;
        } else {
            if (position == 0) {
                return 0;
            } else if (position > 0 && position < getItemCount()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because createItemHolder returns an ItemHolder for every view
        // type.
        bindItem((ItemHolder) holder, position);
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {

        // The header is wrapped in an ItemHolder too. Its child lookups may find nothing, but
        // bindItem returns before it touches any of them for type 0.
        if (headerView != null && viewType == 0) {
            return new ItemHolder(headerView);
        }

        ItemHolder itemHolder;
        if (gridType == 0) {
            itemHolder = new ItemHolder(inflater.inflate(R.layout.item_videoresult, parent, false));
        } else {
            itemHolder = new ItemHolder(inflater.inflate(R.layout.item_videoalllook_result, parent, false));
        }
        return itemHolder;
    }

    public void bindItem(ItemHolder itemHolder, int position) {

        if (getItemViewType(position) == 0) {
            return;
        }

        final ProgramSetBean bean = items.get(getDataPosition(itemHolder));

        itemHolder.title.setText(bean.getTitle());
        // The description is shown after the R.string.profile text.
        itemHolder.describe.setText(activity.getResources().getString(R.string.profile) + bean.getDescription());

        // gridType 1 loads the horizontal icon with corners rounded to 24. Every other value loads
        // the plain icon.
        if (gridType == 1) {
            ImageLoaderUtils.displayWithCorner(bean.getIcon_h(), itemHolder.poster, 24);
        } else {
            ImageLoader.getInstance().displayImage(bean.getIcon(), itemHolder.poster);
        }

        // play button
        itemHolder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlayInfo(bean.getId(), bean);
            }
        });

        // pay type
        if (bean.getPay_type() == 2) {
            itemHolder.vrTag.setImageResource(R.drawable.movie_pay_bg);
        } else if (bean.getPay_type() == 3) {
            itemHolder.vrTag.setImageResource(R.drawable.movie_vip_bg);
        } else if (bean.getPay_type() == 4) {
            itemHolder.vrTag.setImageResource(R.drawable.movie_allpay_bg);
        } else if (bean.getPay_type() == 5) {
            itemHolder.vrTag.setImageResource(R.drawable.movie_adiscount_bg);
        } else {
            itemHolder.vrTag.setImageResource(R.drawable.tra_icon);
        }

        // play format
        if (gridType == 0) {
            switch (bean.getVideo_format()) {
                case 1:
                    itemHolder.tvTag3d.setVisibility(View.GONE);
                    itemHolder.tvTagVr.setVisibility(View.GONE);
                    itemHolder.tvTagImax.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    itemHolder.tvTagImax.setVisibility(View.GONE);
                    itemHolder.tvTagVr.setVisibility(View.GONE);
                    itemHolder.tvTag3d.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    itemHolder.tvTagImax.setVisibility(View.GONE);
                    itemHolder.tvTag3d.setVisibility(View.GONE);
                    itemHolder.tvTagVr.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    itemHolder.tvTagImax.setVisibility(View.GONE);
                    itemHolder.tvTag3d.setVisibility(View.VISIBLE);
                    itemHolder.tvTagVr.setVisibility(View.VISIBLE);
                    break;
                default:
                    itemHolder.tvTagImax.setVisibility(View.GONE);
                    itemHolder.tvTag3d.setVisibility(View.GONE);
                    itemHolder.tvTagVr.setVisibility(View.GONE);
            }
        } else {
            switch (bean.getVideo_format()) {
                case 1:
                    // Hiding the whole row is enough here. The inner 3D and VR tags keep their old
                    // state but cannot be seen.
                    itemHolder.llVideoTag.setVisibility(View.GONE);
                    break;
                case 2:
                    itemHolder.llVideoTag.setVisibility(View.VISIBLE);
                    itemHolder.tvTag3d.setVisibility(View.VISIBLE);
                    itemHolder.tvTagVr.setVisibility(View.GONE);
                    break;
                case 3:
                    itemHolder.llVideoTag.setVisibility(View.VISIBLE);
                    itemHolder.tvTag3d.setVisibility(View.GONE);
                    itemHolder.tvTagVr.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    itemHolder.llVideoTag.setVisibility(View.VISIBLE);
                    itemHolder.tvTag3d.setVisibility(View.VISIBLE);
                    itemHolder.tvTagVr.setVisibility(View.VISIBLE);
                    break;
                default:
                    itemHolder.llVideoTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a GET request for "getplayinfolist" with the video id. The user_id is sent as an empty
     * string when no user is stored.
     */
    private void requestPlayInfo(final int videoId, final ProgramSetBean bean) {
        RequestParams params = ApiUtils.createRequestParams("getplayinfolist");
        User user = UserManager.getUser();
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }
        params.addFormDataPart("id", videoId);
        String url = "http://api.videoshop.example/api//api/v1/content/getplayinfolist";
        HttpRequest.get(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object o) {
                // The whole response body is parsed into a PlayAddress before the branch below.
                PlayAddress address = JsonUtils.fromJson2(o.toString(), PlayAddress.class);
                // Program type 1 needs a logged-in user: without one the login screen opens, and
                // with one the addresses go to handlePlayAddress. Other types open the detail
                // screen only when quabevik_data has at least one entry, and otherwise do nothing.
                if (bean.getProgram_type() == 1) {
                    if (!UserManager.isLoggedIn()) {
                        ActivityUtils.startActivity(activity, LoginActivity.class);
                    } else {
                        handlePlayAddress(address, bean);
                    }
                } else {
                    if (address.getQuabevik_data() != null && address.getQuabevik_data().size() > 0) {
                        // 支持gevek，跳转到播放页面进行播放
                        Intent intent = new Intent();
                        intent.setClass(activity, VideoDetailWithPlayerActivity.class);
                        intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request shows nothing beyond what the base callback does.
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Converts a holder's layout position to an index in items. For example, with a header, layout
     * position 3 gives index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? items.size() : items.size() + 1;
    }

    /**
     * Looks up every child view once, by id. Fields whose id is missing from the inflated layout
     * stay null. tvTagImax is only used when gridType is 0, and llVideoTag only for other grid
     * types.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        TextView describe;
        Button playBtn;
        ImageView vrTag;
        LinearLayout llVideoTag;
        TextView tvTagImax;
        TextView tvTagVr;
        TextView tvTag3d;

        public ItemHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.poster);
            title = (TextView) itemView.findViewById(R.id.title);
            describe = (TextView) itemView.findViewById(R.id.describe);
            playBtn = (Button) itemView.findViewById(R.id.play_btn);
            vrTag = (ImageView) itemView.findViewById(R.id.vrTag);
            llVideoTag = (LinearLayout) itemView.findViewById(R.id.ll_video_tag);
            tvTagImax = (TextView) itemView.findViewById(R.id.tv_tag_imax);
            tvTagVr = (TextView) itemView.findViewById(R.id.tv_tag_vr);
            tvTag3d = (TextView) itemView.findViewById(R.id.tv_tag_3d);
        }
    }

    private void handlePlayAddress(final PlayAddress address, final ProgramSetBean bean) {
        // A null uppl_data stops the play here, even when quabevik_data holds a URL, because this
        // check runs first.
        if (address.getUppl_data() == null) {
            ToastUtils.show("\u62b1\u6b49\uff0c\u83b7\u53d6\u64ad\u653e\u4fe1\u606f\u5931\u8d25\uff0c\u7535\u5f71\u65e0\u6cd5\u64ad\u653e");
            return;
        }

        // The first quabevik_data entry takes priority. If its URL is null, the method returns
        // without a message.
        if (address.getQuabevik_data() != null && address.getQuabevik_data().size() > 0 && address.getQuabevik_data().get(0) != null) {
            // gevek播放
            // 播放地址
            playUrl = address.getQuabevik_data().get(0).getUrl();
            if (playUrl != null) {
                startPlayerWithUrl(playUrl, address, bean);
            }
            return;
        }

        if (address.getUppl_data().size() == 0) {
            ToastUtils.show("\u62b1\u6b49\uff0c\u83b7\u53d6\u64ad\u653e\u4fe1\u606f\u5931\u8d25\uff0c\u7535\u5f71\u65e0\u6cd5\u64ad\u653e");
            return;
        }

        // 在子线程中获取播放地址
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only the first uppl_data entry is used. Its mid, fid and mtype feed both VPlay
                // calls.
                String mid = address.getUppl_data().get(0).getMid();
                String fid = address.getUppl_data().get(0).getFid();
                String mtype = address.getUppl_data().get(0).getMtype();
                // 获取播放信息
                PlayInfo playInfo = VPlay.GetInstance().getPlayInfo(mid, fid, "1", mtype);
                String pid = playInfo.getCurrentProduct().getPid();
                // The URL lookup uses the product id and type from the play info, plus fixed
                // arguments passed on as they are.
                playUrl = VPlay.GetInstance().getPlayUrl(mid, "1", fid, pid, playInfo.getCurrentProduct().getPtype(),
                        "c3BpZD0yMDEyMDYyOSZ2b3NwX2tleWlkPTAmaXMzZD0wJnJhdGU9MjUwMCZzdGltZT0wJmV0aW1lPTAmZXh0PW9pZDo4MTcsZWlkOjEwMDg5NSxjb2RlOjEyMjEyJm1lZGl1bXR5cGU9bTN1OCZtdHlwZT0xMyZQcmV2aWV3PTYwMCZpc3AycD0wJmltZ3BhY2s9");

                if (playUrl != null) {
                    startPlayerWithInfo(playUrl, address, bean, playInfo);
                }
            }
        }.start();
    }

    public void startPlayerWithInfo(String videoPath, final PlayAddress address, ProgramSetBean bean, PlayInfo playInfo) {
        // 判断是否有视频地址信息
        if (TextUtils.isEmpty(videoPath) || bean == null || address == null) {
            ToastUtils.show("\u62b1\u6b49\uff0c\u83b7\u53d6\u64ad\u653e\u4fe1\u606f\u5931\u8d25\uff0c\u7535\u5f71\u65e0\u6cd5\u64ad\u653e");
            return;
        }
        // 初始化sdk
        VPlay.GetInstance().initSDKInfo(activity, "1.0");
        // 跳转到具体的播放制作页面上
        Intent intent = new Intent();
        /// start detail activity
        intent.setClass(activity, VideoDetailWithPlayerActivity.class);
        // The resolved path only decides whether the screen opens. The intent carries just the
        // video id.
        intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
        activity.startActivity(intent);
    }

    private void startPlayerWithUrl(String videoPath, final PlayAddress address, ProgramSetBean bean) {
        // 判断是否有视频地址信息
        if (TextUtils.isEmpty(videoPath) || address == null) {
            ToastUtils.show("\u62b1\u6b49\uff0c\u83b7\u53d6\u64ad\u653e\u4fe1\u606f\u5931\u8d25\uff0c\u7535\u5f71\u65e0\u6cd5\u64ad\u653e");
            return;
        }
        // 初始化sdk
        VPlay.GetInstance().initSDKInfo(activity, "1.0");
        if (bean != null) {
            // 跳转到具体的播放制作页面上
            Intent intent = new Intent();
            /// start detail activity
            intent.setClass(activity, VideoDetailWithPlayerActivity.class);
            intent.putExtra("com.rentarix.appstore.VIDEO_ID", bean.getId());
            activity.startActivity(intent);
        }
    }

    public void setAllPlayVideo(boolean allPlayVideo) {
        this.allPlayVideo = allPlayVideo;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a GridLayoutManager, the header (type 0) takes 2 spans and every other position takes
        // 1, so in a two-column grid the header fills a whole row. A layout manager set after
        // attaching does not get this lookup.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == 0) ? 2 : 1;
                }
            });
        }
    }
}
