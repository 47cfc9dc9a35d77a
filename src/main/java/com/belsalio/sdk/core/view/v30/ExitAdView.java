/*
 * Builds a vertical exit-promotion panel with a heading label above a horizontally scrolling row
 * of posters, one poster per media entry. setView first drops entries whose source type is "1". On
 * the UI thread it then creates that many Item_relativeLayout children through fillData, gives
 * each a name and image URL, reports an impression, and attaches a click handler. On click the
 * handler reports the click and, depending on the skip type, either opens the entry's URL in a
 * full-screen web dialog or launches or downloads an app package. The item and item_list lists
 * grow in step, so index i in both refers to the same poster.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class ExitAdView extends LinearLayout {
	String url;
	AdPos anfo;
	private String imgUrlB;
	private String name;
	private ReportManager reportManager;
	/**
	 * Row inside the horizontal scroll view; fillData appends every poster here.
	 */
	LinearLayout Linea_item;
	/**
	 * Parallel to item_list: entry i here is the poster whose getRelaView() is entry i there.
	 */
	private List<Item_relativeLayout> item;
	private List<RelativeLayout> item_list;
	/**
	 * Key/value pair parsed from an entry's apkinfo during a click, read afterwards when building
	 * the launch intent.
	 */
	String[] split = null;
	/**
	 * The constructor's context cast to Activity; used to create posters, show dialogs and start
	 * activities.
	 */
	Activity Ctext;

	public ExitAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		item = new ArrayList<Item_relativeLayout>();
		item_list = new ArrayList<RelativeLayout>();
		// The cast throws ClassCastException unless the view is created from an Activity; the
		// other two constructors do the same.
		Ctext = (Activity) context;
		initView(context);
	}

	@SuppressLint("NewApi")
	public ExitAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		item = new ArrayList<Item_relativeLayout>();
		item_list = new ArrayList<RelativeLayout>();
		Ctext = (Activity) context;
		initView(context);
	}

	public ExitAdView(Context context) {
		super(context);
		item = new ArrayList<Item_relativeLayout>();
		item_list = new ArrayList<RelativeLayout>();
		Ctext = (Activity) context;
		initView(context);
	}

	private void initView(Context context) {
		reportManager = ReportManager.getInstance();
		DisplayManagers displayManagers=DisplayManagers.getInstance();
		// DisplayManagers must be initialised here before the changeHeightSize, changeWidthSize
		// and changeTextSize conversions below use it.
		displayManagers.init(context);
		setOrientation(LinearLayout.VERTICAL);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		
		LinearLayout layout_Text=new LinearLayout(context);//为你推荐文字布局
		LinearLayout.LayoutParams liLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The heading gets a 25dp left margin, then top and bottom margins of 200 and 5 in
		// DisplayManagers' scaled height units.
		liLayoutParams.setMargins(DisplayManagers.getInstance().dip2px(context, 25), 0, 0, 0);
		liLayoutParams.bottomMargin=displayManagers.changeHeightSize(5);
		liLayoutParams.topMargin=displayManagers.changeHeightSize(200);
		layout_Text.setLayoutParams(liLayoutParams);
		
		TextView textView=new TextView(context);//创建显示为你推荐的 TextView
		textView.setText("为您推荐:");
		textView.setTextSize(DisplayManagers.getInstance().changeTextSize(25));
		layout_Text.addView(textView);
		addView(layout_Text);
		
		
		LinearLayout lin_item = new LinearLayout(context);
		lin_item.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams paramsA = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lin_item.setLayoutParams(paramsA);
		lin_item.setGravity(Gravity.CENTER_VERTICAL);
		addView(lin_item);
		
		HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		LayoutParams layp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		paramsA.leftMargin=displayManagers.changeWidthSize(20);
		lin_item.setLayoutParams(layp);
		lin_item.addView(horizontalScrollView);

		// Linea_item fills the scroll view and centres posters vertically; it starts empty until
		// fillData runs.
		Linea_item = new LinearLayout(context);
		Linea_item.setOrientation(LinearLayout.HORIZONTAL);
		Linea_item.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams paral = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		Linea_item.setLayoutParams(paral);
		horizontalScrollView.addView(Linea_item);
	}

	/**
	 * Appends length new posters with zero padding, adding each to item, item_list and Linea_item
	 * together. Existing posters are never removed, so a second call accumulates; a length of 0 or
	 * less adds nothing.
	 */
	protected void fillData(int length) {
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				Item_relativeLayout relativeLayout = new Item_relativeLayout(Ctext, null, null);
				relativeLayout.setPadding(0, 0, 0, 0);
				item_list.add(relativeLayout.getRelaView());
				item.add(relativeLayout);
				Linea_item.addView(relativeLayout);
			} else if (1 <= i && i < length) {
				Item_relativeLayout relativeLayout = new Item_relativeLayout(Ctext, null, null);
				relativeLayout.setPadding(0, 0, 0, 0);
				item_list.add(relativeLayout.getRelaView());
				item.add(relativeLayout);
				Linea_item.addView(relativeLayout);
			} else if (i == length) {
				Item_relativeLayout relativeLayout = new Item_relativeLayout(Ctext, null, null);

				item_list.add(relativeLayout.getRelaView());
				item.add(relativeLayout);
				Linea_item.addView(relativeLayout);
			}
		}
	}

	public void setView(AdPos adPos, Activity context, final AdRegister mRegister) {

		this.anfo = adPos;

		// Removes entries in place while iterating, so i is stepped back to recheck the element
		// that shifts into slot i. Types ["1","1","2"] become ["1","2"], then ["2"], with i
		// staying at 0 both times.
		for (int i = 0; i < this.anfo.mediaInfoList.size(); i++) {
			if ("1".equals(this.anfo.mediaInfoList.get(i).getSourcetype())) {
				this.anfo.mediaInfoList.remove(i);
				i--;
			}
		}

		Lg.e(this.anfo.mediaInfoList.size() + "anfo.size");
		// Posters are created and changed inside run(), so this hops onto the Activity's UI
		// thread; setView itself may be called from any thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Creates exactly as many posters as filtered entries, so item.get(i) below is
				// valid provided item was empty beforehand.
				fillData(anfo.mediaInfoList.size());

				for (int i = 0; i < anfo.mediaInfoList.size(); i++) {

					if (anfo.mediaInfoList.size() > 0) {
						// Impression report (second argument 0); anfo.id needs at least two
						// characters, or substring throws StringIndexOutOfBoundsException.
						reportManager.report(anfo.mediaInfoList.get(i).getReportvalue(), 0, "0", mRegister.defaultreporturl, anfo.id.substring(0, 2));
						if (i < anfo.mediaInfoList.size()) {
							imgUrlB = anfo.mediaInfoList.get(i).getSource();
							name = anfo.mediaInfoList.get(i).getName();

							Lg.d(anfo.mediaInfoList.get(i).toString());
						} else {
							reportManager.report(anfo.mediaInfoList.get(1).getReportvalue(), 0, "0", mRegister.defaultreporturl, anfo.id.substring(0, 2));
							imgUrlB = anfo.mediaInfoList.get(1).getSource();
							name = anfo.mediaInfoList.get(1).getName();

							Lg.d(anfo.mediaInfoList.get(1).toString());
						}
					} else {
						reportManager.report(anfo.mediaInfoList.get(i).getReportvalue(), 0, "0", mRegister.defaultreporturl, anfo.id.substring(0, 2));
						imgUrlB = anfo.mediaInfoList.get(i).getSource();
						name = anfo.mediaInfoList.get(i).getName();

						Lg.d(anfo.mediaInfoList.get(i).toString());
					}

					// The fields name and imgUrlB carry the current entry's values into the
					// poster.
					item.get(i).setData(name, imgUrlB);
					Lg.e(item.size() + "item.size");
					
					Lg.e("i="+i);
					
					// Copied into a final local so the anonymous listener captures this
					// iteration's position, not the loop variable.
					final int index=i;
					item.get(i).getView().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									// With no skip type, utype stays null and neither branch below
									// runs; only the click report is sent.
									String utype = null;

									if (anfo.mediaInfoList.get(index).getSkiptype() != null) {
										utype = anfo.mediaInfoList.get(index).getSkiptype();
									}

									// Click report (second argument 1), sent before any
									// navigation.
									reportManager.report(anfo.mediaInfoList.get(index).getReportvalue(), 1, "0", mRegister.defaultreporturl, anfo.id.substring(0, 2));

									if ("2".equals(utype)) {
										final AlertDialog mWebDialog = new AlertDialog.Builder(Ctext).create();
										mWebDialog.show();
										mWebDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
										AdWebView mWebView=new AdWebView(Ctext, layoutParams);
										mWebView.setJsExitListener(new JavaScriptInterface.ExitListener() {

											@Override
											public void onExit() {
												mWebDialog.cancel();
											}
										});
										mWebDialog.setContentView(mWebView);
										mWebView.loadUrl("http://"+anfo.mediaInfoList.get(index).getUrl());
										mWebView.setVisibility(View.VISIBLE);

									} else if ("3".equals(utype)) {

										String pkgname = anfo.mediaInfoList.get(index).getPkgname();
										String url = anfo.mediaInfoList.get(index).getUrl();
										// The APK file name is the 16 characters at positions 8 to
										// 23 of MD5Util's digest string of the download URL, plus
										// ".apk".
										String apkName = MD5Util.getMD5String(url).substring(8, 24) + ".apk";
										String title = anfo.mediaInfoList.get(index).getName();

										if (!TextUtils.isEmpty(anfo.mediaInfoList.get(index).getApkinfo())) {
											String apkinfo = anfo.mediaInfoList.get(index).getApkinfo();

											// Expects apkinfo shaped like {"k":"v"}: the text
											// between {" and "} is split on ":", so {"a":"b"}
											// gives a":"b and then ["a","b"]. If either marker is
											// missing, indexOf returns -1 and substring throws.
											int start = apkinfo.indexOf("{\"");
											int end = apkinfo.indexOf("\"}");
											String result = apkinfo.substring(start + 2, end);

											split = result.split("\":\"");

										}

										// If the package is installed, an intent is started;
										// otherwise DownDialog downloads the APK using url,
										// apkName and title.
										if (DeviceUtil.checkPackageExist(Ctext, pkgname)) {
											Intent intent = new Intent();

											if (!TextUtils.isEmpty(anfo.mediaInfoList.get(index).getAction())) {

												// A non-empty action on the entry selects a fixed
												// action string; the entry's own action text is not
												// put on the intent.
												intent.setAction("com.mirono.epg.action.Detail");
											} else {
												intent = Ctext.getPackageManager().getLaunchIntentForPackage(pkgname);
												// If the package has no launch intent, the click
												// ends here with nothing started.
												if (intent == null) {
													return;
												}
											}

											if (split != null && split.length > 1) {
												// A value of "?" is a placeholder replaced by the
												// entry's mid; any other value is passed through as
												// is.
												if ("?".equals(split[1])) {

													intent.putExtra(split[0], anfo.mediaInfoList.get(index).getMid());
												} else {
													intent.putExtra(split[0], split[1]);
												}
											}

											Ctext.startActivity(intent);
										} else {
											DownDialog downDialog = new DownDialog(Ctext, url, apkName, title);
											downDialog.start();
										}
									}

								}
							});
				}
			}
		});
		

	}

	/**
	 * Returns the live list, not a copy; callers see posters added by fillData.
	 */
	public List<Item_relativeLayout> getItem() {
		return item;
	}

	public List<RelativeLayout> getPosterLayout() {
		return item_list;
	}
}
