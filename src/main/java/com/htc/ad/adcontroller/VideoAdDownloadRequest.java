package com.htc.ad.adcontroller;

import com.htc.ad.common.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *	Video ad download request.
 */
class VideoAdDownloadRequest {

	private final static String TAG = "htcAD.VideoADDownloadRequest";

	private VideoAdDownloadListener listener = null;
	private boolean cancelled = false;
	/**
	 * The setters ignore null, so these empty defaults or earlier values stay in place.
	 */
	private String url = "";
	private String filePath = "";
	private long rangeStart = 0;
	private int index = 0;

	/**
	 *	Constructor of the VideoAdDownloadRequest.
	 */
	public VideoAdDownloadRequest() {
	}

	/**
	 *	Download media file from URL and write it to local file path.
	 */
	void download() {
		HttpURLConnection urlConnection = null;
		BufferedOutputStream bfo = null;
		BufferedInputStream bfi = null;

		Logger.getInstance().i(TAG, "download rangeStart: " + this.rangeStart);
		try {
			URL tmpUrl = new URL(this.url);
			urlConnection = (HttpURLConnection)tmpUrl.openConnection();

			File tmpFile = new File(filePath);
			// An offset of 0 truncates the file. A positive offset requests the rest with a Range
			// header and appends to the file, unless the server answers 200 with the whole file.
			if(this.rangeStart == 0) {
				bfo = new BufferedOutputStream(new FileOutputStream(tmpFile));
			} else {
				urlConnection.setRequestProperty("Range", "bytes=" + this.rangeStart + "-");
				bfo = new BufferedOutputStream(new FileOutputStream(tmpFile, true));
			}
			urlConnection.connect();
			if(this.rangeStart > 0 && urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				bfo.close();
				bfo = new BufferedOutputStream(new FileOutputStream(tmpFile));
			}

			bfi = new BufferedInputStream(urlConnection.getInputStream());

			// The buffer is 8 KiB. The cancel flag is checked after each write, so one more buffer
			// may land after cancel.
			byte[] data = new byte[8192];
			int readBytes = -1;

			while ((readBytes = bfi.read(data)) != -1) {
				bfo.write(data, 0, readBytes);
				if(this.cancelled)
					break;
			}
			bfo.close();

			// A cancelled download reports nothing. Any exception, including a cancel-free network
			// failure, reports FAILED with this index.
			if(!this.cancelled)
				this.listener.onDownloadCompleted(VideoAdDownloadResult.VIDEOADDOWNLOAD_TYPE_OK, this.index);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.getInstance().e(TAG, "Exception: " + e.toString());
			this.listener.onDownloadCompleted(VideoAdDownloadResult.VIDEOADDOWNLOAD_TYPE_FAILED, this.index);
		} finally {
			try {
				if(bfo != null)
					bfo.close();
			} catch (Exception ignored) {
			}
			try {
				if(bfi != null)
					bfi.close();
			} catch (Exception ignored) {
			}
			if(urlConnection != null)
				urlConnection.disconnect();
		}
	}

	/**
	 *	Set media file index.
	 *
	 *	@param	index	index of video in pre-download list
	 */
	void setIndex(int index) {
		// Zero and negative values are ignored. The default of 0 already covers setIndex(0).
		if(index > 0)
			this.index = index;
	}

	/**
	 *	Set start range for media file downloading.
	 *
	 *	@param	start	start index of media file download range
	 */
	void setRangeStart(long start) {
		// Zero and negatives leave rangeStart at 0, so an empty existing file is downloaded from
		// the start.
		if(start > 0)
			this.rangeStart = start;
	}

	/**
	 * Set listener for video advertisement download complete.
	 *
	 * @param listener	listener for video advertisement download complete
	 */
	void setListener(VideoAdDownloadListener listener) {
		Logger.getInstance().i(TAG, "setListener");
		if(listener != null)
			this.listener = listener;
	}

	/**
	 *	Set media file download url in internet.
	 *
	 *	@param	url		URL string for cached media file
	 */
	void setUrl(String url) {
		if(url != null)
			this.url = url;
	}

	/**
	 *	Cancel media downloading from internet.
	 */
	void cancel() {
		this.cancelled = true;
	}

	/**
	 *	Set file path for cached video advertisement.
	 *
	 *	@param 	path	File path for cached video advertisement
	 */
	void setFilePath(String path) {
		if(path != null)
			this.filePath = path;
	}

}
