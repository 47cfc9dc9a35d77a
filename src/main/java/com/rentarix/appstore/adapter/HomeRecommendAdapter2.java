/*
 * Shows recommended games as list rows and wires each row to the shared download system. getView
 * reuses or creates a HomeRecommendViewHolder, points it at the current game and the DownloadTask
 * found by the game's title, then bindViewHolder fills icon, tag, title and rating and sets a row
 * click that opens a detail or web page. Each holder is also the DownloadCallback given to
 * DownloadManager2, so download events redraw its status label. The holder's onClick drives the
 * download flow: launch if installed, install if the apk exists, otherwise check the network and
 * fetch a download URL before starting the task. Call release() once the adapter is no longer
 * used.
 */
package com.rentarix.appstore.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.R;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.domain.DownLoadAddress;
import com.rentarix.appstore.domain.HomeRecommendBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.JsonUtils;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.MessageUtils;
import com.rentarix.appstore.utils.NetworkUtils;
import com.rentarix.appstore.utils.PackageUtils;
import com.rentarix.appstore.utils.ToastUtils;
import com.rentarix.appstore.utils.UserManager;
import com.rentarix.appstore.utils.download.DownloadCallback;
import com.rentarix.appstore.utils.download.DownloadManager2;
import com.rentarix.appstore.utils.download.DownloadState;
import com.rentarix.appstore.utils.download.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class HomeRecommendAdapter2 extends AbstractListAdapter<HomeRecommendBean> {
	/**
	 * Supplies the Context for every intent, dialog and string lookup; release() sets it to null.
	 */
	private CallbackContext host;
	private String source;
	volatile boolean active;
	/**
	 * Fixed pool of 20 threads; release() stops it with shutdownNow().
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(20);
	/**
	 * Shared download manager singleton; tasks are looked up by the game title used as the file
	 * name.
	 */
	private DownloadManager2 downloadManager;
	/**
	 * Used to save a refreshed URL into an existing task's stored record.
	 */
	private DbManager dbManager;
	private User user;
	private Dialog dialog;

	public HomeRecommendAdapter2(CallbackContext host, List<HomeRecommendBean> dataList, String source) {
		super(host, dataList);
		this.host = host;
		this.source = source;
		// 初始化维护下载对象的管理类
		downloadManager = DownloadManager2.getInstance();
		dbManager = DownloadManager2.getDbManager();
		user = UserManager.getCurrentUser();
	}

	/**
	 * Steps run in order: clear the flag, stop the pool, drop the host, then release the download
	 * manager.
	 */
	public void release() { // 不再使用adapter的时候需调用
		active = false;
		executor.shutdownNow();
		host = null;
		if (downloadManager != null) {
			downloadManager.release();
		}
	}

	/**
	 * Row holder and download listener in one object: passing it to startDownload makes waiting,
	 * progress, finish, error and cancel events arrive here for this row.
	 */
	class HomeRecommendViewHolder extends DownloadCallback implements View.OnClickListener {
		private View itemView;
		private ImageView icon, tagIcon;
		private TextView title;
		private RatingBar ratingBar;
		private Button downloadButton;
		private ProgressBar progressBar;
		private TextView installFlag;
		private HomeRecommendBean bean;

		/**
		 * The task may be null when the game was never downloaded; the progress bar uses a 0–100
		 * scale.
		 */
		public HomeRecommendViewHolder(View itemView, DownloadTask task, HomeRecommendBean bean) {
			super(itemView, task);
			this.itemView = itemView;
			this.bean = bean;
			icon = itemView.findViewById(R.id.iv_gameicon);
			title = itemView.findViewById(R.id.tv_gamename);
			ratingBar = itemView.findViewById(R.id.ratingbar);
			downloadButton = itemView.findViewById(R.id.btn_download);
			progressBar = itemView.findViewById(R.id.pb_downloadbar);
			installFlag = itemView.findViewById(R.id.tv_install_flag);
			tagIcon = itemView.findViewById(R.id.iv_tag);
			progressBar.setMax(100);
		}

		@Override
		public void onWaiting() {
			Logger2.logDebug("onWaiting");
			updateViewState();
		}

		@Override
		public void onStarted() {
			Logger2.logDebug("onStarted");
			updateViewState();
		}

		@Override
		public void onLoading(long total, long current) {
			Logger2.logDebug("onLoading");
			updateViewState();
		}

		/**
		 * After the label refresh, hands the saved file to the system installer; exceptions are
		 * only printed.
		 */
		@Override
		public void onSuccess2(File result) {
			Logger2.logDebug("onSuccess");
			updateViewState();
			try {
				Intent installIntent = IntentUtils.createInstallIntent(task.getFileSavePath());
				host.getContext().startActivity(installIntent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Logger2.logDebug("onError");
			updateViewState();
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			Logger2.logDebug("onCancelled");
			updateViewState();
		}

		/**
		 * A null task is only looked up by title here and the label is left as is, so the label
		 * changes on the next callback; otherwise each DownloadState maps to one label text, and
		 * unknown states show the pausing text.
		 */
		void updateViewState() {
			if (task == null) {
				task = downloadManager.findByFileName(bean.getTitle());// 若task==null，手动赋值本地的task版本
			} else {
				try {
					DownloadState state = task.getState();
					switch (state) {
						case WAITING:
							installFlag.setText(R.string.download_state_waiting);
							break;
						case STARTED:
							installFlag.setText(R.string.download_state_downloading);
							break;
						case STOPPED:
							installFlag.setText(R.string.download_state_pausing);
							break;
						case FINISHED: // 下载完成后进入安装状态
							// Called on the task before the row shows the install label.
							downloadManager.markError(task);
							installFlag.setText(R.string.download_state_game_install);
							break;
						case ERROR:
							installFlag.setText(R.string.download_state_retry);
							break;
						default:
							installFlag.setText(R.string.download_state_pausing);
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onClick(View v) {
			// Rows without game data show a toast and stop.
			if (bean.getGame() == null) {
				ToastUtils.showToast("内容错误");
				return;
			}
			// The installed state is read from the label text, so this branch runs only when the
			// label holds exactly the installed string.
			if (installFlag.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
				// System type 3 opens the web page with the trimmed down_url, or the literal "404"
				// when the URL is null.
				if (bean.getGame().getSystem_type() == 3) {
					Intent i = new Intent();
					i.setClass(host.getContext(), H5InviteWebActivity.class);
					if (bean.getGame().getDown_url() != null) {
						i.putExtra("com.rentarix.appstore.BRANCH_URL", bean.getGame().getDown_url().trim());
					} else {
						i.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
					}
					host.getContext().startActivity(i);
				} else {
					if (bean.getGame().getPackage_name() != null) {
						// The launch intent is null when the package is not installed, and then
						// nothing happens.
						Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(bean.getGame().getPackage_name());
						if (intent != null) {
							host.getContext().startActivity(intent);
						}

					}
				}
			} else {
				// The path is gamePath + package name + ".apk"; for package "a.b" that is gamePath
				// + "a.b.apk", the same path passed to startDownload, so a finished file is found
				// here on the next click.
				String apkPath = StoragePaths.gamePath + bean.getGame().getPackage_name() + ".apk";
				if (!FileUtils.fileExists(apkPath)) {
					// No network shows a toast; a mobile connection with the Wi-Fi-only setting on
					// asks for confirmation; Wi-Fi or the setting off starts at once.
					if (!NetworkUtils.isNetworkAvailable(host.getContext())) {
						ToastUtils.showToast(host.getContext(), host.getContext().getString(R.string.common_no_network));

					} else if (!NetworkUtils.isWifiConnected(host.getContext())) {
						if (NetworkUtils.isWifiDownloadEnabled(host.getContext())) {
							// Kept in a field so the confirm button's listener can dismiss it
							// after starting the download.
							dialog = DialogFactory.createDoubleButtonDialog(host.getContext(), host.getContext().getString(R.string.common_continu_download_with_3g), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startDownload();
									dialog.dismiss();
								}
							}, true);
							dialog.show();
						} else {
							startDownload();
						}
					} else {
						startDownload();
					}
				} else {
					if (!installFlag.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
						try {
							Intent installIntent = IntentUtils.createInstallIntent(apkPath);
							host.getContext().startActivity(installIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * Chooses by task state: no task fetches a URL and creates a download; FINISHED installs
		 * or launches; WAITING or STARTED pauses; ERROR fetches a fresh URL first; any other state
		 * resumes with the stored task fields.
		 */
		private void startDownload() {
			downloadButton.setBackgroundResource(R.color.transparent);// 把按钮背景图片透明
			if (task == null) { // 若task==null，从来都未下载过该game
				installFlag.setText(R.string.download_state_downloading);
				try {
					requestDownloadUrl(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A finished task installs its file when the package is absent and launches the
				// app when it is present.
				if (task.getState() == DownloadState.FINISHED) {
					if (!PackageUtils.isPackageAvailable(HomeRecommendAdapter2.this.host.getContext(), task.getPackageName())) {
						try {
							Intent installIntent = IntentUtils.createInstallIntent(task.getFileSavePath());
							host.getContext().startActivity(installIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(task.getPackageName());
						if (intent != null) {
							host.getContext().startActivity(intent);
						}
					}
				} else {
					if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {
						downloadManager.stop(task);
						installFlag.setText(R.string.download_state_pausing);
					} else {
						// An errored task gets a fresh URL, which is saved on the task before a
						// new download is started from the bean's data.
						if ((task != null) && (task.getState() == DownloadState.ERROR)) {

							RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
							params.addFormDataPart("id", task.getGameOrVideoId());
							params.addFormDataPart("type", "1");
							// Same endpoint as requestDownloadUrl, keyed here by the task's stored
							// id rather than the bean's ref_id.
							HttpRequest.get("https://api.appstore.example/api//api/v1/content/getdownloadurl", params, new ApiResponseCallback<StringResponse>() {

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onResponse(StringResponse response) {
									String mNewDownloadUrl = response.getData();
									Logger2.logError("mNewDownloadUrl==" + mNewDownloadUrl);
									try {
										task.setUrl(mNewDownloadUrl);
										dbManager.update(task);
										installFlag.setText(R.string.download_state_downloading);
										progressBar.setProgress(task.getProgress());
										// Requests the URL again and starts a new download from
										// the bean's data, not from the task just updated.
										requestDownloadUrl(true);
									} catch (Exception e) {
										e.printStackTrace();
										showDownloadFailed();
									}
								}

								@Override
								public void onFailure(int errorCode, String msg) {
									super.onFailure(errorCode, msg);
									showDownloadFailed();
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}
							});

						} else {
							progressBar.setProgress(task.getProgress());
							installFlag.setText(R.string.download_state_downloading);
							requestDownloadUrl(false);
						}
					}
				}
			}
		}

		/**
		 * Shows the failure message and sets the retry label, so the next click goes down the
		 * ERROR path.
		 */
		private void showDownloadFailed() {
			MessageUtils.showMessage(host.getContext().getString(R.string.download_state_download_failed));
			installFlag.setText(R.string.download_state_retry);
		}

		/**
		 * A true status creates a new download from the bean's fields; a false status first stores
		 * the new URL on the task found by title, then restarts with the holder task's own fields.
		 */
		private void startDownloadTask(boolean status, String downloadUrl) {
			downloadManager = DownloadManager2.getInstance();
			DownloadTask task2 = downloadManager.findByFileName(bean.getTitle());

			if (status) {
				String apkPath = StoragePaths.gamePath + bean.getGame().getPackage_name() + ".apk";

				try {
					// Resume is on and renaming is off; this holder is the callback, so its events
					// refresh this row.
					DownloadManager2.getInstance().startDownload(bean.getTitle(), // 文件名
							"apk", // 文件类型
							"0", // screenType
							bean.getGame().getPackage_name(), // 包名
							bean.getPic(), // iconUrl
							downloadUrl, // 下载地址
							bean.getTitle(), // label
							apkPath, // filePath 文件保存路径
							String.valueOf(bean.getRef_id()), // id
							String.valueOf(bean.getType()), // type
							true, // 是否恢复下载
							false,
							this);
				} catch (DbException e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (task2 != null) {
						try {
							DbManager dbManager = DownloadManager2.getDbManager();
							task2.setUrl(downloadUrl);
							dbManager.update(task2);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					downloadManager.startDownload(task.getFileName(), task.getFileType(), task.getScreenType(), task.getPackageName(),
							task.getIconUrl(), task.getUrl(), task.getLabel(), task.getFileSavePath(), task.getGameOrVideoId(), task.getDownloadType(),
							task.isAutoResume(), task.isAutoRename(), this);
				} catch (DbException e) {
					e.printStackTrace();
					showDownloadFailed();
				}
			}
		}

		/**
		 * The user_id is empty when nobody is signed in; the response is parsed as a
		 * DownLoadAddress and its data is handed to startDownloadTask with the same status.
		 */
		private void requestDownloadUrl(boolean status) {
			RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
			params.addFormDataPart("type", "1");
			User user = UserManager.getCurrentUser();
			if (user != null) {
				params.addFormDataPart("user_id", user.getUser_id());
			} else {
				params.addFormDataPart("user_id", "");
			}
			params.addFormDataPart("id", bean.getRef_id());
			HttpRequest.get("https://api.appstore.example/api//api/v1/content/getdownloadurl", params, new BaseHttpRequestCallback() {

				@Override
				protected void onSuccess(Object t) {
					DownLoadAddress data = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
					if (data != null) {
						startDownloadTask(status, data.getData());
					} else {
						// A response that does not parse sends the same request again with the
						// same status, and this repeats until one parses.
						requestDownloadUrl(status);
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
				}
			});
		}

	}

	/**
	 * A new view is inflated and gets a holder built with its task; a recycled view keeps its
	 * holder but gets the task looked up for this position.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final HomeRecommendBean bean = dataList.get(position);
		DownloadTask task = downloadManager.findByFileName(bean.getTitle());// 可能为null
		HomeRecommendViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_game, null);
			holder = createViewHolder(position, view, parent);
			view.setTag(holder);
		} else {
			holder = (HomeRecommendViewHolder) view.getTag();
			holder.setTask(task);
		}
		// Replaced on every call so a recycled holder acts on the game now shown in its row.
		holder.bean = bean;
		bindViewHolder(holder, position);
		return view;
	}

	public HomeRecommendViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
		HomeRecommendBean bean = dataList.get(position);
		DownloadTask task = downloadManager.findByFileName(bean.getTitle());// 可能为null，HomeRecommendViewHolder里面处理了null的情况
		HomeRecommendViewHolder holder = new HomeRecommendViewHolder(convertView, task, bean);
		return holder;
	}

	/**
	 * The row click depends only on the bean: system type 3 opens the web page, any other type
	 * opens the detail screen with ref_id.
	 */
	public void bindViewHolder(HomeRecommendViewHolder holder, int pos) {
		final HomeRecommendBean bean = dataList.get(pos);
		downloadManager.findByFileName(bean.getTitle());
		ImageLoaderUtils.displayGameCover(bean.getPic(), holder.icon);
		try {
			// A null game or tag icon throws here; it is caught, and the tag image is then left
			// unset.
			if ((bean.getGame().getTags() != null) && (!bean.getGame().getTags().isEmpty())) {
				ImageLoader.getInstance().displayImage(bean.getGame().getTags().get(0).getIcon(), holder.tagIcon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bean.getGame() == null) {
					ToastUtils.showToast("内容错误");
					return;
				}
				String urls = bean.getGame().getDown_url();
				if (bean.getGame().getSystem_type() != 3) {
					Intent i = new Intent(host.getContext(), GameDetailInfoActivity.class);
					i.putExtra("com.rentarix.appstore.GAME_ID", bean.getRef_id());
					i.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
					host.getContext().startActivity(i);
				} else {
					Intent i = new Intent();
					i.setClass(host.getContext(), H5InviteWebActivity.class);
					if (urls != null) {
						i.putExtra("com.rentarix.appstore.BRANCH_URL", urls);
					} else {
						i.putExtra("com.rentarix.appstore.BRANCH_URL", "404");
					}
					host.getContext().startActivity(i);
				}
			}
		});
		holder.title.setText(bean.getTitle());
		try {
			// A star value of 0 shows 3; any other value is converted through its string form, so
			// 4 becomes 4.0f.
			if (bean.getGame().getStar() != 0) {
				float star = Float.parseFloat("" + bean.getGame().getStar());
				holder.ratingBar.setRating(star);
			} else {
				holder.ratingBar.setRating(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The label is reset to the fixed text on every bind, replacing any state text set by the
		// callbacks, and the button no longer takes clicks.
		holder.installFlag.setText("查看");
		holder.downloadButton.setClickable(false);
	}
}
