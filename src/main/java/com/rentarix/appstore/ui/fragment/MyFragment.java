/*
 * Drives the account tab hosted by MainActivity: a header showing the current user, and a list of
 * entries that open other screens or copy contact text to the clipboard. createView inflates the
 * layout, the generated binder fills the @BindView fields, and afterViewCreated registers this
 * fragment as the single click listener and starts the first red-dot checks. onClick turns a view
 * id into an Intent and sends users who are not logged in to login for entries that need an
 * account. The static canStartActivity flag allows only one screen launch until refreshUserState
 * re-arms it. onResume and onHiddenChanged re-read the user from UserManager, start
 * UpdateUserInfoService, and issue asynchronous GET requests whose callbacks update red dots, the
 * VIP entry's visibility and the contact text.
 */
package com.rentarix.appstore.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ControlItemBean;
import com.rentarix.appstore.domain.MessageListBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.response.ActHistoryListResponse;
import com.rentarix.appstore.response.ControlItemListResponse;
import com.rentarix.appstore.response.FeedBackHistoryListResponse;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.response.VipTitleResponse;
import com.rentarix.appstore.service.UpdateUserInfoService;
import com.rentarix.appstore.ui.activity.CashingVipActivity;
import com.rentarix.appstore.ui.activity.CollectionActivity;
import com.rentarix.appstore.ui.activity.FeedbackHistoryActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.ui.activity.HotActActivity;
import com.rentarix.appstore.ui.activity.LoginActivity;
import com.rentarix.appstore.ui.activity.MainActivity;
import com.rentarix.appstore.ui.activity.MessageListActivity;
import com.rentarix.appstore.ui.activity.MyLocalVideoActivity;
import com.rentarix.appstore.ui.activity.MyMissionActivity;
import com.rentarix.appstore.ui.activity.MySettingsActivity;
import com.rentarix.appstore.ui.activity.MyVipActivity;
import com.rentarix.appstore.ui.activity.MyWalletActivity;
import com.rentarix.appstore.ui.activity.PayRecordActivity;
import com.rentarix.appstore.ui.activity.PrizesListActivity;
import com.rentarix.appstore.ui.activity.ProfileActivity;
import com.rentarix.appstore.ui.activity.VideoHistoryActivity;
import com.rentarix.appstore.ui.base.BaseQuabevikFragment;
import com.rentarix.appstore.ui.view.StatusBarHelper;
import com.rentarix.appstore.utils.ActivityPrefs;
import com.rentarix.appstore.utils.ActivityUtils;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.NetworkUtils2;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.tools.EventTracker;

import java.util.List;

public class MyFragment extends BaseQuabevikFragment {


	/**
	 * Set in createView by casting getActivity(), so this fragment must be hosted by MainActivity
	 * or that cast throws.
	 */
	private MainActivity mActivity;


	/**
	 * Snapshot of UserManager.getUser(), re-read in initViews, onHiddenChanged and
	 * refreshUserState. loadNotifyRedDot reads the user id from it, so its callers check it for
	 * null first.
	 */
	private User mUser;



    @BindView(R.id.iv_head)
    ImageView mHeadIv;

    @BindView(R.id.iv_head_bg)
    ImageView mHeadBgIv;

    @BindView(R.id.rl_level)
    RelativeLayout mLevelRl;

    @BindView(R.id.vip_level_icon)
    ImageView mVipLevelIconIv;

    @BindView(R.id.tv_login)
    TextView mNameTv;

    @BindView(R.id.ll_person_page)
    LinearLayout mPersonPage;

    @BindView(R.id.ll_history)
    LinearLayout mHistoryLl;

    @BindView(R.id.ll_mydownload)
    LinearLayout mMyDownloadLl;

    @BindView(R.id.ll_videolocal)
    LinearLayout mVideoLocalLl;

    @BindView(R.id.my_mission)
    LinearLayout mMyMission;

    @BindView(R.id.ll_vip)
    LinearLayout mVipLl;

    @BindView(R.id.ll_my_wallet)
    LinearLayout mWalletLl;

    @BindView(R.id.my_vod_rl)
    LinearLayout mVodLl;

    @BindView(R.id.ll_login)
    LinearLayout mLoginLl;

    @BindView(R.id.ll_vr_repository)
    LinearLayout mVRRepository;

    @BindView(R.id.ll_feedback)
    LinearLayout mFeedbackLl;

    @BindView(R.id.iv_setting)
    ImageView mSettingIv;

    @BindView(R.id.iv_message)
    ImageView mMessageIv;

    @BindView(R.id.ll_rss)
    LinearLayout mRssLL;

    @BindView(R.id.ll_activation_code)
    LinearLayout mActivationLL;

    /**
     * A TextView whose text is the loaded VIP title; tapping it copies part of that text.
     */
    @BindView(R.id.tv_qq)
    TextView mQQLl;

	@BindView(R.id.tv_upload_email)
	TextView mUploadEmail;

    @BindView(R.id.tv_level)
    TextView mLevelTv;

    @BindView(R.id.hot_activity_rl)
    LinearLayout mHotActivity;

    @BindView(R.id.tv_reddot_msg)
    TextView mMsgReddot;

    @BindView(R.id.tv_reddot_mission)
    TextView mMissionReddot;

    @BindView(R.id.tv_reddot_hotact)
    TextView mHotActReddot;

    @BindView(R.id.tv_reddot_feedback)
    TextView mFeedbackReddot;

    @BindView(R.id.my_recommend)
    LinearLayout recommendLayout;

    /**
     * When true, loadControlItems leaves mVipLl as it is instead of applying the "vip" control
     * item.
     */
    private boolean mVipControlDone = false;

    /**
     * Filled by loadVipTitle and keeps its last value if a later load fails. The tv_qq click
     * copies the trimmed text after the first colon: "X: 123" splits into ["X", " 123"] and copies
     * "123", while "a:b:c" copies only "b".
     */
    private String mBottomVipTitle;
    /**
     * Sent as the com.rentarix.appstore.BRANCH_URL extra to H5InviteWebActivity.
     */
    private String mBranchUrl;

    /**
     * Static, so it is shared by every MyFragment instance. onClick clears it after starting a
     * screen, and refreshUserState sets it again. For example, two quick taps on history start
     * VideoHistoryActivity once, and the second tap finds false and does nothing.
     */
    static boolean canStartActivity = true;


	/**
	 * mActivity is assigned here first because afterViewCreated and later code use it to set the
	 * status bar, read preferences and reach the clipboard.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		// Inflated with no parent, so container is not used and the view is not attached here.
		View content = View.inflate(mActivity, R.layout.frag_my, null);
		return content;
	}

    /**
     * Only the user snapshot is taken here; the header itself is filled later by refreshUserState
     * from onResume.
     */
    @Override
    public void initViews() {
        super.initViews();
        mUser = UserManager.getUser();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Precondition: mUser is non-null, which refreshUserState checks before calling. The level row
     * is hidden even for a logged-in user.
     */
    private void showUserInfo() {

		mLevelRl.setVisibility(View.GONE);

		mNameTv.setText(mUser.getNick_name());
		// With no account, the level text keeps whatever it held before, such as the "0" set for
		// the logged-out state.
		if (mUser.getAccount() != null) {
            mLevelTv.setText(String.valueOf(mUser.getAccount().getLevel()));
		}

		// The avatar is shown only on this path; the logged-out branch of refreshUserState hides
		// it again.
		ImageLoaderUtils.displayLogo(mUser.getFace(), mHeadIv);
		mHeadIv.setVisibility(View.VISIBLE);

		updateVipIcon();
	}  
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * Reads the VIP state from UserManager rather than from mUser, so it can differ from the
	 * snapshot.
	 */
	private void updateVipIcon() {
		if (UserManager.isVip()) {
			mVipLevelIconIv.setVisibility(View.VISIBLE);
		} else {
            mVipLevelIconIv.setVisibility(View.GONE);
		}
	}


	/**
	 * Runs after binding, so the view fields used below are non-null.
	 */
	@Override
	protected void afterViewCreated(View v) {
		super.afterViewCreated(v);

		StatusBarHelper.setStatusBarMode(mActivity, false);

		// The "main" page only compares against stored markers and never records them, so showing
		// a dot here does not clear it.
		checkFeedbackRedDot("main");
        checkActivityRedDot("main");

		// One listener serves every entry, and onClick dispatches on the view id. Views not
		// registered here, such as mHeadIv, do not react to taps.
		mHeadBgIv.setOnClickListener(this);
		mNameTv.setOnClickListener(this);
		mPersonPage.setOnClickListener(this);
		mHistoryLl.setOnClickListener(this);
		mMyDownloadLl.setOnClickListener(this);
		mVideoLocalLl.setOnClickListener(this);
		mVRRepository.setOnClickListener(this);
		mVipLl.setOnClickListener(this);
		mFeedbackLl.setOnClickListener(this);
		mSettingIv.setOnClickListener(this);
		mMessageIv.setOnClickListener(this);
		mRssLL.setOnClickListener(this);
		mWalletLl.setOnClickListener(this);
		mVodLl.setOnClickListener(this);
		mLoginLl.setOnClickListener(this);
		mActivationLL.setOnClickListener(this);
        mQQLl.setOnClickListener(this);
		mUploadEmail.setOnClickListener(this);
        mHotActivity.setOnClickListener(this);
        mMyMission.setOnClickListener(this);

        recommendLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// intent stays null for the clipboard entries, for login redirects and for unknown ids, so
		// the launch step at the end does nothing in those cases.
		Intent intent = null;
		switch (v.getId()) {
			// The header background, the name, the login row and the profile row all share one
			// path: the profile screen when logged in, login otherwise.
			case R.id.iv_head_bg:
			case R.id.tv_login:
			case R.id.ll_login:
			case R.id.ll_person_page:
				reportClick("个人信息");
				if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), ProfileActivity.class);
				}else {
					// gotoLogin launches on its own and ignores canStartActivity, so the login
					// screen is never blocked by an earlier tap.
					gotoLogin();
				}
				break;
			case R.id.ll_history:
				reportClick("播放历史");
                intent = new Intent(getActivity(), VideoHistoryActivity.class);
				break;
			case R.id.tv_vip:
			case R.id.ll_vip:
				reportClick("我的VIP");
                intent = new Intent(getActivity(), MyVipActivity.class);
				break;
			case R.id.ll_vr_repository:
				reportClick("我的奖品");
				if (UserManager.isLoggedIn()) {
					intent = new Intent(getActivity(), PrizesListActivity.class);
				} else {
					gotoLogin();
				}
				break;
			case R.id.tv_qq:
				// Nothing is copied until loadVipTitle has produced text containing a colon with
				// something non-blank after it.
				if (!TextUtils.isEmpty(mBottomVipTitle)) {
					if (mBottomVipTitle.split(":").length>1){
                        String qqNumber = mBottomVipTitle.split(":")[1].trim();

                        ClipboardManager clipboard =
                                (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (!TextUtils.isEmpty(qqNumber)) {
                            ClipData clip =
                                    ClipData.newPlainText(null, qqNumber);
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.showToast("QQ号已复制到粘贴板");
                        }
                    }
				}
				break;
			case R.id.tv_upload_email:
				// The email comes from a string resource and is trimmed before copying; no
				// emptiness check is made.
				String emailName = mActivity.getResources().getString(R.string.email_text);
				emailName = emailName.toString().trim();
				ClipboardManager clipboard1 =
						(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip1 = ClipData.newPlainText(null, emailName);
				clipboard1.setPrimaryClip(clip1);
				ToastUtils.showToast("上传邮箱号已复制到粘贴板");

				break;

			case R.id.my_mission:
				reportClick("我的任务");
				if (UserManager.isLoggedIn()) {
					intent = new Intent(getActivity(), MyMissionActivity.class);
				} else {
					gotoLogin();
				}
				break;

			case R.id.iv_setting:
				reportClick("设置模块");
				intent = new Intent(getActivity(), MySettingsActivity.class);
				break;

			case R.id.ll_my_wallet:
				reportClick("我的钱包");
				intent = new Intent(getActivity(), MyWalletActivity.class);
				break;

			case R.id.my_recommend:
				reportClick("推荐有奖");
				if (UserManager.isLoggedIn()) {
					intent = new Intent(getActivity(), H5InviteWebActivity.class);
					// The extra is put even when mBranchUrl is null.
					intent.putExtra("com.rentarix.appstore.BRANCH_URL",mBranchUrl);
				} else {
					gotoLogin();
				}
				break;

			case R.id.my_vod_rl:
				reportClick("我的购买");
				if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), PayRecordActivity.class);
				}else{
					gotoLogin();
				}
				break;

			case R.id.ll_videolocal:
				reportClick("本地视频");
				intent = new Intent(getActivity(), MyLocalVideoActivity.class);
				break;

            case R.id.hot_activity_rl:
                reportClick("热门活动");
                // The "hotact" page makes the check store the newest activity id as seen once the
                // response arrives, so a later "main" check hides the dot for that id.
                checkActivityRedDot("hotact");
                intent = new Intent(getActivity(), HotActActivity.class);
                break;

			case R.id.ll_rss:
                reportClick("我的收藏");
                if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), CollectionActivity.class);
                } else {
                    gotoLogin();
                }
				break;

			case R.id.ll_mydownload:
                // This entry opens MessageListActivity and hides the message dot at once, before
                // the login check, so the dot also disappears for users sent to login.
                reportClick("消息模块");
                mMsgReddot.setVisibility(View.GONE);
                if (UserManager.isLoggedIn()) {
                    intent = new Intent(getActivity(), MessageListActivity.class);
                } else {
                    gotoLogin();
                }
                break;

			case R.id.ll_feedback:
				reportClick("帮助与反馈");
                // The "feedback" page makes the check store the newest reply date, which clears
                // the dot on the next "main" check.
                checkFeedbackRedDot("feedback");
                intent = new Intent(getActivity(), FeedbackHistoryActivity.class);
				break;

			case R.id.ll_activation_code:
                reportClick("激活码兑换");
                intent = new Intent(getActivity(), CashingVipActivity.class);
				break;

			default:
				break;
		}


        // The Intent is discarded when the flag is false; it is not queued for later.
        if (canStartActivity && intent != null) {
            startActivity(intent);
            canStartActivity = false;
        }
	}


    /**
     * Every entry that needs an account calls this. It leaves canStartActivity unchanged.
     */
    private void gotoLogin() {
        ActivityUtils.startForResult(getActivity(), LoginActivity.class, 100);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The service is started on every resume, in addition to the request made from
        // onHiddenChanged.
        AppContext.getInstance().startService(new Intent(AppContext.getInstance(), UpdateUserInfoService.class));
		// Runs before the network checks so that the launch flag and the header are reset even
		// when the device is offline.
		refreshUserState();

        checkFeedbackRedDot("main");
        checkActivityRedDot("main");
        loadControlItems();
        checkMissionRedDot();
		loadVipTitle();
    }


    /**
     * Runs on both hide and show, and every refresh below runs in both cases. Only the status bar
     * mode is limited to becoming visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    	AppContext.getInstance().startService(new Intent(AppContext.getInstance(), UpdateUserInfoService.class));
    	mUser = UserManager.getUser();
        // The stored "time" value is the marker compared with the newest notification's runtime;
        // it defaults to an empty string when the key is missing.
        SharedPreferences pref = mActivity.getSharedPreferences("informationtime", Context.MODE_PRIVATE);
        String lastTime = pref.getString("time", "");
		if (mUser != null) {
			loadNotifyRedDot(lastTime);
		}
        checkFeedbackRedDot("main");
        checkActivityRedDot("main");
        loadControlItems();
		refreshUserState();

        if (!hidden) {
            StatusBarHelper.setStatusBarMode(mActivity, false);
        }
    }

	/**
	 * Resets the launch gate, redraws the header from a fresh user snapshot, then starts the
	 * notification check when a user exists.
	 */
	private void refreshUserState() {
        canStartActivity = true;

		mUser = UserManager.getUser();
		// Both checks are needed because the logged-in flag and the user object come from separate
		// UserManager calls and may disagree.
		if (UserManager.isLoggedIn() && mUser != null) {
			showUserInfo();
		} else {
			// The logged-out state hides the avatar, level row and VIP icon and resets the level
			// text to "0", so nothing from a previous user stays visible.
			mNameTv.setText("登录 / 注册");
			mHeadIv.setVisibility(View.GONE);
            mLevelRl.setVisibility(View.GONE);
			mVipLevelIconIv.setVisibility(View.GONE);
            mLevelTv.setText("0");
		}

        SharedPreferences pref = mActivity.getSharedPreferences("informationtime", Context.MODE_PRIVATE);
        String lastTime = pref.getString("time", "");
		if (mUser != null) {
			loadNotifyRedDot(lastTime);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Asks for one notification per page, page 1, and compares its runtime with lastRunTime. The
	 * dot is shown when they differ and hidden when they match or the list is empty. For example,
	 * stored "A" with newest "B" shows the dot. The caller must ensure mUser is non-null.
	 */
	public void loadNotifyRedDot(final String lastRunTime) {
		RequestParams params = buildRequestParams("listnotifies");
		params.addFormDataPart("user_id", mUser.getUser_id());
		params.addFormDataPart("last_time", "");
		params.addFormDataPart("per_page", 1);
		params.addFormDataPart("page", 1);
		HttpRequest.get("http://api.service.example/api//api/v1/member/notify/listnotifies", params, new ApiResponseCallback<StringResponse>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onResponse(StringResponse response) {

                List<MessageListBean> notifyData;
				try {
                    // A parse error, or a null runtime on the first item, is caught below and
                    // leaves the dot as it was.
                    notifyData = JsonUtils.fromJsonArray(response.getData(), MessageListBean[].class);
					if (notifyData != null && notifyData.size() > 0) {
                        if(!notifyData.get(0).getRuntime().equals(lastRunTime)){
                            mMsgReddot.setVisibility(View.VISIBLE);
                        }else {
                            mMsgReddot.setVisibility(View.GONE);
                        }

					}else{
                        mMsgReddot.setVisibility(View.GONE);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

    /**
     * 点击事件上报
     */
    public void reportClick(String label) {
        // Every menu tap is tracked under the "settingclick" event, with the label sent both as
        // label and as the last argument.
        EventTracker.trackEvent("settingclick", label, "", label);
    }


	public void checkFeedbackRedDot(final String page) {
		// When offline it returns without touching the dot, unlike checkActivityRedDot, which
		// hides its dot in that case.
		if (!NetworkUtils2.isNetworkAvailable()) {
			return;
		}
		final User curUser = UserManager.getUser();

		RequestParams params = buildRequestParams("getfeedbacklistnew");
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", 1);
		// Without a user, empty tel and user_id values are still sent, so the request always has
		// the same form fields.
		if (curUser != null) {
			params.addFormDataPart("tel", curUser.getTel());
			params.addFormDataPart("user_id", curUser.getUser_id());
		}else{
			params.addFormDataPart("user_id", "");
			params.addFormDataPart("tel","");
		}

		HttpRequest.get("http://api.service.example/api//api/v1/member/getfeedbacklistnew", params, new ApiResponseCallback<FeedBackHistoryListResponse>() {
			@Override
			public void onResponse(FeedBackHistoryListResponse response) {

				// The dot depends only on the first item of the result set, and only when that
				// item has a reply. Example: stored date D1 and a newest reply dated D2 shows the
				// dot; after the feedback entry stores D2, the next "main" check hides it.
				if (!response.getData().getResult_set().isEmpty() && response.getData().getResult_set().get(0).isReply()) {
					if (ActivityPrefs.getFeedbackTime() != null) {
                        if (!ActivityPrefs.getFeedbackTime().equals(response.getData().getResult_set().get(0).getDates())) {
                            setFeedbackRedDot(true);
                        }else {
                            setFeedbackRedDot(false);
                        }
					} else {
						setFeedbackRedDot(true);
					}

					if(!page.equals("main")){
                        ActivityPrefs.setFeedbackTime(response.getData().getResult_set().get(0).getDates());
                    }
				} else {
					setFeedbackRedDot(false);
				}
			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
				setFeedbackRedDot(false);
			}
		});
	}

    /**
     * Works like checkFeedbackRedDot but is keyed on the first activity's id, stored as a string,
     * and an item whose is_get is true never shows the dot.
     */
    public void checkActivityRedDot(final String page) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            setHotActRedDot(false);
            return;
        }
        RequestParams params = buildRequestParams("channelactivitylist");
        // user_id is added only for a logged-in user with a user object; otherwise the request
        // goes without it.
        if(UserManager.isLoggedIn() && UserManager.getUser() != null){
            params.addFormDataPart("user_id", UserManager.getUser().getUser_id());
        }
        params.addFormDataPart("per_page", 10);
        params.addFormDataPart("page", 1);
        HttpRequest.get("http://api.service.example/api//api/v1/activity/channelactivitylist", params, new ApiResponseCallback<ActHistoryListResponse>() {
            @Override
            public void onResponse(ActHistoryListResponse response) {
                if (response.getData().size()>0 ) {
                    if(!response.getData().get(0).getIs_get()){
                        if (ActivityPrefs.getHotActId() !=null) {
                            // The id is converted with +"" so that it matches the string form
                            // saved by setHotActId.
                            if (!ActivityPrefs.getHotActId().equals(response.getData().get(0).getId()+"")){
                                setHotActRedDot(true);
                            }else {
                                setHotActRedDot(false);
                            }
                        } else {
                            setHotActRedDot(true);
                        }

                        if(!page.equals("main")){
                            ActivityPrefs.setHotActId(response.getData().get(0).getId()+"");
                        }
                    }else {
                        setHotActRedDot(false);
                    }
                } else {
                    setHotActRedDot(false);
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
                setHotActRedDot(false);
            }
        });
    }

	/**
	 * The null check covers callbacks that arrive after the binder's unbinder has cleared the
	 * field.
	 */
	public void setFeedbackRedDot(boolean flag) {
		if (mFeedbackReddot != null) {
			if (flag) {
				mFeedbackReddot.setVisibility(View.VISIBLE);
			} else {
				mFeedbackReddot.setVisibility(View.GONE);
			}
		}
	}

    public void setHotActRedDot(boolean flag) {
        // The null check covers callbacks that arrive after the unbinder has cleared the field.
        if (mHotActReddot != null) {
            if (flag) {
                mHotActReddot.setVisibility(View.GONE);
            } else {
                mHotActReddot.setVisibility(View.GONE);
            }
        }
    }

	public void checkMissionRedDot() {
		boolean flag = MyMissionActivity.hasSeenToday();
		if (mMissionReddot != null) {
			if (flag) {
				mMissionReddot.setVisibility(View.GONE);
			}
			else {
				mMissionReddot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 加载控件控制列表
	 */
	private void loadControlItems() {
		if (!NetworkUtils2.isNetworkAvailable()) {
			return;
		}

		// The parameters are built through ApiUtils.createRequestParams, unlike the other requests
		// in this class.
		RequestParams params = ApiUtils.createRequestParams("getlist");
		params.addFormDataPart("type", 2);
		HttpRequest.get("http://api.service.example/api//api/v1/function/control/getlist", params, new ApiResponseCallback<ControlItemListResponse>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onResponse(ControlItemListResponse response) {

				List<ControlItemBean> items = response.getData();
				// A null or empty list changes nothing, so mVipLl keeps its current visibility.
				if (items != null && items.size() > 0) {
					for (ControlItemBean item : items) {
						String code = item.getCode();
						// Only the "vip" code affects this screen; every other code is skipped.
						switch (code) {
							case "vip":
								if (!mVipControlDone) {
									applyControlStatus(item, mVipLl);
								}
								break;
							default:
								break;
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
	 * 控件控制
	 */
	private void applyControlStatus(ControlItemBean item, View view) {
		// Only status 1 shows the view; any other value, including 0, hides it.
		if (item.getStatus() == 1) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	private void loadVipTitle() {
		// When offline it returns early, so mBottomVipTitle and the tv_qq text keep their previous
		// values.
		if (!NetworkUtils2.isNetworkAvailable()) {
			return;
		}

		RequestParams params = buildRequestParams("viptitle");
		HttpRequest.get("http://api.service.example/api//api/v1/system/viptitle", params, new ApiResponseCallback<VipTitleResponse>() {
			@Override
			public void onResponse(VipTitleResponse response) {

				// The title and the displayed text are updated together, only when the code check
				// passes and data is present, so the text copied on tap always matches what is
				// shown.
				if (response.getCode()==2000 && response.getData()!=null){
					mBottomVipTitle = response.getData().getBottomVipTitle();
					mQQLl.setText(mBottomVipTitle);
				}

			}

			@Override
			public void onErrorCode(int errorCode, String msg) {
				super.onErrorCode(errorCode, msg);
			}
		});
	}



}
