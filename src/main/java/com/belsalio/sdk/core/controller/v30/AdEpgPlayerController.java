/*
 * Runs on-demand EPG playback with ads by fetching ad data, building a handler object for each ad
 * position and driving them from the playback position. onPrepare creates the timer and, when the
 * register has a report URL and ad info, parses the ad data asynchronously; the parse callback
 * builds listeners and time slices, then posts MSG_PARSER_FINISH so the loading ad is shown.
 * onStart schedules a one-second TimerTask that reads the raw player position and posts messages
 * to MyHandler, which switches the isShow* flags and the seek and exit permissions. Positions
 * reported to callers exclude the first mTVCAdAllLength seconds of the stream. onReset clears this
 * state, and the back key runs a priority chain that closes ads or exits.
 */
package com.belsalio.sdk.core.controller.v30;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosExitListener;
import com.belsalio.sdk.core.model.v30.AdPosLoadingListener;
import com.belsalio.sdk.core.model.v30.AdPosPauseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCMiddleListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电视EPG点播UI控制器
 */
public class AdEpgPlayerController extends AdBasePlayerController {

	/**
	 * 广告数据解析完成
	 */
	private final static int MSG_PARSER_FINISH = 2001;

	/**
	 * 前贴片展示中
	 */
	private final static int MSG_TCV_SHOWING = 2002;

	/**
	 * 前贴片展示完成
	 */
	private final static int MSG_TCV_SHOW_END = 2003;

	/**
	 * 视频正片展示中
	 */
	private final static int MSG_MOVIE_SHOW = 2004;

	/**
	 * 中贴片展示中
	 */
	private final static int MSG_TVC_MIDDLE_SHOW = 2005;

	/**
	 * 片中广告展示中
	 */
	private final static int MSG_TVD_SHOWING = 2006;

	/**
	 * 片中广告展示完成
	 */
	private final static int MSG_TVD_SHOW_END = 2007;

	/**
	 * 前贴片，检测播放进度是否变化
	 */
	private final static int MSG_TVD_TIME_PRE  = 2008;

	// handler
	private Handler mHandler;

	// loading	
	private AdPosLoadingListener mAdPosLoadingListener = null;
	// 暂停
	private AdPosPauseListener mAdPosPauseListener = null;
	// 退出
	private AdPosExitListener mAdPosExitListener = null;
	// 前贴片
	private AdPosTVCListener mAdPosTVCListener = null;

	// 中贴片
	private AdPosTVCMiddleListener mAdPosTVCMiddleListener = null;
	// 片中广告
	private AdPosTVDListener mAdPosTVDListener = null;

	/**
	 * 正片与中贴片的时间切片集合
	 */
	private List<Slice> mSlices = new ArrayList<Slice>();

	/**
	 * 拖动后的播放位置（秒）
	 */
	private int onSeekPosition = -1;

	private RelativeLayout relativeLayout;

	private String text;

	private int TextStartTime = -1;

	private int TextLength = 0;

	private boolean isTextView;

	private int status = 0;

	/**
	 * 维护本地video的定时器
	 */
	private Timer mTimer;
	/**
	 * Created in createTimer and scheduled once by onStart(int); mHasStartTimer stops a second
	 * schedule of the same task, which Timer would reject.
	 */
	private TimerTask mTimerTask;
	private boolean mHasStartTimer = false;

	/**
	 * 控制是否播放开机loading广告
	 */
	private boolean isShowLoadingAd = false;
	/**
	 * 控制是否播放片中场景广告
	 */
	private boolean isShowTVD = false;
	/**
	 * 控制是否播放前贴片广告
	 */
	private boolean isShowTVC = false;
	/**
	 * 控制是否播放中贴片广告
	 */
	private boolean isShowTVCMiddle = false;
	/**
	 * 控制是否播放暂停广告
	 */
	private boolean isShowPauseAd = false;
	/**
	 * 控制是否播放退出广告
	 */
	private boolean isShowExitAd = false;

	/**
	 * Pre-roll length in seconds, parsed from the pre-roll position's allLength. It is the offset
	 * between raw-stream time and movie time in slices, seeks and the reported position and
	 * duration.
	 */
	private int mTVCAdAllLength = 0;

	/**
	 * Raw position in whole seconds, written on the timer thread and read by the handler for the
	 * mid-roll countdown.
	 */
	private int mMediaPlayerCurrentPosition;
	/**
	 * Millisecond position captured by the previous timer tick; the handler compares it with the
	 * current position to detect progress.
	 */
	private int mMediaPlayerPrePosition = 0;

	private Context context;

	/**
	 * Code for which branch of onClickKeyBack ran, logged right after the back key is handled.
	 */
	private String mTraceLogTpye = "-1";

	/**
	 * Start position from onStart(int); once the pre-roll ends, playback seeks back to it plus the
	 * pre-roll length.
	 */
	private int mPreviousBreakPoint = 0;

	private List<AdPos> adPosList;

	private ReportManager mReportManager;

	@Override
	public void init(Context context, IAdPlayer player, IAdPlayerUIController listener, AdRegister register) {
		// The handler must exist before parserXml's callback posts MSG_PARSER_FINISH. The
		// no-argument Handler constructor binds it to the looper of the thread that calls init.
		super.init(context, player, listener, register);
		mHandler = new MyHandler(this);

	}

	@Override
	public void onPrepare(String url) {
		Lg.i("AdEpgPlayerController , onPrepare()");
		// The timer must exist before onStart(int) schedules it.
		createTimer();
		context = mAdPlayerUIController.getAdView().getContext();
		// Seeking stays off until the ad flow enables it again, in MSG_MOVIE_SHOW, the pre-roll
		// end or onStart(int).
		mAdPlayerUIController.setCanSeek(false);
		Lg.i("AdEpgPlayerController , onPrepare()-->setCanSeek(false)");
		Lg.d("AdEpgPlayerController , onPrepare() , mAdRegister = " + mAdRegister);
		invokeSuperPrepare(url);
		// Ads are fetched only when both the default report URL and the default ad info are set;
		// otherwise playback runs without ad listeners.
		if (mAdRegister != null && mAdRegister.defaultreporturl != null
				&& mAdRegister.defaultadinf != null) {
			Lg.d("AdEpgPlayerController-->onPrepare-->mAdRegister check ok");
			parserXml(url);
		}
	}

	private void invokeSuperPrepare(String url) {
		Lg.e("AdEpgPlayerController , invokeSuperPrepare()");
		super.onPrepare(url);
	}

	@Override
	public void onStart(int position) {
		Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + position);
		Lg.e("AdEpgPlayerController , onStart(int pos) , position = " + Utils.secondToString(position/1000));
		// With no pre-roll, the movie begins at once. Otherwise onMovieStart waits for the
		// pre-roll's onAdEnd.
		if(mAdPosTVCListener == null) {
			mAdPlayerUIController.onMovieStart();
		}
		super.onStart(position);
		mPreviousBreakPoint = position;
		// mHasStartTimer keeps the first tick at 0 ms with a 1000 ms period for one schedule per
		// session; onReset clears it.
		if(!mHasStartTimer) {
			mTimer.schedule(mTimerTask, 0, 1000);
			mHasStartTimer = true;
		}
		// Before the pre-roll reports onAdStart, the full countdown is shown.
		if(!isShowTVC) {
			if(mAdPosTVCListener != null) {
				mAdPosTVCListener.showCountDownTime(mAdPosTVCListener.getAdAllLength());
			}
		}
		// Resuming at a break point is done here only without a pre-roll; with a pre-roll, the
		// seek happens in its onAdEnd.
		if(mAdPosTVCListener == null) {
			if(position != 0) {
				if(mAdPlayerUIController != null) {
					mAdPlayerUIController.setCanSeek(true);
					mAdPlayerUIController.onSeek(position);
				}
			}
		}

	}

	@Override
	public void onStart() {
		Lg.e("AdEpgPlayerController , onStart():播放器暂停-->重新播放");
		// Resuming from pause hides the pause ad and clears its flag so onPause can show it again.
		if(mAdPosPauseListener != null) {
			mAdPosPauseListener.stop();
			isShowPauseAd = false;
		}
		if(mAdPosExitListener != null) {
			mAdPlayerUIController.setCanExit(false);
		}
		// Restarts the pre-roll countdown that onPause froze.
		if(isShowTVC) {
			mAdPosTVCListener.setTVCPause(false);
		}
		super.onStart();
	}

	@Override
	public void onPause() {
		Lg.e("AdEpgPlayerController , onPause() , isShowTVD = " + isShowTVD
				+ " , isShowTVC = " + isShowTVC
				+ " , isShowTVCMiddle = " + isShowTVCMiddle);
		super.onPause();
		// A pause during the pre-roll freezes its countdown and opens its detail view; a pause
		// during an in-scene ad opens that ad.
		if(isShowTVC) {
			if(mAdPosTVCListener != null) {
				mAdPosTVCListener.setTVCPause(true);
				mAdPosTVCListener.open();
			}
		}
		if(isShowTVD) {
			if(mAdPosTVDListener != null) {
				mAdPosTVDListener.open();
			}
		}
		boolean isTrailerPlaying = isShowTVCMiddle;
		// The pause ad appears only when no loading, in-scene, pre-roll or mid-roll ad is active
		// and it is not already up.
		if(!(isShowLoadingAd || isShowTVD || isShowTVC || isTrailerPlaying || isShowPauseAd)) {
			if(mAdPosPauseListener != null) {
				mAdPosPauseListener.showPauseAd();
				isShowPauseAd = true;
			}
		}
	}

	/**
	 * 重置广告状态、定时器与各广告位监听
	 */
	@Override
	public void onReset() {
		Lg.e("AdEpgPlayerController , onReset()");
		// 维护播放器的本地倒计时
		mHasStartTimer = false;

		isShowLoadingAd = false;
		isShowTVD = false;
		isShowTVC = false;
		isShowTVCMiddle = false;
		isShowPauseAd = false;
		isShowExitAd = false;
		onSeekPosition = -1;

		TextStartTime = -1;
		TextLength = 0;

		status = 0;

		adPosList = null;

		mTVCAdAllLength = 0;
		mMediaPlayerCurrentPosition = 0;

		text = "";
		relativeLayout = null;

		isTextView = false;

		// The timer is cancelled and dropped, so a new onPrepare is needed to create another
		// before the next onStart(int).
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null) {
			mTimerTask.cancel();
		}
		mSlices.clear();
		if(mAdPosPauseListener != null && isShowPauseAd) {
			mAdPosPauseListener.reset();
		}
		if(mAdPosLoadingListener != null) {
			mAdPosLoadingListener.stop();
		}
		if(mAdPosPauseListener != null) {
			mAdPosPauseListener.stop();
		}
		if(mAdPosTVDListener != null) {
			mAdPosTVDListener.stop();
		}
		// mAdPosExitListener is neither stopped nor cleared here, so an exit ad that calls onReset
		// from its own onAdStart keeps its listener.
		if(mAdPosTVCListener != null) {
			mAdPosTVCListener.stop();
		}

		if(mAdPosTVCMiddleListener != null) {
			mAdPosTVCMiddleListener.reset();
		}

		mAdPosLoadingListener = null;
		mAdPosPauseListener = null;
		mAdPosTVCListener = null;
		mAdPosTVCMiddleListener = null;
		mAdPosTVDListener = null;
		// Seeking is enabled again before the base reset.
		mAdPlayerUIController.setCanSeek(true);
		super.onReset();
	}

	@Override
	public void onStop() {
		onStopExit();
	}

	private void onStopExit() {
		super.onStop();
	}

	/**
	 * 设置广告位列表
	 * 
	 * @param list
	 */
	public void setAdPosList(List<AdPos> list) {
		adPosList = list;
	}

	@Override
	public void onSeek(int position) {
		Log.d("ooxx", "AdEpgPlayerController , onSeek() , position = " + position);
		// position is movie time in milliseconds; adding the pre-roll seconds gives raw-stream
		// seconds. For example, a 15 s pre-roll and a seek to 60000 ms give 75.
		onSeekPosition = mTVCAdAllLength + position / 1000;
		// Only with real slices. For example, slices [15,115), mid-roll [115,145) and a seek to
		// 110000 ms give 125, which falls in the mid-roll, so the seek is snapped to 115 and
		// seeking is disabled so that the mid-roll plays.
		if(mSlices.size() > 1) {
			for(Slice slice : mSlices) {
				// 播放的时间落在中贴片上 的时间段上
				if(onSeekPosition >= slice.mStartTime && onSeekPosition < slice.mEndTime) {
					if(slice.mIsTVCMiddle) {
						onSeekPosition = slice.mStartTime;
						Log.d("ooxx", "AdEpgPlayerController ,seek到中贴片 , onSeekPosition = " + onSeekPosition);
						mAdPlayerUIController.setCanSeek(false);
					}
				}
			}
		}
		Log.d("ooxx", "AdEpgPlayerController , onSeek() , onSeekPosition = " + onSeekPosition);
		// The base receives raw-stream milliseconds, here 115000 in the example above.
		super.onSeek(onSeekPosition * 1000);
	}

	@Override
	public int getCurrentPosition() {
		// Subtracts the pre-roll and clamps at 0. With a 15 s pre-roll, a raw 10000 ms reports 0
		// and a raw 20000 ms reports 5000.
		if(mTVCAdAllLength != -1) {
			if((super.getCurrentPosition() - mTVCAdAllLength * 1000) < 0) {
				return 0;
			}
			return super.getCurrentPosition() - mTVCAdAllLength * 1000;
		} 
		return super.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		if(mTVCAdAllLength != -1) {
			// Subtracts the pre-roll from the raw duration, without the clamp used for position.
			return super.getDuration() - mTVCAdAllLength * 1000;
		}
		return super.getDuration();
	}

	/**
	 * 解析存贮广告的xml文件
	 * 
	 * @param url
	 */
	private void parserXml(final String url) {
		Lg.d("AdEpgPlayerController , parserXml():解析点播的广告xml数据");
		if(mAdRegister != null) {
			// The result arrives through onApiCompleted. UI work is handed to mHandler instead of
			// being done in the callback.
			ApiDataParser mApiDataParser = new ApiDataParser();
			mApiDataParser.asynGetApiData(url, new ApiResponseListener<AdInfo>(){
				@Override
				public void onApiCompleted(AdInfo adInfo) {
					Lg.d("AdEpgPlayerController , onApiCompleted()");
					// The placeholder slice is added first; setVADTypeData replaces it when
					// mid-roll data with a source exists.
					mSlices.add(new Slice(-1, -1, false, null));
					if(adInfo != null) {
						if(adInfo.adPostions != null)
							if(adInfo.adPostions.size() > 0) {
								setVADTypeData(adInfo.adPostions);
							}
					}
					// Posted even when adInfo is null or empty; the handler then finds no loading
					// listener and does nothing.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PARSER_FINISH, "解析数据完成"), 0);
				}
			});
		}
	}

	/**
	 * 根据广告位类型创建对应的广告位监听
	 * 
	 * @param list
	 */
	private void setVADTypeData(List<AdPos> list) {
		Lg.d("AdEpgPlayerController , setVADTypeData()");
		// Dispatches on the position id, and most branches build a listener only when the position
		// has media entries. The mid-roll branch reads mTVCAdAllLength, so a pre-roll listed after
		// it is not included in the slice offsets.
		Iterator<AdPos> iterator = list.iterator();
		while(iterator.hasNext()) {
			AdPos bean = iterator.next();
			// 开机loading广告位
			if(VAdType.AD_PLAY_D_LOADING.equals(bean.id)) {
				if(bean.mediaInfoList.size() > 0) {
					mAdPosLoadingListener = new AdPosLoadingListener();
					mAdPosLoadingListener.setData(bean);
					mAdPosLoadingListener.setReportUrl(mAdRegister.defaultreporturl);
					mAdPosLoadingListener.setViewGroup(mAdPlayerUIController.getAdView());
				}
			} else if(VAdType.AD_PLAY_D_TVC_START.equals(bean.id)) {// 前贴片广告位 
				if(bean.mediaInfoList.size() > 0) {
					mAdPosTVCListener = new AdPosTVCListener();
					mAdPosTVCListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
							Lg.d("AdPosTVCListener , 前贴片 , onAdStart()");
							isShowTVC = true;
							mAdPlayerUIController.setCanSeek(false);
							mAdPlayerUIController.setCanExit(false);
						}

						@Override
						public void onAdEnd() {
							Lg.d("AdPosTVCListener , 前贴片 , onAdEnd()");
							isShowTVC = false;
							mAdPlayerUIController.onMovieStart();
							mAdPlayerUIController.setCanSeek(true);
							if(mAdPosTVCListener != null) {
								mAdPosTVCListener.stop();
								mAdPosTVCListener = null;
							}
							// Resumes at the break point from onStart(int), shifted by the
							// pre-roll length.
							if(mPreviousBreakPoint != 0) {
								if(mAdPlayerUIController != null) {
									mAdPlayerUIController.onSeek(mPreviousBreakPoint + mTVCAdAllLength);
								}
							}
						}
					});
					mAdPosTVCListener.setViewGroup(mAdPlayerUIController.getAdView());
					mAdPosTVCListener.setData(bean);
					mAdPosTVCListener.setReportUrl(mAdRegister.defaultreporturl);
					// Integer.parseInt throws NumberFormatException if allLength is not a plain
					// integer.
					mTVCAdAllLength = Integer.parseInt(bean.allLength);
				}
			} else if(VAdType.AD_PLAY_D_TVC_MIDDLE.equals(bean.id)) {// 中贴片广告位
				// 根据中贴片广告位数据的 长度，设置中贴片广告位切片集合
				if(bean.mediaInfoList != null && bean.mediaInfoList.size() > 0) {
					if(!TextUtils.isEmpty(bean.mediaInfoList.get(0).getSource())) {
						mSlices.clear();
						// n mid-rolls give 2n+1 alternating slices: movie, mid-roll, movie and so
						// on. Take a 15 s pre-roll and one mid-roll with starttime 100 and length
						// 30. i=0 gives movie [15,115], i=1 gives mid-roll [115,145], and i=2
						// gives the open movie slice [145,-1].
						int length = bean.mediaInfoList.size() * 2 + 1;
						int startTime = 0;
						int endTime = 0;
						int startType = 0;
						int endType = 0;
						for(int i = 0; i < length; i++) {
							// Even indexes are movie slices. Each one starts where the previous
							// mid-roll ended, its starttime plus its length; an empty starttime or
							// length counts as 0.
							if(i % 2 == 0) {
								if(i == 0) {
									startType = 0;
									endType = 0;
								} else {
									startType = Integer
											.parseInt(TextUtils.isEmpty(bean.mediaInfoList.get(i/2-1).getStarttime()) ? "0" : bean.mediaInfoList.get(i/2-1).getStarttime());
									endType = Integer
											.parseInt(TextUtils.isEmpty(bean.mediaInfoList.get(i/2-1).getLength()) ? "0" : bean.mediaInfoList.get(i/2-1).getLength());
								}
								// The last movie slice has end -1, meaning it is open to the end
								// of the stream.
								if(i == bean.mediaInfoList.size() * 2) {
									startTime = mTVCAdAllLength + startType + endType;
									endTime = -1;
								} else {
									startTime = startType + endType + mTVCAdAllLength;
									endTime = Integer
											.parseInt(TextUtils.isEmpty(bean.mediaInfoList.get(i/2).getStarttime()) ? "0" : bean.mediaInfoList.get(i/2).getStarttime())
											+ mTVCAdAllLength;
								}
								mSlices.add(new Slice(startTime, endTime, false, null));
							} else {
								// Odd indexes are mid-roll slices covering [starttime, starttime +
								// length], shifted by the pre-roll.
								startTime = Integer.parseInt(TextUtils.isEmpty(bean.mediaInfoList.get((i-1)/2).getStarttime()) ? "0"
										: bean.mediaInfoList.get((i-1)/2).getStarttime())
										+ mTVCAdAllLength;
								// 中贴片广告时长
								endTime = Integer
										.parseInt(TextUtils.isEmpty(bean.mediaInfoList.get((i-1)/2).getLength()) ? "0" : bean.mediaInfoList.get((i-1)/2).getLength())
										+ startTime;
								mSlices.add(new Slice(startTime, endTime, true, bean.mediaInfoList.get((i-1)/2)));
							}
						}
					} 
					Lg.e("中贴片切割数据 = " + mSlices.toString());
					// The mid-roll listener is created even when the first source is empty; in
					// that case mSlices keeps only the placeholder.
					mAdPosTVCMiddleListener = new AdPosTVCMiddleListener();
					mAdPosTVCMiddleListener.setViewGroup(mAdPlayerUIController.getAdView());
					mAdPosTVCMiddleListener.setData(bean, mSlices, mTVCAdAllLength);
					mAdPosTVCMiddleListener.setReportUrl(mAdRegister.defaultreporturl);
					mAdPosTVCMiddleListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
							Lg.e("_________________中贴片开始");
						}

						@Override
						public void onAdEnd() {
							Lg.e("_________________中贴片结束");
						}
					});
				}
			} else if(VAdType.AD_PLAY_D_EXIT.equals(bean.id)) { // 退出广告位
				if(bean.mediaInfoList.size() > 0) {
					mAdPosExitListener = new AdPosExitListener();
					mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
							// onReset stops the other ads and clears isShowExitAd, so the flag is
							// set only after the reset.
							onReset();
							isShowExitAd = true;
							mAdPlayerUIController.setCanExit(false);
						}

						@Override
						public void onAdEnd() {
							isShowExitAd = false;
							if(mAdPlayerUIController != null) {
								mAdPlayerUIController.setCanExit(true);
								// When the exit ad finishes, exiting is allowed and the player
								// exits.
								mAdPlayerUIController.onExit();
							}
						}
					});
					mAdPosExitListener.setData(bean);
					mAdPosExitListener.setReportUrl(mAdRegister.defaultreporturl);
					mAdPosExitListener.setViewGroup(mAdPlayerUIController.getAdView());
				}
			} else if(VAdType.AD_PLAY_D_PAUSE.equals(bean.id)) {   // 暂停广告位
				if(bean.mediaInfoList.size() > 0) {
					mAdPosPauseListener = new AdPosPauseListener();
					mAdPosPauseListener.setData(bean);
					mAdPosPauseListener.setReportUrl(mAdRegister.defaultreporturl);
					mAdPosPauseListener.setViewGroup(mAdPlayerUIController.getAdView());
				}
			} else if(VAdType.AD_PLAY_D_TVD.equals(bean.id)) { // 片中广告位
				// An in-scene position whose first media entry has no source gets no listener; its
				// first entry is still reported through ReportManager.
				if(bean.mediaInfoList.size() > 0 && !TextUtils.isEmpty(bean.mediaInfoList.get(0).getSource())) {
					mAdPosTVDListener = new AdPosTVDListener(10);
					mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
							isShowTVD = true;
							Lg.d("AdPosTVCListener , 片中场景广告 , onAdStart()");
						}

						@Override
						public void onAdEnd() {
							isShowTVD = false;
							Lg.d("AdPosTVCListener , 片中场景广告 , onAdEnd()");
						}					
					});
					mAdPosTVDListener.setData(bean);
					mAdPosTVDListener.setReportUrl(mAdRegister.defaultreporturl);
					mAdPosTVDListener.setViewGroup(mAdPlayerUIController.getAdView());
				} else if(bean.mediaInfoList.size() > 0) {
					mReportManager = ReportManager.getInstance();
					mReportManager.report( bean.mediaInfoList.get(0).getReportvalue(), 0, 
							"0", mAdRegister.defaultreporturl, bean.id.substring(0, 2));
				}
			}
		}

		if(mAdPosTVDListener != null) {
			// Applied after the loop, so the pre-roll offset reaches the in-scene ad whatever
			// order the positions come in.
			mAdPosTVDListener.setTime(mTVCAdAllLength);
		}
	}

	/**
	 * 处理返回键与确认键
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		Lg.d("AdEpgPlayerController , onKeyDown() , keyCode = " + keyCode);
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onClickKeyBack();
			Lg.e("AdEpgPlayerController , onClickKeyBack() , traceLogTpye = " + mTraceLogTpye);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The center key opens the in-scene ad first, otherwise the pre-roll; with neither
			// active, it only reaches the base class.
			if(isShowTVD) {
				mAdPosTVDListener.open();
			} else if(isShowTVC) {
				mAdPosTVCListener.open();
			}
			break;
		}
		return super.onKeyDown(keyCode);
	}
	
	/**
	 * 点击退出按钮
	 */
	private void onClickKeyBack() {
		// Checks run in priority order: exit ad showing, loading ad, pre-roll, mid-roll with an
		// in-scene ad, mid-roll alone, pause ad, then the no-main-ad case, and finally a plain
		// exit.
		Lg.e("AdEpgPlayerController , onClickKeyBack()");
		// 退出广告是否显示
		if(isShowExitAd) {
			// While the exit ad shows, back is ignored here and the exit ad's onAdEnd performs the
			// exit.
			mTraceLogTpye = "0";
			return;
		}
		if(isShowLoadingAd) {
			if(mAdPosLoadingListener != null) {
				mTraceLogTpye = "1";
				isShowLoadingAd = false;
				mAdPosLoadingListener.stop();
				isShowLoadingAd = false;
				onStop();
				onReset();
				mAdPlayerUIController.onExit();
				return;
			}
		}
		if(isShowTVC) {
			if(mAdPosTVCListener != null) {
				mTraceLogTpye = "2";
				isShowTVC = false;
				mAdPosTVCListener.stop();
				onStop();
				onReset();
				mAdPlayerUIController.onExit();
				return;
			}
		}
		// During a mid-roll, back first closes only the in-scene ad on top of it.
		if(isShowTVCMiddle && isShowTVD) {
			if(mAdPosTVDListener != null) {
				mTraceLogTpye = "3";
				mAdPosTVDListener.stop();
				isShowTVD = false;
				return;
			}
		}
		if(isShowTVCMiddle && !isShowTVD) {
			isShowTVCMiddle = false;
			// This branch does not set isShowExitAd itself; the exit listener's onAdStart sets it.
			if(!isShowExitAd) {
				if(mAdPosExitListener != null) {
					mTraceLogTpye = "4.1";
					mAdPosExitListener.show();
					return;
				}
			}
			mTraceLogTpye = "4.2";
			// 退出广告
			onStop();
			onReset();
			mAdPlayerUIController.onExit();
			return;
		}
		if(isShowPauseAd) { // 点击退出按钮时，判断暂停广告是否显示
			mTraceLogTpye = "5";
			// 退出广告
			onStop();
			onReset();
			mAdPlayerUIController.onExit();
			return;
		}
		// 未播放loading广告、前贴片广告、中贴片广告、暂停广告
		if(!(isShowLoadingAd || isShowTVC || isShowTVCMiddle || isShowPauseAd)) {
			// In plain movie playback, back first dismisses the in-scene ad, then shows the exit
			// ad once, and only then exits.
			if(isShowTVD) {
				if(mAdPosTVDListener != null) {
					mTraceLogTpye = "6.1";
					isShowTVD = false;
					mAdPosTVDListener.stop();
					return;
				}
			}
			if(!isShowExitAd) {// 如果退出广告还未显示
				if(mAdPosExitListener != null) {
					isShowExitAd = true;
					mTraceLogTpye = "6.2";
					mAdPosExitListener.show();
					return;
				}
			}
		}
		// Reached when no earlier branch returned, such as when no exit ad is configured.
		mTraceLogTpye = "9999";
		onStop();
		onReset();
		mAdPlayerUIController.onExit();
	}


	/**
	 * 创建Timer定时器并绑定任务
	 */
	private void createTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				if(mAdPlayer != null) {
					int mediaPlayerCurrentPosition = mAdPlayer.originalGetCurrentPosition();
					Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer original position = " + mediaPlayerCurrentPosition);
					mMediaPlayerCurrentPosition = mediaPlayerCurrentPosition / 1000;
					Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer position = " + 
							mMediaPlayerCurrentPosition + 
							" , TVC Ad allLength = " + mTVCAdAllLength);
					// The millisecond position is sent with a one-second delay; the handler
					// compares it with the position at that moment to tell whether playback moved.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TVD_TIME_PRE, mediaPlayerCurrentPosition), 1000);

					Message msg;
					// Seconds from 0 up to the pre-roll length count as pre-roll time.
					if(mMediaPlayerCurrentPosition <= mTVCAdAllLength && mMediaPlayerCurrentPosition >= 0) {
						if(mAdPosTVCListener != null) {
							msg = Message.obtain();
							msg.what = MSG_TCV_SHOWING;
							msg.obj = "msg_tcv_showing";
							msg.arg1 = mMediaPlayerCurrentPosition;
							mHandler.sendMessage(msg);
						}
					} else if(mMediaPlayerCurrentPosition > mTVCAdAllLength) {
						// 发送片中广告展示中Message消息
						if(mAdPosTVDListener != null) {
							msg = Message.obtain();
							msg.what = MSG_TVD_SHOWING;
							msg.obj = "msg_tvd_showing";
							msg.arg1 = mMediaPlayerCurrentPosition;
							mHandler.sendMessage(msg);
						}
						// 发送前贴片广告展示完成的Message消息
						if(isShowTVC) {
							if(mAdPosTVCListener != null) {
								msg = Message.obtain();
								msg.what = MSG_TCV_SHOW_END;
								msg.obj = "msg_tcv_show_end";
								msg.arg1 = mMediaPlayerCurrentPosition;
								mHandler.sendMessage(msg);
							}
						}

						// A single slice is the placeholder, so any time after the pre-roll is
						// movie time.
						if(mSlices.size() == 1) {
							msg = Message.obtain();
							msg.what = MSG_MOVIE_SHOW;
							msg.obj = "msg_movie_show";
							msg.arg1 = mMediaPlayerCurrentPosition;
							mHandler.sendMessage(msg);
						} else {
							for(Slice slice : mSlices) {
								// Both ends are inclusive, so at a boundary such as 115 both the
								// movie slice [15,115] and the mid-roll [115,145] match, and the
								// movie message is queued first. For example, 120 falls only in
								// the mid-roll, and 200 falls only in the open slice [145,-1]
								// checked below.
								if(mMediaPlayerCurrentPosition >= slice.mStartTime
										&& mMediaPlayerCurrentPosition <= slice.mEndTime) {
									if(slice.mIsTVCMiddle) {
										// 发送中贴片展示的Message消息
										msg = Message.obtain();
										msg.what = MSG_TVC_MIDDLE_SHOW;
										msg.obj = "msg_tvc_middle_show";
										msg.arg1 = mMediaPlayerCurrentPosition;
										mHandler.sendMessage(msg);
									} else {
										// 前贴片展示完成后的正片
										msg = Message.obtain();
										msg.what = MSG_MOVIE_SHOW;
										msg.obj = "msg_movie_show";
										msg.arg1 = mMediaPlayerCurrentPosition;
										mHandler.sendMessage(msg);
									}
								}
								// The open last slice has end -1, so it is matched here instead of
								// by the range test.
								if(mMediaPlayerCurrentPosition >= slice.mStartTime && slice.mEndTime == -1) {
									if(!slice.mIsTVCMiddle) {
										msg = Message.obtain();
										msg.what = MSG_MOVIE_SHOW;
										msg.obj = "msg_movie_show";
										msg.arg1 = mMediaPlayerCurrentPosition;
										mHandler.sendMessage(msg);
									}
								}
							}
						} 
					}
				}


			}
		};
	}


	/**
	 * 处理广告异步处理，与后续播放关联的异步方法
	 */
	static class MyHandler extends Handler {
		
		/**
		 * A weak reference lets pending messages stop keeping the controller alive; a collected
		 * controller's messages are dropped.
		 */
		WeakReference<AdEpgPlayerController> mWeakReference;
		
		MyHandler(AdEpgPlayerController controller) {
			this.mWeakReference = new WeakReference<>(controller);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AdEpgPlayerController controller = mWeakReference.get();
			if(controller == null) {
				return;
			}
			Lg.i("AdEpgPlayerController , handler what = " + msg.what + " , obj = " + msg.obj);
			switch (msg.what) {
			case MSG_PARSER_FINISH:
				// Exit stays blocked while the loading ad runs. Its end calls onCountComplete in
				// the base class.
				if(controller.mAdPosLoadingListener != null) {
					controller.mAdPlayerUIController.setCanExit(false);

					controller.mAdPosLoadingListener
					.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
							Lg.d("AdPosLoadingListener , onAdStart()");
							controller.isShowLoadingAd = true;
							controller.mIsPlayerLoading = true;
							controller.notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_START));
						}
						@Override
						public void onAdEnd() {
							Lg.d("AdPosLoadingListener-->show()-->onAdEnd():loading广告展示完成");
							controller.isShowLoadingAd = false;
							
							controller.mIsPlayerLoading = false;
							controller.onCountComplete();
						}
					});
					if(controller.mAdPosLoadingListener != null) {
						controller.mAdPosLoadingListener.show();
					}
				}
				break;
			case MSG_TCV_SHOWING:
				break;
			case MSG_MOVIE_SHOW:
				// Leaving a mid-roll sets its countdown to 0 before the flags are cleared; movie
				// time allows seeking but not exit.
				if(controller.isShowTVCMiddle) {
					controller.isShowTVCMiddle = false;
					controller.mAdPosTVCMiddleListener.showCountDownTime(0);
				}
				controller.isShowTVCMiddle = false;
				controller.isShowTVC = false;
				if(controller.mAdPlayerUIController != null) {
					controller.mAdPlayerUIController.setCanExit(false);
					controller.mAdPlayerUIController.setCanSeek(true);
				}

				break;
			case MSG_TVC_MIDDLE_SHOW:
				if(controller.mAdPosTVCMiddleListener != null) {
					controller.isShowTVCMiddle = true;
					controller.mAdPlayerUIController.setCanExit(false);
					controller.mAdPlayerUIController.setCanSeek(false);
					// The countdown receives the raw-stream second so the listener can place it
					// against the slices from setData.
					controller.mAdPosTVCMiddleListener.showCountDownTime(controller.mMediaPlayerCurrentPosition);
				}
				break;
			case MSG_TCV_SHOW_END:
				break;
			case MSG_TVD_SHOWING:
				// The first tick records whether the ad started. Later ticks call start and then
				// notice, and the result of notice decides the flag.
				if(!controller.isShowTVD) {
					if(controller.mAdPosTVDListener != null) {
						if(controller.mAdPlayer != null) {
							controller.isShowTVD = controller.mAdPosTVDListener.start(msg.arg1);
							controller.onSeekPosition = msg.arg1;
						}
					}
				} else {
					if(controller.mAdPosTVDListener != null) {
						if(controller.mAdPlayer != null) {
							controller.isShowTVD = controller.mAdPosTVDListener.start(msg.arg1);
							controller.isShowTVD = controller.mAdPosTVDListener.notice(msg.arg1);
						}
					}
				}
				break;
			case MSG_TVD_SHOW_END:
				break;
			case MSG_TVD_TIME_PRE:
				// Runs only while a pre-roll listener exists. Any change since the previous tick
				// means playback is moving, so a frozen pre-roll countdown is restarted.
				if(controller.mAdPlayer != null && controller.mAdPosTVCListener != null) {
					controller.mMediaPlayerPrePosition = (Integer) msg.obj;
					int mediaPlayerCurrentPosition = controller.mAdPlayer.originalGetCurrentPosition();
					if(controller.mMediaPlayerPrePosition != mediaPlayerCurrentPosition) {
						if(controller.isShowTVC)
							controller.mAdPosTVCListener.setTVCPause(false);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onCompletion(Runnable runnable) {
		Lg.e("AdEpgPlayerController , onCompletion()");
		// Stops the ticks after completion; both references are dropped.
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mTimerTask = null;
		}
		super.onCompletion(runnable);
	}
	
	@Override
	public boolean onInfo(int what, int extra) {
		Lg.e("AdEpgPlayerController , onInfo() , what = " + what + " , extra = " + extra);
		// Buffering freezes the pre-roll countdown and its end restarts it; every info event
		// returns true.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if(isShowTVC) {
				mAdPosTVCListener.setTVCPause(true);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if(isShowTVC) {
				mAdPosTVCListener.setTVCPause(false);
			}
			break;
		}
		return true;
	}
	
}
