/*
 * Live-player controller that delays a scene ad by five seconds after playback starts or resumes,
 * then shows it with listeners that do nothing. The scene ad and the countdown timer are shared by
 * the lifecycle methods. Stop, reset and the back key each halt the ad and cancel any pending
 * countdown before running the base behaviour.
 */
package com.belsalio.sdk.core.controller.v30;

import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;

import java.util.ArrayList;
import java.util.List;

class AdLivePlayerController extends AdBasePlayerController {
	/**
	 * Stays null until onTest assigns it, so every lifecycle method checks it before use.
	 */
	private AdPosTVDListener adposScene = null; //贴片

	@Override
	public void onPrepare(String param) {
		// Analytics runs only when the registration carries both a report URL and ad info;
		// otherwise preparation goes straight to the base class.
		if (mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null) {
			onAnalytical(param);
		}

		super.onPrepare(param);
	}

	@Override
	public void onStart() {
		//启动或回到程序继续播放
		if (adposScene != null) {
			//开启一个5S的倒计时,结束后启动贴片
			countDownTimer = new CountDownTimer(5000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					//不做处理
				}

				@Override
				public void onFinish() {
					//设置空的广告状态监听
					adposScene.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
						@Override
						public void onAdStart() {
						}

						@Override
						public void onAdEnd() {
						}
					});
					//启动广告
					adposScene.start(-1);
				}
			}.start();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		//暂停或退出程序
		if (adposScene != null) {
			adposScene.stop();
		}

		// Cancelling here stops a pending countdown from starting the ad after playback has
		// stopped.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		super.onStop();
	}

	@Override
	public void onReset() {
		//停止或完全退出程序
		if (adposScene != null) {
			adposScene.reset();
		}

		//取消定时器,并注销
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		super.onReset();
	}

	//测试广告
	int sceneIndex = 0;
	private void onTest() {
		AdPos testpos = new AdPos();

		//scene
		testpos.id = "17111010";
		MediaInfo testMedia = new MediaInfo();
		testMedia.setSource("http://adinf.example:8080/adPutTest.action?adpos=17111010");

		List<MediaInfo> testMediaList = new ArrayList<MediaInfo>();

		testMediaList.add(testMedia);
		testpos.mediaInfoList = testMediaList;
		// The modulo cycles the argument through 0 to 9: the fifth call passes 4, the eleventh
		// passes 0 again.
		adposScene = new AdPosTVDListener(sceneIndex++ % 10);
		adposScene.setData(testpos);
		adposScene.setViewGroup(mAdPlayerUIController.getAdView());
	}

	private void onAnalytical(String param) {

	}

	/**
	 * Shared by onStart, onStop, onReset and onKeyDown.
	 */
	CountDownTimer countDownTimer = null;

	@Override
	public boolean onKeyDown(int keycode) {

		if (keycode == KeyEvent.KEYCODE_BACK) {

			if (adposScene != null) {
				adposScene.stop();
			}

			if(countDownTimer !=null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// The back key returns false here without reaching the base handler.
			return false;
		}

		return super.onKeyDown(keycode);
	}

}
