/*
 * Shows the games in a package as list rows whose taps open the game detail screen. getView reuses
 * or creates a PackageGameViewHolder, gives it the DownloadTask found by the game's title, and
 * bindViewHolder fills icon, title, price, the aword text, rating and progress. Each holder is a
 * DownloadCallback whose events redraw the progress bar and status label from the task's state,
 * and a finished download starts the system installer. Call release() once the adapter is no
 * longer used.
 */
package com.rentarix.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentarix.appstore.R;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.domain.PackageDataBean;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.utils.ImageLoaderUtils;
import com.rentarix.appstore.utils.IntentUtils;
import com.rentarix.appstore.utils.Logger2;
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

public class PackageGameAdapter extends AbstractListAdapter<PackageDataBean.GamePackageListBean> {
	/**
	 * Supplies the Context for intents; release() sets it to null.
	 */
	private CallbackContext host;
	private String source;
	volatile boolean active;
	/**
	 * Fixed pool of 20 threads; release() stops it with shutdownNow().
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(20);
	private DownloadManager2 downloadManager;
	private DbManager dbManager;
	private User user;

	public PackageGameAdapter(CallbackContext host, List<PackageDataBean.GamePackageListBean> dataList, String source) {
		super(host, dataList);
		this.host = host;
		this.source = source;
		// 初始化维护下载对象的管理类
		downloadManager = DownloadManager2.getInstance();
		dbManager = DownloadManager2.getDbManager();
		user = UserManager.getCurrentUser();
	}

	/**
	 * Steps run in order: clear the flag, stop the pool, drop the host, then release the shared
	 * download manager.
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
	 * Fields are package-private so the adapter's bindViewHolder can fill them; the inherited task
	 * holds this row's download.
	 */
	class PackageGameViewHolder extends DownloadCallback implements View.OnClickListener {
		View itemView;
		ImageView icon, tagIcon;
		TextView title;
		TextView price;
		TextView duration;
		RatingBar ratingBar;
		Button downloadButton;
		ProgressBar progressBar;
		TextView installFlag;
		PackageDataBean.GamePackageListBean bean;

		public PackageGameViewHolder(View itemView, DownloadTask task, PackageDataBean.GamePackageListBean bean) {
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
			price = itemView.findViewById(R.id.game_price);
			duration = itemView.findViewById(R.id.game_duration_tv);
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
		 * After the redraw, hands the saved file to the system installer; exceptions are only
		 * printed.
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
		 * Unlike the label-only version, this sets the bar from task.getProgress() before the
		 * switch and forces it to 100 for FINISHED; a null task is only looked up by title, and
		 * the row is redrawn on the next event.
		 */
		void updateViewState() {
			if (task == null) {
				task = downloadManager.findByFileName(bean.getTitle());// 若task==null，手动赋值本地的task版本
			} else {
				try {
					DownloadState state = task.getState();
					progressBar.setProgress(task.getProgress());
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
							// Called on the task before the row shows the install label and a full
							// bar.
							downloadManager.markError(task);
							installFlag.setText(R.string.download_state_game_install);
							progressBar.setProgress(100);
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

		/**
		 * Empty; row and button taps are handled by the listeners set in bindViewHolder.
		 */
		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * A new view is inflated and gets a holder built with its task; a recycled view keeps its
	 * holder but gets this position's task.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final PackageDataBean.GamePackageListBean bean = dataList.get(position);
		DownloadTask task = downloadManager.findByFileName(bean.getTitle());// 可能为null
		PackageGameViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_package_game, null);
			holder = createViewHolder(position, view, parent);
			view.setTag(holder);
		} else {
			holder = (PackageGameViewHolder) view.getTag();
			holder.setTask(task);
		}
		// Replaced on every call so a recycled holder acts on the game now shown in its row.
		holder.bean = bean;
		bindViewHolder(holder, position);
		return view;
	}

	public PackageGameViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
		PackageDataBean.GamePackageListBean bean = dataList.get(position);
		DownloadTask task = downloadManager.findByFileName(bean.getTitle());// 可能为null，PackageGameViewHolder里面处理了null的情况
		PackageGameViewHolder holder = new PackageGameViewHolder(convertView, task, bean);
		return holder;
	}

	/**
	 * Both the row and the button open the detail screen with rel_id and RELATE_TYPE false.
	 */
	public void bindViewHolder(PackageGameViewHolder holder, int pos) {
		final PackageDataBean.GamePackageListBean bean = dataList.get(pos);
		DownloadTask task = downloadManager.findByFileName(bean.getTitle());// 可能为null
		// With no task the bar is not touched, so a recycled row keeps the previous game's
		// progress.
		if (task != null) {
			holder.progressBar.setProgress(task.getProgress());
		}
		ImageLoaderUtils.displayGameCover(bean.getIcon(), holder.icon);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(host.getContext(), GameDetailInfoActivity.class);
				i.putExtra("com.rentarix.appstore.GAME_ID", bean.getRel_id());
				i.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
				host.getContext().startActivity(i);
			}
		});
		holder.title.setText(bean.getTitle());
		// The price is vrcoin followed by a fixed currency suffix.
		holder.price.setText(bean.getVrcoin() + "VR币");
		holder.duration.setText(bean.getAword());
		// A star value of 0 leaves the rating unchanged, so a recycled row keeps its earlier
		// rating; other values go through their string form, so 4 becomes 4.0f.
		if (bean.getStar() != 0) {
			float star = Float.parseFloat("" + bean.getStar());
			holder.ratingBar.setRating(star);
		}
		holder.downloadButton.setAlpha(1);
		// The label is reset to the fixed text on every bind, replacing any state text from
		// earlier callbacks.
		holder.installFlag.setText("查看");
		holder.downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(host.getContext(), GameDetailInfoActivity.class);
				i.putExtra("com.rentarix.appstore.GAME_ID", bean.getRel_id());
				i.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
				host.getContext().startActivity(i);
			}
		});
	}
}
