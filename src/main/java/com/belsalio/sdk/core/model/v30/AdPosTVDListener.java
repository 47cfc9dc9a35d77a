/*
 * Schedules mid-playback overlay ads and handles clicks on them. setData fills a map from start
 * second to an Image entry, keeping the first entry per second. setTime stores an offset that
 * start subtracts from the playback position to find the entry to show: viewtype "3" gets a
 * scrolling text strip, anything else gets a SudokuView. notice ends the ad once playback reaches
 * lengthTime, and stop or reset tear it down. open acts on the entry at mRealtime while an ad is
 * showing, so setData and start must run before notice, open or stop.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdTextView;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.belsalio.sdk.core.view.v30.SudokuView;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:片中浮层广告管理类
 */
public class AdPosTVDListener extends AdPosBaseListener {
    // 存储片中点播浮层广告信息的容器
    private Map<Integer, Image> hashmap;
    // 选择显示的容器
    private SudokuView sudokuView;
    // 记录当前片中浮层广告总时长
    private int mTVCAdAllLength = 0;
    /**
     * True while an overlay (text strip or SudokuView) is up; notice, stop, reset and open do
     * nothing useful while it is false.
     */
    private boolean isView = false;
    //用来显示文字的控件
    private AdTextView textView;
    private AdWebView webView;
    private RelativeLayout relativeLayout;
    /**
     * Set only for the text strip, so start's return value and stop's hiding of the strip can tell
     * it apart from a SudokuView.
     */
    private boolean isTextView;
    /**
     * Playback second at which notice stops the current ad; -1 until start computes one, and
     * notice ignores -1.
     */
    private int lengthTime = -1;
    /**
     * Map key of the entry now showing, which open reads to decide the click action.
     */
    private int mRealtime;
    /**
     * Slot position given to the constructor; 10 makes SudokuView use each entry's own size and
     * position.
     */
    private int mAdPosition;
    private ImageView imageview;
    private AlertDialog dialog;
    private DownloadAPkManager mAPkManager;
    /**
     * Image bytes written by the download thread in open and decoded by the handler on the main
     * thread.
     */
    private byte[] picByte;

    /**
     * The map starts empty and is filled by setData.
     */
    public AdPosTVDListener(int pos) {
        mAdPosition = pos;
        hashmap = new HashMap<Integer, Image>();
    }

    // 创建一个handler给子线程的msg
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is sent only by open's download thread after picByte has been stored.
            if (msg.what == 1) {
                // picByte may be null if stop, reset or a new open cleared it first; the decode is
                // then skipped.
                if (picByte != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
                    imageview.setImageBitmap(bitmap);
                    // Drops the finished download thread so the next open or stop sees no pending
                    // work.
                    thread = null;
                }
            }
        }
    };
    Thread thread;

    /**
     * [解析配置]
     *
     * @param adPos 广告栏位信息
     */
    @Override
    public void setData(AdPos adPos) {
        Lg.e("AdPosTVDListener , setData()");
        for (MediaInfo mediaInfo : adPos.mediaInfoList) {
            // Entries other than viewtype "3" keep their size and configured position.
            if (!("3".equals(mediaInfo.getViewtype()))) {
                //将资源宽高写到数据结构
                int width = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getWidth()) ? "200" : mediaInfo
                        .getWidth());
                // Empty width or height falls back to 200, and an empty mediapos falls back to 9.
                // Non-numeric text makes Integer.valueOf throw NumberFormatException.
                int height = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getHeight()) ? "200" : mediaInfo
                        .getHeight());
                //显示位置
                int mediapos = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getMediapos()) ? 9 : Integer
                        .valueOf(mediaInfo.getMediapos()));
                //开始时间
                int start = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getStarttime()) ? "0" : mediaInfo
                        .getStarttime());
                // The key is the start second, so of two entries with the same start time only the
                // first is kept.
                if (!hashmap.containsKey(start)) {
                    // resourceId is always -1 here, so start passes the entry's source to
                    // SudokuView.
                    hashmap.put(start, new Image(width, height, -1, mediaInfo.getSource(), mediapos, mediaInfo.getUrl(),
                            mediaInfo));
                }
            } else {
                if ("3".equals(mediaInfo.getViewtype())) {
                    // Text entries get position 0 only when mediapos is exactly "0"; an empty
                    // value or any other value gives 9.
                    int mediapos = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getMediapos()) ? 9 : Integer
                            .valueOf("0".equals(mediaInfo.getMediapos()) ? mediaInfo.getMediapos() : "9"));
                    //开始时间
                    int start = Integer.valueOf(TextUtils.isEmpty(mediaInfo.getStarttime()) ? "0" : mediaInfo.getStarttime());
                    if (!hashmap.containsKey(start)) {
                        hashmap.put(start, new Image(0, 0, -1, mediaInfo.getSource(), mediapos, mediaInfo.getUrl(),
                                mediaInfo));
                    }
                }
            }

        }
        // Passed on to the base class only after the map is built.
        super.setData(adPos);
    }

    public boolean start(int mpCurrentPosition) {
        Lg.e("AdPosTVDListener , start() , mpCurrentPosition = " + mpCurrentPosition);
        String visibility = null;
        // The key is playback time minus the offset from setTime. For example, position 45 with
        // offset 15 looks up key 30.
        if (hashmap.get(mpCurrentPosition - mTVCAdAllLength) != null) {
            // Position -1 keeps the key -1 rather than subtracting the offset.
            if (mpCurrentPosition != -1) {
                mRealtime = mpCurrentPosition - mTVCAdAllLength;//用来显示的key值
            } else {
                mRealtime = -1;
            }
            // Any overlay still up is torn down first so that two ads never stack.
            if (sudokuView != null || isTextView) {
                stop();
            }

            // Position plus the entry's length, default 5. For example, 45 + 5 gives 50, and
            // notice(50) then stops the ad.
            lengthTime = mpCurrentPosition
                    + Integer.valueOf(TextUtils.isEmpty(hashmap.get(mRealtime).mediaInfo.getLength()) ? "5" : hashmap.get(mRealtime).mediaInfo.getLength()).intValue();
            visibility = hashmap.get(mRealtime).mediaInfo.getViewtype();
            Lg.e("AdPosTVDListener , start() , viewType = " + visibility);
            if ("3".equals(visibility)) {
                isView = true;
                isTextView = true;
                String source = hashmap.get(mRealtime).mediaInfo.getSource();
                //判断广告配置合法性
                if (source != null && textView == null && relativeLayout == null) {
                    //得到屏幕公共类
                    DisplayManagers displayManager = DisplayManagers.getInstance();
                    // The strip is built once and kept. Later text ads only change its text,
                    // because stop hides it rather than removing it.
                    displayManager.init(mViewGroup.getContext());
                    Paint paint = new Paint(); // 创建一个画笔
                    // The strip is made screen width plus the text's width measured with a default
                    // Paint, so the scrolling text fits along it.
                    int width = (int) paint.measureText(source);//获取文字长度
                    textView = new AdTextView(mViewGroup.getContext());
                    //父容器设置属性
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayManager.getScreenWidth() + width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textView.setTextSize(26);
                    textView.setTextColor(Color.WHITE);
                    textView.setIncludeFontPadding(true);
                    textView.setGravity(Gravity.RIGHT);//设置Gravity
                    relativeLayout = new RelativeLayout(mViewGroup.getContext());
                    relativeLayout.setGravity(Gravity.RIGHT);
                    relativeLayout.setBackgroundColor(Color.parseColor("#4b000000"));
                    relativeLayout.setPadding(0, 0, 0, DisplayManagers.dip2px(mViewGroup.getContext(), 30));
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displayManager.getScreenWidth() + width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeLayout.addView(textView, params2);
                    mViewGroup.addView(relativeLayout, params);
                    // Added hidden; it becomes visible below only when there is text to scroll.
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
                // A text entry without source shows nothing and returns false, even though isView
                // and isTextView are already set.
                if (source != null) {
                    textView.setText(source);
                    textView.startScroll();
                    relativeLayout.setVisibility(View.VISIBLE);

                } else
                    return false;


            } else {
                // Impression report for picture ads. The second argument is 0 here and 1 for the
                // click report in open. mAdPos.id must have at least two characters for
                // substring(0, 2).
                ReportManager reportManager = ReportManager

                        .getInstance();
                Lg.e("片中场景广告汇报");
                reportManager.report(
                        hashmap.get(mRealtime).mediaInfo.getReportvalue(), 0,
                        "0", mReportUrl, mAdPos.id.substring(0, 2));
                mAdPosStatusListener.onAdStart();

                // With slot 10 the entry's width, height and mediaPos are used. Any other slot
                // passes size 0 × 0 and the slot number as the position.
                sudokuView = new SudokuView(mViewGroup.getContext(),
                        mAdPosition == 10 ? hashmap.get(mRealtime).width : 0, mAdPosition == 10 ?
                        hashmap.get(mRealtime).height : 0, mAdPosition == 10 ? hashmap
                        .get(mRealtime).mediaPos : mAdPosition, false);


                String jsonstring = hashmap.get(mRealtime).mediaInfo.getInnercontent();
                String sourcepos = hashmap.get(mRealtime).mediaInfo.getSource();
                String skipimgurl = hashmap.get(mRealtime).mediaInfo.getInnersource();
                String skipshowtime = hashmap.get(mRealtime).mediaInfo.getInnernamepos();
                // Position for the skip image: the entry's innermediapos if set, otherwise 9.
                int skipImageMediaPos = 9;
                if (!TextUtils.isEmpty(hashmap.get(mRealtime).mediaInfo.getInnermediapos())) {
                    skipImageMediaPos = Integer.valueOf(hashmap.get(mRealtime).mediaInfo.getInnermediapos());
                }

                // -1 means there is no resource id, so the entry's source string goes to
                // SudokuView.
                if (hashmap.get(mRealtime).resourceId == -1) {
                    sudokuView.setDataEmbedded(jsonstring, sourcepos, 0, skipImageMediaPos,
                            skipimgurl, skipshowtime, hashmap.get(mRealtime).mediaInfo);
                } else {
                    sudokuView.setDataEmbedded(
                            jsonstring,
                            mAdPosition == 10 ? String.valueOf(hashmap
                                    .get(mRealtime).resourceId)
                                    : sourcepos, 0, skipImageMediaPos, skipimgurl,
                            skipshowtime, hashmap.get(mRealtime).mediaInfo);
                }
                // SudokuView asks to be removed through RemoverView, which runs the same teardown
                // as a timeout.
                sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {

                    @Override
                    public void getCurrentTime(int currentTime) {

                    }

                    @Override
                    public void RemoverView() {
                        stop();
                    }
                });
                //添加到容器中
                mViewGroup.addView(sudokuView);
                // Set only after the view is added, so notice and open treat the ad as live from
                // here on.
                isView = true;


            }
        } else {
            // Reached only when no entry matched the offset key, so position -1 also tries the raw
            // key -1. This path uses fixed values instead of the entry's fields and sets neither
            // mRealtime nor lengthTime.
            if (mpCurrentPosition == -1 && hashmap.get(mpCurrentPosition) != null) {
                mAdPosStatusListener.onAdStart();

                sudokuView = new SudokuView(mViewGroup.getContext(),
                        mAdPosition == 10 ? hashmap.get(mpCurrentPosition).width : 0, mAdPosition == 10 ?
                        hashmap.get(mpCurrentPosition).height : 0, mAdPosition == 10 ? hashmap
                        .get(mpCurrentPosition).mediaPos : mAdPosition, false);


                // These literal values replace what the entry would supply, and the entry's
                // mediaInfo is still passed along.
                String jsonstring = "";
                String sourcepos = "http://images.example/img/new_img/2015/09/08/2015090814575833690.jpg";
                String skipimgurl = "http://imageadmin.example/img/new_img/2015/09/28/2015092817380151305.png";
                String skipshowtime = "12";
                int skipImageMediaPos = 5;
                int time = 9;


                sudokuView.setDataEmbedded(jsonstring, sourcepos, skipImageMediaPos, time,
                        skipimgurl, skipshowtime, hashmap.get(mpCurrentPosition).mediaInfo);
                sudokuView.setOnTimerTextListener(new SudokuView.TimerText() {

                    @Override
                    public void getCurrentTime(int currentTime) {

                    }

                    @Override
                    public void RemoverView() {
                        stop();
                    }
                });
                //添加到容器中
                mViewGroup.addView(sudokuView);
                isView = true;
                // Returns directly, skipping the general result below.
                return true;
            }
        }
        // && binds tighter than ||, so this is true when a text ad is shown, or when a SudokuView
        // exists and isView is set.
        return isTextView || sudokuView != null && isView;
    }

    /**
     * Called with the playback position. It returns stop's result (false) once the end time is
     * reached, and true otherwise.
     */
    public boolean notice(int Currenttime) {
        // 控制广告时间
        Lg.d("AdPosTVDListener , notice() , Currenttime = " + Currenttime);
        if (isView && lengthTime != -1) {
            if (lengthTime <= Currenttime) {
                return stop();
            }
        }
        return true;
    }

    /**
     * Only the first call after an ad starts does anything. It then returns false and reports
     * onAdEnd; later calls return true.
     */
    public boolean stop() {
        if (isView) {
            isView = false;
            // Clearing these lets a late handler message find no bytes to decode.
            if (picByte != null || thread != null) {
                picByte = null;
                thread = null;
            }
            if (sudokuView != null) {
                sudokuView.StopTask();
                mViewGroup.removeView(sudokuView);
                sudokuView = null;
            }
            if (webView != null) {
                mViewGroup.removeView(webView);
                sudokuView = null;
            }
            // The strip is hidden, not removed, so the next text ad in start can reuse textView
            // and relativeLayout.
            if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && isTextView) {
                isTextView = false;
                textView.stopScroll();
                relativeLayout.setVisibility(View.INVISIBLE);
            }
            // onAdEnd is the counterpart of onAdStart in start.
            mAdPosStatusListener.onAdEnd();
            return false;
        }
        return true;
    }

    /**
     * Same teardown as stop, except that onAdEnd is not called, the text strip is left as it is
     * and isTextView is not cleared.
     */
    public boolean reset() {
        if (isView) {
            if (picByte != null || thread != null) {
                picByte = null;
                thread = null;
            }
            isView = false;
            if (sudokuView != null) {
                sudokuView.StopTask();
                mViewGroup.removeView(sudokuView);
            }
            if (webView != null) {
                mViewGroup.removeView(webView);
            }
            sudokuView = null;
            return false;
        }
        return true;
    }

    /**
     * Click handling: skip type "1" shows a downloaded picture, "2" opens a web page, and "3"
     * launches or downloads an app. Each of these is then reported.
     */
    public void open() {
        Lg.e("AdPosTVDLiveListener , open()");
        if (isView) {
            // The entry is looked up again because the map may lack the key, for example after the
            // -1 path in start.
            if (hashmap.get(mRealtime) == null)
                return;

            String skipType = hashmap.get(mRealtime).mediaInfo.getSkiptype();
            Lg.e("AdPosTVDLiveListener , open() , skipType = " + skipType);
            // 开始跳转的逻辑
            if ("1".equals(skipType)) {
                // Drops data from an earlier image download so the handler cannot show a stale
                // picture.
                if (picByte != null || thread != null) {
                    picByte = null;
                    thread = null;
                }
                dialog = new AlertDialog.Builder(mViewGroup.getContext()).create(); //创建一个AlertDialog
                dialog.show();
                //获取设备屏幕宽高公共类
                DisplayManagers displayManager = DisplayManagers.getInstance();
                displayManager.init(mViewGroup.getContext());
                // A square dialog 30% of the screen width. For example, a 1920-pixel-wide screen
                // gives 576 × 576.
                int width = (int) ((double) displayManager.getScreenWidth() * 0.3);
                Lg.e("handlerMediaInfoSkip() , width = " + width);
                dialog.getWindow().setLayout(width, width);
                imageview = new ImageView(mViewGroup.getContext());
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, //初始化布局。
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                imageview.setLayoutParams(linearParams);
                dialog.setContentView(imageview);
                //开启子线程请求图片
                Runnable networkTask = new Runnable() {
                    @Override
                    public void run() {
                        // The image address is the entry's url field, read on the worker thread
                        // when it runs.
                        String webURl = hashmap.get(mRealtime).webURl;
                        ByteArrayOutputStream baos;
                        // 在这里进行 http request.网络请求相关操作
                        try {
                            URL picurl = new URL(webURl);
                            // 获得连接
                            HttpURLConnection conn = (HttpURLConnection) picurl.openConnection();
                            conn.setRequestMethod("GET");//设置请求方法为GET
                            conn.setReadTimeout(10 * 1000); //设置读取超时时间为10秒
                            // Only an HTTP 200 response is read; any other status leaves the
                            // dialog empty. A read stalled longer than 10 seconds throws and is
                            // only logged.
                            if (conn.getResponseCode() == 200) {
                                InputStream inputStream = conn.getInputStream();//通过输入流获得图片数据
                                baos = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                // Stored before the message is sent so the handler finds the
                                // bytes.
                                picByte = baos.toByteArray();//保存图片的字节数据
                                baos.close();
                                inputStream.close();
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread = new Thread(networkTask);
                thread.start();
            } else if ("2".equals(skipType)) {
                // Declared final because the JavaScript exit callback below closes this dialog.
                final AlertDialog mWebDialog;
                mWebDialog = new AlertDialog.Builder(
                        mViewGroup.getContext()).create();
                mWebDialog.show();
                mWebDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                AdWebView adWebView = new AdWebView(mViewGroup.getContext(), mLayoutParams);

                adWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {
                    @Override
                    public void onExit() {
                        mWebDialog.cancel();
                    }
                });
                mWebDialog.setContentView(adWebView);
                String webURl = hashmap.get(mRealtime).webURl;
                Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = " + webURl);
                if (webURl != null && !webURl.contains("http://") && !webURl.contains("https://")) {
                    webURl = "http://" + webURl;
                    Lg.e("AdPosTVDLiveListener , open() , skip WebView  url = " + webURl);
                }
                adWebView.loadUrl(webURl);
            } else if ("3".equals(skipType)) {
                String pkgname = hashmap.get(mRealtime).mediaInfo.getPkgname();
                String url = hashmap.get(mRealtime).mediaInfo.getUrl();
                String apkName = "";
                if (url != null) {
                    // The file name is characters 8 to 23 of the URL's MD5 string plus ".apk", so
                    // the same URL always maps to the same file.
                    String md5 = MD5Util.getMD5String(url);
                    apkName = md5.substring(8, 24) + ".apk";
                }
                String appName = hashmap.get(mRealtime).mediaInfo.getName();
                boolean checkPackageExist = DeviceUtil.checkPackageExist(mViewGroup.getContext(),
                        pkgname);
                if (checkPackageExist) {
                    Intent intent = new Intent();
                    // A configured action is used as it is. Otherwise the package's launch intent
                    // is used, which may be null.
                    if (!TextUtils.isEmpty(hashmap.get(mRealtime).mediaInfo.getAction())) {
                        intent.setAction(hashmap.get(mRealtime).mediaInfo.getAction());
                    } else {
                        intent = mViewGroup.getContext().getPackageManager().getLaunchIntentForPackage(pkgname);
                    }
                    String apkinfo = hashmap.get(mRealtime).mediaInfo.getApkinfo();
                    try {
                        // apkinfo must be JSON with both keys. A JSONException is only logged, and
                        // the intent is still started.
                        if (intent != null && apkinfo != null) {
                            JSONObject jsonObject = new JSONObject(apkinfo);
                            intent.putExtra("intentMid", jsonObject.getString("intentMid"));
                            intent.putExtra("fromApp", jsonObject.getString("fromApp"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        mViewGroup.getContext().startActivity(intent);
                    }

                } else {
                    // Created once with the first click's file and app name, then reused for later
                    // downloads.
                    if (mAPkManager == null) {
                        mAPkManager = new DownloadAPkManager(mViewGroup.getContext(), apkName, appName);
                    }
                    mAPkManager.startDownload(url);
                }

            }
            //点击汇报
            if ("1".equals(skipType) || "2".equals(skipType) || "3".equals(skipType)) {
                // Only the three known skip types count as clicks; any other type does nothing and
                // is not reported.
                Lg.d("播放中浮层配了二级跳转,需要汇报,go to report");
                ReportManager reportManager = ReportManager
                        .getInstance();
                reportManager.report(
                        hashmap.get(mRealtime).mediaInfo.getReportvalue(), 1,
                        "0", mReportUrl, mAdPos.id.substring(0, 2));
            }
        }

    }

    /**
     * 描述:设置实拍总时间
     */
    public void setTime(int totalTime) {
        // The value stored here is subtracted from the playback position in start before the map
        // lookup.
        mTVCAdAllLength = totalTime;
    }

    /**
     * One scheduled ad: its size, position, click address and the full MediaInfo it came from.
     */
    class Image {
        // 资源宽
        int width;
        // 资源高
        int height;
        // 资源id
        int resourceId;
        // 资源展示数据
        String url;
        // 资源展示位置
        int mediaPos;
        // 资源二级跳转配置
        String webURl;
        // 资源的广告信息
        MediaInfo mediaInfo;

        /**
         * The url argument is stored in webURl and source in url, and open later reads webURl as
         * the click address.
         */
        public Image(int width, int height, int resource, String url, int mediaPos, String webURl, MediaInfo mediaInfo) {
            this.width = width;
            this.height = height;
            this.resourceId = resource;
            this.mediaPos = mediaPos;
            this.webURl = webURl;
            this.url = url;
            this.mediaInfo = mediaInfo;
        }

        /**
         * The r and a labels print resourceId and mediaPos.
         */
        @Override
        public String toString() {
            return "<width=" + width + ",height=" + height + ",r="
                    + resourceId + ",a=" + mediaPos + ",webURl=" + webURl + ",url="
                    + url + ",mediaInfo=" + mediaInfo + ">";
        }
    }

}
