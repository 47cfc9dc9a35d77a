/*
 * Fetches the first page of channel activities and may pop up a dialog describing the first one,
 * with a button to claim its reward. showHotActDialog keeps the id of the last activity it acted
 * on in ActivityPrefs' to-show value, and it skips the dialog while the first activity's id equals
 * that stored id. The dialog comes from buildHotActDialog. Its claim button calls
 * receiveActivityReward, which posts the claim and, on success, closes the dialog and starts
 * UpdateUserInfoService.
 */
package com.rentarix.appstore.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ActBean;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.ActHistoryListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.activity.LoginActivity;

public class HotActDialogHelper {
    public static void showHotActDialog(final Context context){


        RequestParams param = ApiUtils.createRequestParams("channelactivitylist");
        // The user id is added only when a user is logged in and present.
        if(UserManager.isLoggedIn() && UserManager.getUser()!=null){
            param.addFormDataPart("user_id",UserManager.getUser().getUser_id());
        }

        // One page of up to 10 items is requested, and only the first item is used.
        param.addFormDataPart("per_page",10);
        param.addFormDataPart("page",1);


        HttpRequest.get("http://api.appstore.example/api//api/v1/activity/channelactivitylist", param, new ApiResponseCallback<ActHistoryListResponse>() {
            @Override
            public void onResponse(ActHistoryListResponse response) {

                if(response.getData().size()>0){

                    // The dialog is built for the first item before the checks, even when it ends
                    // up not being shown.
                    final Dialog actDialog = buildHotActDialog(context,response.getData().get(0));
                    // Both branches act the same way once the stored id differs from the current
                    // one (an empty stored value always differs). They store the new id, then show
                    // the dialog to a logged-out user, or to a logged-in user only when isGet() is
                    // false. The id is stored even when the dialog stays hidden.
                    if(ActivityPrefs.getHotActToShow().equals("")){
                        ActivityPrefs.setHotActToShow(""+response.getData().get(0).getId());
                        if(!UserManager.isLoggedIn()){
                            actDialog.show();
                        }else{
                            if(!response.getData().get(0).isGet()){
                                actDialog.show();
                            }
                        }

                    }else{
                        if(!ActivityPrefs.getHotActToShow().equals(""+response.getData().get(0).getId())){
                            ActivityPrefs.setHotActToShow(""+response.getData().get(0).getId());
                            if(!UserManager.isLoggedIn()){
                                actDialog.show();
                            }else{
                                if(!response.getData().get(0).isGet()){
                                    actDialog.show();
                                }
                            }
                        }

                    }

                }

            }
            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);

            }
        });
    }

    /**
     * Inflates the layout into a transparent-styled Dialog sized to wrap its content, fills in the
     * title, description and start-to-end time, and wires the close and claim buttons; the caller
     * decides whether to show the dialog.
     */
    private static Dialog buildHotActDialog(final Context context, final ActBean bean){
        LayoutInflater inflater = LayoutInflater.from(context);
        final View mDialogView = inflater.inflate(R.layout.dialog_hotact_history, null);
        final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mDialogView);
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        ImageButton closeBtn;
        Button getActBtn;
        TextView titleTv,contentTv,activityTimeTv;
        closeBtn = (ImageButton) mDialogView.findViewById(R.id.cancel_view);
        getActBtn = (Button) mDialogView.findViewById(R.id.btn_getact);
        titleTv = (TextView)mDialogView.findViewById(R.id.act_title_tv);
        contentTv = (TextView)mDialogView.findViewById(R.id.act_context_tv);
        activityTimeTv = (TextView)mDialogView.findViewById(R.id.tv_act_time);

        titleTv.setText(bean.getTitle());
        contentTv.setText(bean.getDescription());
        activityTimeTv.setText("活动时间："+bean.getStart_time()+"至"+bean.getEnd_time());
        // An activity that is already claimed gets a non-clickable button with no listener, so
        // claiming is offered only when getIs_get() is false.
        if(bean.getIs_get()){
            getActBtn.setText("已领取");
            getActBtn.setClickable(false);

        }else{
            getActBtn.setClickable(true);
            getActBtn.setText("立即领取");
            getActBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while offline only shows a toast. A tap while logged out opens
                    // LoginActivity, which requires context to be an Activity because of the cast.
                    if(NetworkUtils.isNetworkAvailable(AppContext.getInstance())){
                        if (UserManager.isLoggedIn()) {

                            receiveActivityReward(dialog,bean.getId());
                        }else{
                            ActivityUtils.startActivity((Activity)context, LoginActivity.class, 0);
                        }
                    }else {
                        ToastUtils.show( AppContext.getInstance().getString(R.string.no_network));
                    }


                }
            });
        }


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;

    }




    /**
     * 领取活动
     */
    private static void receiveActivityReward(final Dialog dialog, int activityId){

        // getUser() is dereferenced directly, so a logged-in user is required; the click handler
        // checks isLoggedIn before calling this.
        RequestParams param = ApiUtils.createRequestParams("getchannelactivity");
        param.addFormDataPart("user_id",UserManager.getUser().getUser_id());
        param.addFormDataPart("activity_id",activityId);

        HttpRequest.post("http://api.appstore.example/api//api/v1/activity/getchannelactivity", param, new ApiResponseCallback<StringResponse>() {
            @Override
            public void onResponse(StringResponse response) {

                // Only code 2000 counts as success; any other code shows the server's message and
                // leaves the dialog open.
                if(response.getCode()==2000){
                    dialog.dismiss();
                    ToastUtils.show( "领取成功");
                    // Starts UpdateUserInfoService through the application context after a
                    // successful claim.
                    Intent i= new Intent(AppContext.getAppContext(),UpdateUserInfoService.class);
                    AppContext.getAppContext().startService(i);

                }else{
                    ToastUtils.show(response.getMsg());
                }
            }
            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                // On an error code, msg is shown as a toast after the base handling.
                ToastUtils.show(msg);

            }
        });
    }

}
