/*
 * Lists promotional activities in a RecyclerView and lets a logged-in user claim each one with a
 * form POST. The framework callbacks forward to inflateHolder and bindHolder. bindHolder shows a
 * row as claimed when either the bean's flag or the local claimedIds set says so. Otherwise it
 * wires a click that checks the network and then the login before calling claimActivity. A
 * successful claim records the id in claimedIds and starts UpdateUserInfoService, so rows rebound
 * after scrolling or addActivities keep the claimed look even though the ActBean is never changed.
 * The context must be an Activity, because the login redirect casts it.
 */
package com.rentarix.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ActBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotActivityAdapter extends RecyclerView.Adapter<HotActivityAdapter.HotActivityHolder> {
    private Context context;
    private List<ActBean> activities;
    /**
     * Ids claimed while this adapter instance lives. bindHolder reads it next to act.getIs_get()
     * because a successful claim never updates the bean itself. It is lost when the adapter is
     * rebuilt.
     */
    private final Set<Integer> claimedIds = new HashSet<>();

    @Override
    public void onBindViewHolder(HotActivityHolder holder, int i) {
        bindHolder(holder, i);
    }

    @Override
    public HotActivityHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    // 构造方法
    public HotActivityAdapter(Context context, List<ActBean> activities) {
        this.context = context;
        // The list is kept by reference, and addActivities appends into it. The caller's list
        // therefore grows too and must be mutable.
        this.activities = activities;
    }

    public HotActivityHolder inflateHolder(ViewGroup viewGroup, int position) {
        // Inflating with a null parent means the layout params declared on the item root are not
        // applied.
        return new HotActivityHolder(LayoutInflater.from(context).inflate(R.layout.item_hotact_history, null));
    }

    public void addActivities(List<ActBean> news) {
        // Null or empty batches are ignored and cause no refresh. Any other batch redraws the
        // whole list, not just the appended range.
        if (news != null && news.size() > 0) {
            activities.addAll(news);
            notifyDataSetChanged();
        }
    }

    public void bindHolder(final HotActivityHolder holder, final int position) {
        final ActBean act = activities.get(position);
        holder.title.setText(act.getTitle());
        holder.description.setText(act.getDescription());
        holder.timeText.setText("活动时间：" + act.getStart_time() + "至" + act.getEnd_time());
        // Both branches set the text and clickability explicitly because a recycled holder may
        // still carry the other state from a previous row.
        if (act.getIs_get() || claimedIds.contains(act.getId())) {
            holder.receiveButton.setText("已领取");
            holder.receiveButton.setClickable(false);
        } else {

            holder.receiveButton.setClickable(true);
            holder.receiveButton.setText("立即领取");
            holder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network is checked first, so an offline tap only shows a toast and
                    // neither opens login nor posts.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.show(context.getString(R.string.no_network));
                        return;
                    }

                    if (UserManager.isLoggedIn()) {
                        claimActivity(act.getId(), holder.receiveButton);
                    } else {
                        // A user who is not logged in is sent to LoginActivity for a result with
                        // request code 0. The claim is not resumed after login, so the user must
                        // tap again. A non-Activity context makes this cast throw.
                        ActivityUtils.startForResult((Activity) context, LoginActivity.class, 0);
                    }


                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return (activities == null) ? 0 : activities.size();
    }

    /**
     * Posts user_id and activity_id as form fields. The button passed in is the one held by the
     * holder at tap time, and it is updated when the response arrives.
     */
    private void claimActivity(final int id, final Button button) {
        RequestParams params = ApiUtils.createRequestParams("getchannelactivity");
        params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        params.addFormDataPart("activity_id", id);
        HttpRequest.post("http://api.appstore.example/api//api/v1/activity/getchannelactivity", params, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {
                // Only code 2000 is handled as success. Any other code shows the server message
                // and leaves the button clickable so the user can retry.
                if (response.getCode() == 2000) {
                    ToastUtils.show("领取成功");
                    claimedIds.add(id);
                    button.setText("已领取");
                    button.setClickable(false);
                    // Uses the application context to start the service, so the request does not
                    // depend on the adapter's context.
                    Intent syncIntent = new Intent(AppContext.getInstance(), UpdateUserInfoService.class);
                    AppContext.getInstance().startService(syncIntent);
                } else {
                    ToastUtils.show(response.getMsg());
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // The base callback's own handling runs before the message is shown as a toast.
                super.onErrorCode(errorCode, msg);
                ToastUtils.show(msg);
            }

        });
    }

    /**
     * Looks up the four views once per inflated row, so bindHolder only sets their contents.
     */
    public  static class HotActivityHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        TextView timeText;
        Button receiveButton;

        public HotActivityHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.act_title_tv);
            description = (TextView) view.findViewById(R.id.act_context_tv);
            timeText = (TextView) view.findViewById(R.id.tv_act_time);
            receiveButton = (Button) view.findViewById(R.id.btn_getact);
        }
    }
}
