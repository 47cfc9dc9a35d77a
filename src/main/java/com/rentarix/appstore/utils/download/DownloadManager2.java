/*
 * Tracks file downloads in a singleton backed by an xUtils database table of DownloadTask rows.
 * The constructor loads every saved task into an in-memory list. startDownload finds or creates a
 * task, persists it, and starts an HTTP download whose events go to a DownloadViewHolder kept in a
 * map keyed by task. stop and delete2 cancel that holder and update or remove the row and files.
 * The list backs the size, index and filter methods.
 */
package com.rentarix.appstore.utils.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.AppInfo;
import com.rentarix.appstore.utils.Logger2;
import com.rentarix.appstore.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class DownloadManager2 {

    /**
     * Every request started here shares this executor, which is created with a pool size of 1.
     */
    private final Executor executor = new PriorityExecutor(1, true);
    private final List<DownloadTask> downloadList = new ArrayList<DownloadTask>();
    private final ConcurrentHashMap<DownloadTask, DownloadViewHolder> viewHolderMap =
            new ConcurrentHashMap<DownloadTask, DownloadViewHolder>(5);

    private final DbManager dbManager;

    private static volatile DownloadManager2 instance;

    static {
        // Registered in a static block, so the enum column can be read and written before the
        // constructor's first query.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    private DownloadManager2() {
        this.dbManager = getDbManager();

        try {
            List<DownloadTask> taskList = dbManager.selector(DownloadTask.class).findAll();
            if (taskList != null) {
                for (DownloadTask task : taskList) {
                    // Tasks saved in any state before FINISHED are marked STOPPED in memory only.
                    // Their rows keep the saved state until the task is next updated.
                    if (task.getState().getValue() < DownloadState.FINISHED.getValue()) {
                        task.setState(DownloadState.STOPPED);
                    }
                    downloadList.add(task);
                }
            }
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

    }

    public static long getDownloadCount() {
        DbManager db = getDbManager();
        try {
            // Counts rows in the table directly and returns 0 if the query throws.
            return db.selector(DownloadTask.class).count();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static DownloadTask findByFilePath(String filePath, DbManager db) {
        if (db == null) {
            db = getDbManager();
        }
        try {
            DownloadTask dt = db.selector(DownloadTask.class).where("fileSavePath", "=", filePath)
                    .findFirst();
            return dt;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static DbManager getDbManager() {
        // The schema version follows the app's version code, so each app update that changes that
        // code runs onUpgrade. onUpgrade tries to add the isCheckde column and only prints the
        // error if that fails.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("download")
                .setDbVersion(AppInfo.getVersionCode(AppContext.getAppContext()))
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        try {
                            db.addColumn(DownloadTask.class, "isCheckde");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        try {
            return x.getDb(daoConfig);
        } catch (DbException e) {
            // xUtils 3.8 reports a database that cannot be opened as a checked exception
            throw new IllegalStateException(e);
        }
    }

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public void updateInfo(DownloadTask task) throws DbException {
        dbManager.update(task);
    }

    public List<DownloadTask> getApkList() {
        List<DownloadTask> apkList = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            DownloadTask msg = get2(i);
            // Inserting at index 0 reverses the list order, so the most recently added apk task
            // comes first.
            if (msg.getFileType().equalsIgnoreCase("apk")) {
                apkList.add(0, msg);
            }
        }
        return apkList;
    }
    public List<DownloadTask> getNonApkList() {
        List<DownloadTask> unapkList = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            DownloadTask msg = get2(i);
            if (!msg.getFileType().equalsIgnoreCase("apk")) {
                unapkList.add(0, msg);
            }
        }
        return unapkList;
    }
    public int getUnfinishedCount() {
        int unfinishedCount = 0;
        for (int i = 0; i < size(); i++) {
            DownloadTask msg = get2(i);
            // Only non-apk tasks count, and a task is unfinished while its progress is below 100.
            if (!msg.getFileType().equalsIgnoreCase("apk")) {
                if (msg.getProgress() < 100) {
                    unfinishedCount++;

                }
            }
        }
        return unfinishedCount;
    }

    public DownloadTask findByFileName(String name) {
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).getFileName().equals(name)) {
                return downloadList.get(i);
            }
        }
        return null;
    }

    public int size() {
        return downloadList.size();
    }

    public DownloadTask get2(int index) {
        return downloadList.get(index);
    }

    public synchronized void startDownload(final String fileName,final String fileType,final String screenType,
           final String packageName,final String pictureUrl, final String Url, final String path, String savePath, final String type,
           final String mDownloadType, boolean autoResume, boolean autoRename, DownloadCallback callback)
            throws DbException {

        // 转为绝对路径
        savePath = new File(savePath).getAbsolutePath();

        // An existing task is identified by label and absolute save path together, so the same
        // label saved to another path becomes a new task.
        DownloadTask task = dbManager.selector(DownloadTask.class)
                .where("label", "=", path)
                .and("fileSavePath", "=", savePath)
                .findFirst();

        if (task != null) {
            DownloadViewHolder holder = viewHolderMap.get(task);
            if (holder != null) {
                if (callback == null) {
                    callback = new ToastDownloadCallback(null, task);
                }
                // If the running download accepts the new callback, it keeps running and nothing
                // else is done. Otherwise it is cancelled and restarted below with the same task.
                if (holder.switchViewHolder(callback)) {
                    return;
                } else {
                    holder.cancel();
                }
            }
        }

        if (task == null) {
            final long availableBlocks = getAvailableSpace();
            // The threshold is in MiB. Under 1000 MiB of free space a toast warns the user, but
            // the download still proceeds.
            if (availableBlocks / (1024 * 1024) < 1000) {
                ToastUtils.showToast("亲爱哒，手机内存不足啦~\n可在<设置>中，将默认存储位置调整为SD卡");
            }
            task = new DownloadTask();
            task.setScreenType(screenType);
            task.setPackageName(packageName);
            task.setFileName(fileName);
            task.setFileType(fileType);
            task.setIconUrl(pictureUrl);
            task.setUrl(Url);
            task.setAutoRename(autoRename);
            task.setAutoResume(autoResume);
            task.setLabel(path);
            task.setFileSavePath(savePath);
            task.setGameOrVideoId(type);
            // The download types "game" and "software" are stored as the codes "1" and "2". Any
            // other value is stored unchanged.
            if ("game".equals(mDownloadType)) {
                task.setDownloadType("1");
            } else if ("software".equals(mDownloadType)) {
                task.setDownloadType("2");
            } else {
                task.setDownloadType(mDownloadType);
            }

            // Saved before the request starts, so the row exists and is bound to an id for later
            // updateInfo calls.
            dbManager.saveBindingId(task);
        }
        if (callback == null) {
            callback = new ToastDownloadCallback(null, task);
        } else {
            callback.setTask(task);
        }
        DownloadViewHolder viewHolder = new DownloadViewHolder(callback);
        viewHolder.setDownloadFileManager(this);
        viewHolder.switchViewHolder(callback);
        RequestParams params = new RequestParams(Url);
        params.setAutoResume(task.isAutoResume());
        params.setAutoRename(task.isAutoRename());
        params.setSaveFilePath(task.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);

        // The view holder is the request callback. Its cancelable is stored on it so that stop can
        // cancel the request through the map entry.
        Callback.Cancelable cancelable = x.http().get(params, viewHolder);

        viewHolder.setCancelable(cancelable);
        viewHolderMap.put(task, viewHolder);

        // An entry equal to task is replaced by this instance at the same position, which keeps
        // the list order. A new task is appended at the end.
        if (downloadList.contains(task)) {
            int index = downloadList.indexOf(task);
            downloadList.remove(task);
            downloadList.add(index, task);
        } else {
            downloadList.add(task);
        }
    }

    public long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // Free bytes on the data partition, computed as available blocks times block size.
        return stat.getAvailableBlocks() * blockSize;
    }

    public void stop(DownloadTask task) {
    	Callback.Cancelable info=viewHolderMap.get(task);
        if(task!=null){
        	task.setState(DownloadState.STOPPED);
        	try {
				updateInfo(task);
			} catch (DbException e) {
				e.printStackTrace();
			}
        }
        if (info != null) {
            info.cancel();
        }
         
       task.setState(DownloadState.STOPPED);
        try {
			updateInfo(task);
		} catch (DbException e) {
			e.printStackTrace();
		}

    }
    
    public void markError(DownloadTask mDownloadManager) throws DbException {
    	if (mDownloadManager == null){
    		return ;
    	}
    	
    	// Only files shorter than 1 MiB (1048576 bytes) are marked as failed. Larger ones keep
    	// their state.
    	long len = mDownloadManager.getFileLength();
    	// 小于1M 的文件标记为错误
    	if ( len < 1024*1024 ) {
    		mDownloadManager.setState(DownloadState.ERROR);
    		updateInfo(mDownloadManager);
    	}
    }
    
    public void delete2(DownloadTask mDownloadManager) throws DbException {
        dbManager.delete(mDownloadManager);
        DownloadManager2.this.stop(mDownloadManager);

        try {
            // Both the finished file and its .tmp partial file are removed. A missing file is
            // simply not deleted.
            new File(mDownloadManager.getFileSavePath()+".tmp").delete();
            new File(mDownloadManager.getFileSavePath()).delete();
        } catch (Exception e) {e.printStackTrace();}
        downloadList.remove(mDownloadManager);
        viewHolderMap.remove(mDownloadManager);

        // A media scan of the now-deleted path lets the system media store drop its entry for the
        // file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(mDownloadManager.getFileSavePath()));
        intent.setData(uri);
        Logger2.logError("scan uri " + uri.toString());
        AppContext.getInstance().sendBroadcast(intent);
    }

    public void release() {
    }

}
