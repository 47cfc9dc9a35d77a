package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	Video ad download manager, used to manage media download and the local file cache of pre-downloaded videos.
 */
class VideoAdDownloadManager implements VideoAdDownloadListener {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a half-built instance.
	 */
	private static volatile VideoAdDownloadManager ourInstance = null;

	private static final String JSON_FILE_NAME = "Json.txt";
	/**
	 * These status strings are stored with CachedVideo.setUrl and read back with getUrl.
	 * saveToFile writes that value under "Status".
	 */
	private static final String VIDEO_STATUS_WAITING = "Waiting";
	private static final String VIDEO_STATUS_DOWNLOADING = "Downloading";
	private static final String VIDEO_STATUS_COMPLETED = "Completed";
	private static final String VIDEO_STATUS_DELETED = "Deleted";

	private final static String TAG = "htcAD.VideoADDownloadManager";

	private Context context = null;
	private boolean downloading;
	private PreDownloadVideos videoList = null;
	private PreDownloadVideos preDownloadList = null;
	private Semaphore fileLock = null;
	VideoAdDownloadRequest request = null;

	private VideoAdStatusListener listener = null;
	private VideoAdReadyListener readyListener = null;

	/**
	 * Constructor of the VideoAdDownloadManager with context.
	 * @param context the instance of Context
	 */
	public VideoAdDownloadManager(Context context) {
		this.context = context;
		downloading = false;
	}

	/**
	 *	Get instance of VideoAdDownloadManager.
	 *
	 *	@param	context	the instance of Context
	 *	@return			the instance of VideoAdDownloadManager
	 */
	public static VideoAdDownloadManager getInstance(Context context) {
		// Only the Context from the first call is kept. Later calls return the same instance and
		// ignore their argument.
		if(ourInstance == null) {
			synchronized (VideoAdDownloadManager.class) {
				if(ourInstance == null) {
					ourInstance = new VideoAdDownloadManager(context);
				}
			}
		}

		return ourInstance;
	}

	/**
	 *	Start download media file from given downloadUrl to downloadPath.
	 *
	 *	@param	index			index of video in pre-download list
	 *	@param	downloadUrl		URL of pre-downloaded video
	 *	@param	downloadPath	downloaded video file path
	 */
	private void startDownload(int index, String downloadUrl, String downloadPath) {
		Logger.getInstance().i(TAG, "download downloadUrl: " + downloadUrl + ", downloadPath: " + downloadPath);

		// A call with an empty URL or path returns before downloading is set. A null argument
		// throws here.
		if(downloadUrl.isEmpty() || downloadPath.isEmpty()) {
			Logger.getInstance().e(TAG, "downloadUrl or downloadPath is invalid!!");
			return;
		}

		// This is set before the thread starts, so setResponse marks later videos Waiting instead
		// of starting them at once.
		this.downloading = true;

		File file = new File(downloadPath);
		// The field is replaced on each call, so stopDownload only cancels the newest request.
		request = new VideoAdDownloadRequest();
		request.setUrl(downloadUrl);
		request.setFilePath(downloadPath);
		request.setIndex(index);
		request.setListener(this);

		// An existing file is treated as a partial download and resumed from its size. The size is
		// narrowed to int, so the offset is exact only up to Integer.MAX_VALUE bytes.
		if(file.exists()) {
			int length = (int) file.length();
			Logger.getInstance().i(TAG, "Resume download Length: " + length);
			request.setRangeStart(length);
		} else {
			Logger.getInstance().i(TAG, "Start download");
		}

		// DownloadTask reads manager.request when it runs, not when it is created.
		Thread downloadThread = new Thread(new DownloadTask(this));
		downloadThread.start();
	}

	/**
	 *	Mark a downloaded video as deleted and rebuild the pre-download list.
	 *
	 *	@param	index	index of video in pre-download list
	 */
	final synchronized void deleteDownloadedVideo(int index) {
		Logger.getInstance().i(TAG, "+deleteDownloadedVideo");
		// The Deleted status is saved before the entry leaves memory, so the file still lists it.
		// setResponse treats a list made only of Deleted entries as free.
		videoList.getVideo(index).setUrl(VIDEO_STATUS_DELETED);
		saveToFile();
		if(videoList.getUrl(index).equals(VIDEO_STATUS_DELETED))
			videoList.removeVideo(index, true);

		// Rebuild the list of completed videos
		preDownloadList.clearVideos(false);
		// preDownloadList only ever holds entries whose status is Completed.
		if(videoList.getVideoCount() > 0) {
			for(int i = 0; i < videoList.getVideoCount(); i++) {
				Logger.getInstance().i(TAG, "deleteDownloadedVideo status: " + videoList.getUrl(i));
				if(videoList.getUrl(i).equals(VIDEO_STATUS_COMPLETED)) {
					CachedVideo tmpVideo = videoList.getVideo(i);
					preDownloadList.addVideo(tmpVideo);
				}
			}
		}
		Logger.getInstance().i(TAG, "-deleteDownloadedVideo");
	}

	/**
	 *	Get current timestamp.
	 *
	 *	@return	the timestamp string
	 */
	private String currentTimestamp() {
		// This gives 17 digits, from the year down to milliseconds.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
	}

	/**
	 *	Generate unique id used to name and index each video media file.
	 *
	 *	@return	the unique id string
	 */
	private String generateId() {
		UUID.randomUUID();
		// This is a 36-character UUID string. It becomes both the Id and the file name.
		return UUID.randomUUID().toString();
	}

	/**
	 *	Get the local file system path of the directory in which to store downloaded media files.
	 *
	 *	@return	the file path string of local file system
	 */
	private String getVideoDirectory() {
		// The directory sits beside the files directory and keeps its trailing slash, so callers
		// append names directly. If mkdirs fails, this is only logged and the path is still
		// returned.
		String absolutePath = context.getFilesDir().getParent() + "/Video/";
		File tmpFile = new File(absolutePath);

		if (!tmpFile.exists()) {
			try {
				boolean isSucceed = tmpFile.mkdirs();
				if(!isSucceed)
					Logger.getInstance().e(TAG, "Failed to create derectory!!");

			} catch (Exception e) {
				e.printStackTrace();
				Logger.getInstance().e(TAG, "Exception: " + e.toString());
			}
		}

		return absolutePath;
	}

	/**
	 *	Check whether a file path names a file directly inside the video directory.
	 *
	 *	@param	path	file path to check
	 *	@return			true if the file lies in the video directory
	 */
	private boolean isInVideoDirectory(String path) {
		try {
			// Canonical forms resolve "..", extra separators and symbolic links before the parent
			// is compared. For example, type "mp4/a" yields parent "<id>.mp4" and is rejected.
			File directory = new File(this.getVideoDirectory()).getCanonicalFile();
			File parent = new File(path).getCanonicalFile().getParentFile();
			return directory.equals(parent);
		} catch (IOException e) {
			// If the path cannot be resolved, the check answers false and setResponse skips the
			// ad.
			Logger.getInstance().e(TAG, "Exception: " + e.toString());
			return false;
		}
	}

	/**
	 *	Load the cached video info, report the download status and resume an unfinished download.
	 */
	final synchronized void checkResume() {
		Logger.getInstance().i(TAG, "+checkResume");

		// Check if there's any video failed to complete downloading.
		VideoAdDownloadStatus status = VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_UNKNOWN;
		// This appends to videoList without clearing it. Only init's fresh lists keep stored
		// indices aligned.
		this.loadFromFile();

		boolean isComplete = false;
		boolean isInprogress  = false;
		int i = 0;
		int lastChecked = 0;
		Logger.getInstance().i(TAG, "checkResume count: " + videoList.getVideoCount());

		// The first Downloading entry stops the scan. Waiting entries only set the flag, and the
		// scan goes on.
		for(i = 0; i < videoList.getVideoCount(); i++) {
			Logger.getInstance().i(TAG, "checkResume i: " + i + ", status: " + videoList.getUrl(i));
			if(videoList.getUrl(i).equals(VIDEO_STATUS_DOWNLOADING)) {
				isInprogress = true;
				break;
			} else if(videoList.getUrl(i).equals(VIDEO_STATUS_COMPLETED)) {
				isComplete = true;
			} else if(videoList.getUrl(i).equals(VIDEO_STATUS_WAITING)) {
				isInprogress = true;
			}
			lastChecked = i;
		}
		// without a Downloading entry, resume from the last entry checked
		if(i >= videoList.getVideoCount())
			i = lastChecked;

		// Completed wins over in-progress, even when another entry is still pending.
		if (isComplete)
			status = VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_COMPLETED;
		else if(downloading || isInprogress)
			status = VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_INPROGRESS;
		else
			status = VideoAdDownloadStatus.VIDEOAD_DOWNLOAD_IDLE;

		if(listener != null) {
			this.listener.onStatusChanged(status);
		}

		if(isInprogress) {
			// Duration holds the entry's Index and name holds the source URL, matching the setters
			// used in setResponse.
			startDownload(videoList.getDuration(i), videoList.getName(i), videoList.getFilePath(i));
			// mark the resumed video as downloading
			videoList.getVideo(i).setUrl(VIDEO_STATUS_DOWNLOADING);
			this.saveToFile();
		}
		Logger.getInstance().i(TAG, "-checkResume");
	}

	/**
	 *	Save array of downloaded video information to file in local file system.
	 */
	final void saveToFile() {
		try {
			Logger.getInstance().i(TAG, "+saveToFile");
			// fileLock stays null until init runs. Before that, file access is not serialised.
			if(this.fileLock != null)
				this.fileLock.acquire();

			String fileFullPath = this.getVideoDirectory() + JSON_FILE_NAME;
			File file = new File(fileFullPath);
			// The file is rewritten from scratch each time, so it always mirrors videoList
			// exactly.
			if(file.exists()) {
				file.delete();
			}

			JSONObject videoJson = new JSONObject();
			//insert Json
			videoJson.put("Json", videoList.getDirectory());

			//insert Video
			JSONArray videoArray = new JSONArray();
			for (int n = 0; n < videoList.getVideoCount(); n++) {
				CachedVideo cachedVideo = videoList.getVideo(n);
				JSONObject tmpJson = new JSONObject();
				// Keys map Id→mediaUrl, Index→duration, Url→name, Type→mimeType and Status→url.
				// loadFromFile reverses this mapping.
				tmpJson.put("Id", cachedVideo.getMediaUrl());
				tmpJson.put("Index", cachedVideo.getDuration());
				tmpJson.put("Url", cachedVideo.getName());
				tmpJson.put("Path", cachedVideo.getFilePath());
				tmpJson.put("Type", cachedVideo.getMimeType());
				tmpJson.put("Status", cachedVideo.getUrl());
				videoArray.put(tmpJson);
			}
			videoJson.put("Video", videoArray);

			// save serialized json file.
			PrintWriter printWriter = new PrintWriter(fileFullPath);
			printWriter.println(videoJson.toString());
			printWriter.close();

			Logger.getInstance().i(TAG, "-saveToFile");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().e(TAG, "Exception: " + e.toString());
		} finally {
			if(this.fileLock != null)
				this.fileLock.release();
		}
	}

	/**
	 *	Load array of video info from file in local file system.
	 */
	private void loadFromFile() {
		try {
			Logger.getInstance().i(TAG, "+retrieveFromFile");
			// Both lists exist only after init, so loading before init does nothing.
			if(videoList == null || preDownloadList == null) {
				Logger.getInstance().e(TAG, "PreDownloadVideos is null!!");
				return;
			}

			if(this.fileLock != null)
				this.fileLock.acquire();

			String fileFullPath = this.getVideoDirectory() + JSON_FILE_NAME;
			if(new File(fileFullPath).exists()) {
				//read file content
				StringBuffer str = new StringBuffer();
				FileReader reader = new FileReader(fileFullPath);
				BufferedReader bReader = new BufferedReader(reader);
				char[] buf = new char[1024];
				int len = 0;
				while ((len = bReader.read(buf)) != -1) {
					str.append(String.valueOf(buf, 0, len));
				}
				String jsText = str.toString();

				JSONObject videoJson = new JSONObject(jsText);

				// read directory
				if(videoJson.has("Json"))
					videoList.setDirectory(videoJson.getString("Json"));

				// read video information
				if(videoJson.has("Video")){
					JSONArray videoArray = videoJson.getJSONArray("Video");

					if(videoArray.length() > 0) {
						for(int i = 0; i < videoArray.length(); i++) {
							CachedVideo cachedVideo = new CachedVideo();
							JSONObject tmpJson = videoArray.getJSONObject(i);
							if(tmpJson.has("Id"))
								cachedVideo.setMediaUrl(tmpJson.getString("Id"));
							if(tmpJson.has("Index"))
								cachedVideo.setDuration(Integer.valueOf(tmpJson.getString("Index")));
							if(tmpJson.has("Url"))
								cachedVideo.setName(tmpJson.getString("Url"));
							if(tmpJson.has("Path"))
								cachedVideo.setFilePath(tmpJson.getString("Path"));
							if(tmpJson.has("Type"))
								cachedVideo.setMimeType(tmpJson.getString("Type"));
							if(tmpJson.has("Status"))
								cachedVideo.setUrl(tmpJson.getString("Status"));

							videoList.addVideo(cachedVideo);
							// Status is read without a has() check. An entry lacking it throws and
							// ends loading at that entry.
							if(tmpJson.getString("Status").equals(VIDEO_STATUS_COMPLETED)) {
								// block used for retrieving video file information from file node
								if(videoJson.has("Json"))
									preDownloadList.setDirectory(videoJson.getString("Json"));
								// Index i equals this entry's position only because videoList was
								// empty when loading began.
								CachedVideo tmpVideo = videoList.getVideo(i);
								preDownloadList.addVideo(tmpVideo);
							}
						}
					} else {
						Logger.getInstance().e(TAG, "No video!!");
					}
				}
			} else {
				Logger.getInstance().e(TAG, "No file!!");
			}

			Logger.getInstance().i(TAG, "-retrieveFromFile");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().e(TAG, "Exception: " + e.toString());
		} finally {
			if(this.fileLock != null)
				this.fileLock.release();
		}
	}

	/**
	 *	Stop media downloading from internet.
	 */
	public void stopDownload() {
		// Cancelling only sets a flag. A cancelled request never calls onDownloadCompleted, so
		// downloading is not cleared here.
		if(request != null)
			request.cancel();
	}

	/**
	 *	Mark the video at the given index as deleted, on a background thread.
	 *
	 *	@param	index	index of video in pre-download list
	 */
	public void deleteVideo(int index) {
		Logger.getInstance().i(TAG, "deleteVideo index: " + index);
		int videoCount = videoList.getVideoCount();
		if(videoCount == 0)
			return;

		// An index at or past the count is ignored without any message.
		if(index < videoCount) {
			Thread delThread = new Thread(new DeleteVideoTask(this, index));
			delThread.start();
		}
	}

	/**
	 *	Initialize file lock, video list, and pre-download list.
	 *
	 *	@param	listener		listener for video advertisement download status change
	 *	@param	readyListener	listener for video advertisement ready status
	 */
	public void init(VideoAdStatusListener listener, VideoAdReadyListener readyListener) {
		// This is a fair semaphore with one permit. It serialises JSON file reads and writes
		// across the worker threads.
		this.fileLock = new Semaphore(1, true);
		this.listener = listener;
		this.readyListener = readyListener;
		this.videoList = new PreDownloadVideos();
		this.preDownloadList = new PreDownloadVideos();
		// The resume check runs in the background, so init returns before the cached list is
		// loaded.
		Thread resumeCheckThread = new Thread(new ResumeCheckTask(this));
		resumeCheckThread.start();
	}

	/**
	 * Set ad fetcher response and start download.
	 *
	 * @param response the ad fetcher response
	 */
	public synchronized void setResponse(ADFetcherResponse response) {
		Logger.getInstance().i(TAG, "VideoADDownloadManager setResponse");

		// Only accept a new response when every cached video has been deleted
		Logger.getInstance().i(TAG, "setResponse count: " + videoList.getVideoCount());
		boolean isSame = false;

		// Stays true only for an empty list or one where every entry is Deleted. A single other
		// status blocks the response.
		if(videoList.getVideoCount() > 0) {
			for (int i = 0; i < videoList.getVideoCount(); i++) {
				Logger.getInstance().i(TAG, "setResponse status: " + videoList.getUrl(i));
				if (!videoList.getUrl(i).equals(VIDEO_STATUS_DELETED)) {
					isSame = false;
					break;
				} else {
					isSame = true;
				}
			}
		} else {
			isSame = true;
		}

		if(isSame && (response.getError() == ADFetcherErrorType.ADFETCHER_ERROR_TYPE_OK)) {
			// Old entries, including the Deleted ones, are dropped before the new ads are added.
			videoList.clearVideos(false);
			videoList.setDirectory(response.getResponseJson());

			// Each added ad's Index is its position in videoList, so skipped ads leave no gap.
			for (int i = 0; i < response.getADCount(); i++) {
				ADVideo adVideo = response.getAD(i).getVideo();
				if(adVideo != null) {
					Logger.getInstance().d(TAG, "setResponse Type: " + adVideo.getType());
					Logger.getInstance().d(TAG, "setResponse URL: " + adVideo.getURL());
					CachedVideo newVideo = new CachedVideo();
					String id = this.generateId();
					newVideo.setMediaUrl(id);
					newVideo.setDuration(videoList.getVideoCount());
					newVideo.setName(adVideo.getURL());
					// For example, the directory plus "<uuid>.mp4". A type with separators can
					// move the file elsewhere, which the next check catches.
					String path = this.getVideoDirectory() + id + "." + adVideo.getType();
					if(!isInVideoDirectory(path)) {
						Logger.getInstance().e(TAG, "Invalid video type: " + adVideo.getType());
						continue;
					}
					newVideo.setFilePath(path);
					newVideo.setMimeType(adVideo.getType());
					// startDownload sets downloading, so only the first valid ad starts in this
					// loop and the rest are queued as Waiting.
					if(downloading) {
						newVideo.setUrl(VIDEO_STATUS_WAITING);
					} else {
						newVideo.setUrl(VIDEO_STATUS_DOWNLOADING);
						startDownload(videoList.getVideoCount(), newVideo.getName(), path);
					}
					videoList.addVideo(newVideo);
				}
			}

			Thread saveThread = new Thread(new SaveAfterResponseTask(this));
			saveThread.start();
		}
	}

	/**
	 *	Media download complete call back method. Send download complete notification to application.
	 *
	 *	@param	result	download error type enum
	 *	@param	index	index of video in pre-download list
	 */
	@Override
	public synchronized void onDownloadCompleted(VideoAdDownloadResult result, int index) {
		Logger.getInstance().i(TAG, "onDownloadCompleted index: " + index);
		// This runs on the download thread. On failure the entry keeps its Downloading status.
		this.downloading = false;
		// find the entry by its stored Index, since deletions shift list positions
		int pos = -1;
		for(int n = 0; n < videoList.getVideoCount(); n++) {
			if(videoList.getDuration(n) == index) {
				pos = n;
				break;
			}
		}
		if(result == VideoAdDownloadResult.VIDEOADDOWNLOAD_TYPE_OK && pos >= 0) {
			// change status Downloading to Completed.
			videoList.getVideo(pos).setUrl(VIDEO_STATUS_COMPLETED);
			Logger.getInstance().i(TAG, "onDownloadCompleted status: " + videoList.getVideo(pos).getUrl());

			CachedVideo tmpVideo = videoList.getVideo(pos);
			this.preDownloadList.addVideo(tmpVideo);

			if(readyListener != null)
				this.readyListener.onReady();
		}

		// Start the next item to download
		for(int i = 0; i < videoList.getVideoCount(); i++ ) {
			Logger.getInstance().i(TAG, "OnDownloadCompleted i: " + i + ", status: " + videoList.getUrl(i));
			if(videoList.getUrl(i).equals(VIDEO_STATUS_WAITING)) {
				startDownload(videoList.getDuration(i), videoList.getName(i), videoList.getFilePath(i));
				videoList.getVideo(i).setUrl(VIDEO_STATUS_DOWNLOADING);
				break;
			}
		}

		Thread saveThread = new Thread(new SaveAfterDownloadTask(this));
		saveThread.start();
	}

	/**
	 *	Check whether there is any media downloaded.
	 *
	 *	@return	true if cached media file exists
	 */
	public boolean hasPreDownloadVideos() {
		// This reflects the last rebuild of preDownloadList. The list is not refreshed here.
		return preDownloadList.getVideoCount() > 0;
	}

	/**
	 *	Get video information for downloaded media files.
	 *
	 *	@return	the array of downloaded video information
	 */
	public synchronized PreDownloadVideos getPreDownloadVideos() {
		// Collect the completed videos
		preDownloadList.clearVideos(false);
		if(videoList.getVideoCount() > 0) {
			for (int i = 0; i < videoList.getVideoCount(); i++) {
				Logger.getInstance().i(TAG, "GetPreDownloadVideos status: " + videoList.getUrl(i));
				if (videoList.getUrl(i).equals(VIDEO_STATUS_COMPLETED)) {
					CachedVideo tmpVideo = videoList.getVideo(i);
					preDownloadList.addVideo(tmpVideo);
				}
			}
		}
		return preDownloadList;
	}

}
