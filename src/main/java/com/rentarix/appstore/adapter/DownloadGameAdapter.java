/*
 * Binds a list of games to rows that show icon, name, rating, tag and a download progress bar, and
 * drives each row's APK download through the shared DownloadManager2 singleton. Each row finds its
 * DownloadTask by the game's title, so the title is the key that ties a list item to its stored
 * task. The row's holder is also the DownloadCallback for that task: every progress or state
 * callback redraws the label and bar, and a finished download opens the installer. A download is
 * started or resumed only after the getdownloadurl endpoint returns a fresh URL, which is then
 * handed to the manager; the manager stores the task through its DbManager. release() stops the
 * executor, drops the host and releases the downloader.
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

import com.rentarix.appstore.R;
import com.rentarix.appstore.domain.ColumnGameBean;
import com.rentarix.appstore.domain.DownLoadAddress;
import com.rentarix.appstore.domain.User;
import com.rentarix.appstore.global.StoragePaths;
import com.rentarix.appstore.http.ApiResponseCallback;
import com.rentarix.appstore.http.CallbackContext;
import com.rentarix.appstore.response.StringResponse;
import com.rentarix.appstore.ui.activity.GameDetailInfoActivity;
import com.rentarix.appstore.ui.activity.H5InviteWebActivity;
import com.rentarix.appstore.utils.ApiUtils;
import com.rentarix.appstore.utils.DialogFactory;
import com.rentarix.appstore.utils.FileUtils;
import com.rentarix.appstore.utils.ImageLoaderUtils;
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

/**
 * List adapter whose rows read dataList and inflater from AbstractListAdapter; each row keeps its
 * state in a DownloadViewHolder stored as the view's tag.
 */
public class DownloadGameAdapter extends AbstractListAdapter<ColumnGameBean> {

    /**
     * Supplies the Context for every activity launch, dialog and string lookup in this class and
     * its holders; release() sets it to null.
     */
    private CallbackContext host;
    private String category;
    /**
     * DbManager of the download manager, used in the retry path to save a task's replacement URL
     * before downloading again.
     */
    private DbManager dbManager;
    private Dialog confirmDialog;
    private User currentUser;

    volatile boolean running;
    private ExecutorService executor = Executors.newFixedThreadPool(20);

    /**
     * Takes the DownloadManager2 singleton and its DbManager once at construction, so every row
     * and holder works with the same task store.
     */
    public DownloadGameAdapter(CallbackContext host, List<ColumnGameBean> gameList, String category) {
    	super(host, gameList);
        this.host = host;
        this.category = category;
        downloader = DownloadManager2.getInstance();
        this.dbManager = DownloadManager2.getDbManager();
        currentUser = UserManager.getCurrentUser();
    }
    
	/**
	 * Tears the adapter down: clears the running flag, interrupts the executor's threads, drops
	 * the host reference and releases the downloader if it was set.
	 */
	public void release() {
    	running = false;
    	executor.shutdownNow();
    	host = null;
    	if (downloader != null)
    		downloader.release();
    }

    /**
     * Shared download manager for all rows; holders also reassign it from getInstance() in
     * downloadTo.
     */
    private DownloadManager2 downloader;
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ColumnGameBean bean = dataList.get(position);

        DownloadViewHolder holder = null;
        View v = null;
        DownloadTask task = downloader.findByFileName(bean.getTitle());
        if (convertView == null) {
        	v = inflater.inflate(R.layout.item_game, null);
        	holder = createViewHolder(position, v, parent);
        	v.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
            
            holder.setTask(task);
            v = convertView;
        }

        holder.game = bean;
        bindViewHolder(holder, position);
        return v;
    }

    /**
     * Builds a holder for a freshly inflated row, giving it the task found under the game's title;
     * that task is null when the game was never downloaded.
     */
    public DownloadViewHolder createViewHolder(final int position, View v, ViewGroup parent) {
    	final ColumnGameBean bean = dataList.get(position);
    	DownloadTask task = downloader.findByFileName(bean.getTitle());
        DownloadViewHolder holder = new DownloadViewHolder(v, task, bean);
        return holder;
    }

    /**
     * Fills a row from the game at this position and wires its clicks. The task is looked up again
     * here, so the bar shows the stored progress even before any download callback arrives.
     */
    public void bindViewHolder(final DownloadViewHolder holder, int position) {
        final ColumnGameBean game = dataList.get(position);
        DownloadTask task = downloader.findByFileName(game.getTitle());
        // With no task the bar is not reset, so a recycled row keeps whatever progress it last
        // showed.
        if (task != null) {
            holder.progressBar.setProgress(task.getProgress());
        }
        ImageLoaderUtils.displayGameCover(game.getIcon(), holder.iconView);
        
        // Only the first tag's icon is shown; any exception here, such as an empty tag list, is
        // swallowed and the tag image is left unchanged.
        try {
            if (game.getTags() != null) {
                ImageLoaderUtils.displayGameCover(game.getTags().get(0).getIcon(), holder.tagView);
            }
        } catch (Exception e) {

        }

        // A system_type of 3 marks a web game, which opens through the download-URL page; every
        // other type opens the detail screen with the game id and RELATE_TYPE false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game.getSystem_type() != 3) {
                    Intent intent = new Intent(host.getContext(), GameDetailInfoActivity.class);
                    intent.putExtra("com.rentarix.appstore.GAME_ID", game.getId());
                    intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                    host.getContext().startActivity(intent);
                } else {// 打开网页游戏
                    openDownloadPage(game);
                }
            }
        });
        
        holder.nameText.setText(game.getTitle());
        if (game.getStar() != 0) {
			// The star value is turned into a string and parsed back as a float; for example a
			// star of 4 gives "4" and then 4.0f. A star of 0 skips this, leaving the rating bar
			// untouched.
			float star = Float.parseFloat(game.getStar()+"");
			holder.ratingBar.setRating(star);
		}
        
        // Resets the button to full opacity and a fixed label for every bind; its click routes the
        // same way as the row click.
        holder.downloadButton.setAlpha(1f);
        holder.stateText.setText("查看");
        holder.downloadButton.setOnClickListener((View v) -> {
        	 if (game.getSystem_type() != 3) {
                 Intent intent = new Intent(host.getContext(), GameDetailInfoActivity.class);
                 intent.putExtra("com.rentarix.appstore.GAME_ID", game.getId());
                 intent.putExtra("com.rentarix.appstore.RELATE_TYPE", false);
                 host.getContext().startActivity(intent);
             } else {// 打开网页游戏
                 openDownloadPage(game);
             }
        });
    }

    /**
     * Requests the download address for a game (type 1 and the game's id) and opens the returned
     * URL in H5InviteWebActivity.
     */
    private void openDownloadPage(ColumnGameBean game) {

    	RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
    	params.addFormDataPart("type", "1");
    	params.addFormDataPart("id", game.getId());

        String url = "https://api.appstore.example/api//api/v1/content/getdownloadurl";
    	HttpRequest.get(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object t) {
            	DownLoadAddress downLoadAddress = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
            	
        		// A response that cannot be parsed into DownLoadAddress shows a fixed message and
        		// opens nothing.
        		if (downLoadAddress == null){
        			MessageUtils.show("链接错误");//固定提示
        			return;
        		}
        		// The address object's data field, converted to a string, is the URL passed to the
        		// web activity.
        		String downloadUrl = downLoadAddress.getData().toString();
                
                Intent intent = new Intent();
           	 
           	 	intent.setClass(host.getContext(), H5InviteWebActivity.class);
           	 	intent.putExtra("com.rentarix.appstore.BRANCH_URL", downloadUrl);
           	 
           	 	host.getContext().startActivity(intent);
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Per-row view holder that also receives its task's download callbacks, so one object owns
     * both the row's views and its download state. Its task field comes from DownloadCallback and
     * may be null until a download exists.
     */
    private class DownloadViewHolder extends DownloadCallback implements View.OnClickListener {
        private ColumnGameBean game;
        private ImageView iconView;
        private TextView nameText;
        private RatingBar ratingBar;
        private Button downloadButton;
        private ProgressBar progressBar;
        private TextView stateText;
        private ImageView tagView;
        private View itemView;
        
        /**
         * Finds the row's child views once. The bar's maximum is set to 100, so task progress is
         * shown as a percentage.
         */
        public DownloadViewHolder(View itemView, DownloadTask task, ColumnGameBean game) {
        	super(itemView, task);
            this.itemView = itemView;
            this.game = game;
            iconView = (ImageView) itemView.findViewById(R.id.iv_gameicon);
            nameText = (TextView) itemView.findViewById(R.id.tv_gamename);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            downloadButton = (Button) itemView.findViewById(R.id.btn_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloadbar);
            stateText = (TextView) itemView.findViewById(R.id.tv_install_flag);
            tagView = (ImageView) itemView.findViewById(R.id.iv_tag);

            progressBar.setMax(100);
        }

        @Override
        public void onWaiting() {
        	Logger2.logDebug("onWaiting");
            refreshState();
        }

        @Override
        public void onStarted() {
        	Logger2.logDebug("onStarted");
            refreshState();
        }

        @Override
        public void onLoading(long total, long current) {
        	Logger2.logDebug("onLoading");
            refreshState();
        }

        /**
         * After redrawing, builds an install intent for the task's saved file and starts it; any
         * exception while doing so is only printed.
         */
        @Override
        public void onSuccess2(File result) {
        	Logger2.logDebug("onSuccess");
            refreshState();
            try {
                Intent i = com.rentarix.appstore.utils.IntentUtils.getInstallIntent(task.getFileSavePath());
                host.getContext().startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        	Logger2.logDebug("onError");
            refreshState();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        	Logger2.logDebug("onCancelled");
            refreshState();
        }

        /**
         * Redraws the bar and label from the task. When the holder has no task yet it only looks
         * it up by title, so the row first changes on the next callback.
         */
        private void refreshState() {
            if (task == null) {
                task = downloader.findByFileName(game.getTitle());
            } else {
                try {
                	// Each state maps to one label string; for example STARTED shows the
                	// downloading text and ERROR shows the retry text. Any exception while reading
                	// the task is printed and leaves the row as it was.
                	DownloadState state = task.getState();
                    progressBar.setProgress(task.getProgress());
                    switch (state) {
                        case WAITING:
                            stateText.setText(R.string.download_state_waiting);
                            break;
                        case STARTED:
                            stateText.setText(R.string.download_state_downloading);
                            break;
                        case STOPPED:
                            stateText.setText(R.string.download_state_pausing);
                            break;
                        case FINISHED:
                            downloader.markError(task);
                            stateText.setText(R.string.download_state_game_install);
                            // Forces a full bar for a finished task whatever its stored progress
                            // reports.
                            progressBar.setProgress(100);
                            break;
                        case ERROR:
                            stateText.setText(R.string.download_state_retry);
                            break;
                        default:
                            stateText.setText(R.string.download_state_pausing);
                            break;
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        
        @Override
        public void onClick(View v) {
        	if (stateText.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
        		//启动游戏
        		if (game.getSystem_type() == 3) { //跳网页
        			openDownloadPage(game);
        		} else {
        			// A null launch intent (no launchable activity for the package) makes the tap
        			// do nothing.
        			Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(game.getPackage_name());
        			if (intent != null) {
                		host.getContext().startActivity(intent);
        			}
        		}
        	} else {
        		//下载apk
                String path = StoragePaths.gamePath + game.getPackage_name() + ".apk";
                // The APK path is gamePath followed by the package name and ".apk"; for package
                // "com.a.b" that is gamePath + "com.a.b.apk". If that file already exists the
                // installer opens and no network request is made.
                if (FileUtils.fileExists(path)) {//如果apk文件已下载
                	if (stateText.getText().toString().equals(host.getContext().getString(R.string.download_state_game_installed))) {
                		
                	} else {
                		try {
                			Intent i = com.rentarix.appstore.utils.IntentUtils.getInstallIntent(path);
	                		host.getContext().startActivity(i);
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
                	}
                } else {
                	// Without a network only a toast is shown. On a connection that is not Wi-Fi,
                	// a confirm dialog gates the download when isWifiDownloadEnabled returns true;
                	// otherwise, and always on Wi-Fi, the download starts at once.
                	if (!NetworkUtils.isNetworkAvailable(host.getContext())) {
                        ToastUtils.showInContext(host.getContext(), host.getContext().getString(R.string.common_no_network));
                    } else if (!NetworkUtils.isWifiConnected(host.getContext())) {
                        if (NetworkUtils.isWifiDownloadEnabled(host.getContext())) {
                        	// The dialog is kept in a field so the confirm listener can dismiss it
                        	// after starting the download.
                        	confirmDialog = DialogFactory.createDoubleButtonDialog(host.getContext(), host.getContext().getString(R.string.common_continu_download_with_3g),
                        			new View.OnClickListener() {
    	                                @Override
    	                                public void onClick(View v) {
    	                                    startDownload(v);
    	                                    confirmDialog.dismiss();
    	                                }
    	                            }, true);
                        	confirmDialog.show();  
                        } else {
                        	startDownload(v);
                        }
                    } else {
                    	startDownload(v);
                    }
                }
        	}
        }
        
        /**
         * Acts on the row's task state: no task starts a new download, FINISHED installs or
         * launches the game, WAITING or STARTED pauses, ERROR fetches a new URL and downloads
         * again, and any other state resumes.
         */
        private void startDownload(View v) {
            downloadButton.setBackgroundResource(R.color.transparent);
            
            // With no task the label switches to downloading before the URL request is sent, so it
            // changes immediately.
            if (task == null) {// 未下载
            	stateText.setText(R.string.download_state_downloading);
        		try {
            		fetchUrlAndDownload(true);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            } else if (task.getState() == DownloadState.FINISHED) {// 下载成功
            	// A finished task whose package is not installed opens the installer for the saved
            	// file; an installed one is launched through its launch intent.
            	if (!PackageUtils.isPackageAvailable(host.getContext(), task.getPackageName())) {
            		//启动游戏安装
                	try {
                        Intent i = com.rentarix.appstore.utils.IntentUtils.getInstallIntent(task.getFileSavePath());
                        host.getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                	
                } else {
                	//启动游戏
                	Intent intent = host.getContext().getPackageManager().getLaunchIntentForPackage(task.getPackageName());
                	if (intent != null) {
                		host.getContext().startActivity(intent);
                	}
                }
            	
            } else if (task.getState() == DownloadState.WAITING || task.getState() == DownloadState.STARTED) {// 下载中, 点击暂停
            	// Pausing goes through the manager, and the label is set to the paused text right
            	// away instead of waiting for a callback.
            	downloader.stop(task);
                stateText.setText(R.string.download_state_pausing);
                
          //判断下载地址失效情况，重新下载
            } else if (task != null && task.getState() == DownloadState.ERROR) {
                // Asks the same endpoint for a fresh address by the task's stored game id, saves
                // it on the task in the database and then starts a new download.
                RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
            	params.addFormDataPart("id", task.getGameOrVideoId());
            	params.addFormDataPart("type", "1");
            	HttpRequest.get("https://api.appstore.example/api//api/v1/content/getdownloadurl", params, new ApiResponseCallback<StringResponse>() {
                	
					@Override
            		public void onStart() {
            			super.onStart();
            		}
					@Override
					public void onResponse(StringResponse result) {
						// The new URL is written to the task and persisted before
						// fetchUrlAndDownload runs, so the stored row carries it; any failure in
						// these steps shows the failed message and the retry label.
						String mNewDownloadUrl = result.getData();
                        Logger2.logError("mNewDownloadUrl==" + mNewDownloadUrl);
						try {
	    					task.setUrl(mNewDownloadUrl);
	    					dbManager.update(task);
	    					stateText.setText(R.string.download_state_downloading);
	    	                progressBar.setProgress(task.getProgress());
	    	                fetchUrlAndDownload(true);
	                	} catch (Exception e) {
	                		e.printStackTrace();
	                		
	                		markFailed();
	                	}
	            	}
					@Override
					public void onErrorCode(int code, String msg) {
						super.onErrorCode(code, msg);
						// A server error code shows its message as a toast and marks the row
						// failed, so the user can tap to retry.
						ToastUtils.show(msg);
						markFailed();
					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
				}); 
                
            } else {// 下载暂停中，点击开始
                // Remaining states such as STOPPED resume: the bar shows the saved progress and
                // the download continues with isNewDownload false.
                progressBar.setProgress(task.getProgress());
                stateText.setText(R.string.download_state_downloading);
            	fetchUrlAndDownload(false);
            }
        }
        
        /**
         * Shows the download-failed message and sets the label to retry, so the next tap lands in
         * the retry path.
         */
        private void markFailed() {
        	MessageUtils.show(host.getContext().getString(R.string.download_state_download_failed));
            stateText.setText(R.string.download_state_retry);
        }

        /**
         * Hands a resolved URL to the download manager with this holder as callback. A new
         * download is saved to gamePath plus package name plus ".apk" and keyed by the game's
         * title; a resumed one first updates the stored task found by title with the new URL and
         * then restarts from the holder's task fields.
         */
        private void downloadTo(boolean isNewDownload, String url) {
        	downloader = DownloadManager2.getInstance();
        	DownloadTask newTask = null;
        	newTask = downloader.findByFileName(game.getTitle());
        	
            if (isNewDownload) {
                String path = StoragePaths.gamePath + game.getPackage_name() + ".apk";
                try {
                    DownloadManager2.getInstance().startDownload(
                    		game.getTitle(),
                    		"apk", 
                            "0",
                            game.getPackage_name(),
                            game.getIcon(),
                            url,
                            game.getTitle(),
                            path,
                            game.getId()+"",
                            game.getType()+"",
                            true,
                            false,
                            this);
                } catch (DbException e) {
                    // A database failure when starting a new download is only printed; the label
                    // keeps the downloading text set earlier.
                    e.printStackTrace();
                }
            } else {
            	try {
            		if (newTask != null) {
            			try {
                        	// Writing the new URL to the stored task happens before the restart; a
                        	// database error in this step is printed and the restart still runs.
                        	DbManager dbManager = DownloadManager2.getDbManager();
                        	newTask.setUrl(url);
                        	dbManager.update(newTask);
	                	} catch (DbException e) {
	                		e.printStackTrace();
	                	}
                	}
                	// The restart uses every field of the holder's task; a DbException here marks
                	// the row failed.
                	downloader.startDownload(
                			task.getFileName(),
                			task.getFileType(), 
                			task.getScreenType(),
                			task.getPackageName(),
                			task.getIconUrl(),
                			task.getUrl(),
                			task.getLabel(),
                			task.getFileSavePath(),
                			task.getGameOrVideoId(),
                			task.getDownloadType(),
                			task.isAutoResume(),
                			task.isAutoRename(),
                			DownloadViewHolder.this);
                } catch (DbException e) {
                	e.printStackTrace();
                    markFailed();
                }
            }
        }
        
        /**
         * Asks the download-URL endpoint for this game's address and passes it to downloadTo with
         * the same isNewDownload flag. The current user's id is sent, or an empty string when no
         * user is logged in.
         */
        private void fetchUrlAndDownload(boolean isNewDownload) {
        	RequestParams params = ApiUtils.createRequestParams("getdownloadurl");
        	params.addFormDataPart("type", "1");
        	params.addFormDataPart("id", game.getId());
            User user = UserManager.getCurrentUser();
            if (user != null) {
                params.addFormDataPart("user_id", user.getUser_id());
            } else {
                params.addFormDataPart("user_id", "");
            }
            String url = "https://api.appstore.example/api//api/v1/content/getdownloadurl";
            HttpRequest.get(url, params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Object t) {
                    DownLoadAddress downLoadAddress = JsonUtils.fromJson2(t.toString(), DownLoadAddress.class);
                    if (downLoadAddress != null) {
                        downloadTo(isNewDownload, downLoadAddress.getData());//成功后，再进行下载
                    } else {
                        // When the response cannot be parsed, the request is sent again with the
                        // same flag, and this repeats until a parse succeeds.
                        fetchUrlAndDownload(isNewDownload);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Request failures run only the library's default handling, leaving the row in
                    // its current label.
                    super.onFailure(errorCode, msg);
                }
            });
        }
    }
}
