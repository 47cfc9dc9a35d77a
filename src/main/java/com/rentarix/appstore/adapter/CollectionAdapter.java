/*
 * Adapter for the user's collection list shown in a swipe-to-reveal list: each row shows a
 * program's title, icon and a format tag, and its delete button removes the row at once and then
 * asks the server to delete the entry. The adapter edits the caller's list in place and toggles
 * the supplied empty-state layout when the last row goes.
 */
package com.rentarix.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.CollectionBean;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.CollectionListResponse;
import com.rentarix.appstore.ui.view.LeftSlipListView;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<CollectionBean.ResultSetBean> collections;
    private LeftSlipListView listView;
    private LinearLayout layoutEmpty;

    public CollectionAdapter(Context context, List<CollectionBean.ResultSetBean> collections,
                             LeftSlipListView listView, LinearLayout layoutEmpty) {
        this.context = context;
        this.collections = collections;
        this.listView = listView;
        this.layoutEmpty = layoutEmpty;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the collection entry; callers needing the entry must
        // read the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder = null;
        final CollectionBean.ResultSetBean collection = collections.get(position);
        // A new row inflates leftslip_item and caches its six views in a holder stored as the
        // view's tag; a recycled row reads the holder back.
        if (convertView == null) {
            holder = new CollectionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.leftslip_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.icon = (ImageView) convertView.findViewById(R.id.soft_down_img);
            holder.imaxTag = (TextView) convertView.findViewById(R.id.tv_tag_imax);
            holder.vrTag = (TextView) convertView.findViewById(R.id.tv_tag_vr);
            holder.tag3d = (TextView) convertView.findViewById(R.id.tv_tag_3d);
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }
        holder.titleView.setText(collection.getProgram().getTitle());
        // A fresh listener is set on each bind so the delete uses this row's rel_id and position
        // rather than those of the row the view last showed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollection(collection.getRel_id(), position);
            }
        });
        ImageLoaderUtils.displayFadeInGray(collection.getProgram().getIcon(), holder.icon);
        int videoType = collection.getProgram().getVideo_format();
        // Picks which tags show from video_format: 1 shows only the iMax tag, 2 only 3D, 3 only
        // VR, and 4 or 5 show both VR and 3D; any other value leaves the tags as the recycled view
        // last had them.
        switch (videoType) {
            case 1:// iMax
                holder.tag3d.setVisibility(View.GONE);
                holder.vrTag.setVisibility(View.GONE);
                holder.imaxTag.setVisibility(View.VISIBLE);
                break;
            case 2://3D
                holder.imaxTag.setVisibility(View.GONE);
                holder.vrTag.setVisibility(View.GONE);
                holder.tag3d.setVisibility(View.VISIBLE);
                break;
            case 3://VR
                holder.imaxTag.setVisibility(View.GONE);
                holder.tag3d.setVisibility(View.GONE);
                holder.vrTag.setVisibility(View.VISIBLE);
                break;
            case 4://VR & 3D
            case 5://VR & 3D
                holder.imaxTag.setVisibility(View.GONE);
                holder.tag3d.setVisibility(View.VISIBLE);
                holder.vrTag.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    private void deleteCollection(final int relId, final int position) {
        // Both checks come before any change, so with no network or no logged-in user the row
        // stays and only a toast appears.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.show(context.getString(R.string.common_no_network));
            return;
        }

        if (!UserManager.isLoggedIn()) {
            ToastUtils.show("用户未登录");
            return;
        }

        // The row is removed locally before the request is sent, and neither callback below puts
        // it back.
        collections.remove(position);
        // Closes the list's opened swipe menu before the list is redrawn.
        listView.closeMenu();

        // Shows the empty layout once the last entry is gone, e.g. deleting the only item sets it
        // VISIBLE.
        if (collections.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        notifyDataSetChanged();

        RequestParams params = ApiUtils.createRequestParams("deletecollection");
        // Relies on the login check above for getCurrentUser() to have a user.
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("rel_id", relId);
        params.addFormDataPart("type", 2);

        HttpRequest.post("http://api.service.example/api//api/v1/member/collection/deletecollection", params,
                new ApiResponseCallback<CollectionListResponse>() {
                    @Override
                    public void onErrorCode(int code, String msg) {
                        super.onErrorCode(code, msg);
                    }

                    @Override
                    public void onResponse(CollectionListResponse res) {
                    }
                });
    }

    class CollectionViewHolder {
        TextView titleView;
        ImageView deleteButton;
        ImageView icon;
        TextView imaxTag;
        TextView vrTag;
        TextView tag3d;
    }
}
