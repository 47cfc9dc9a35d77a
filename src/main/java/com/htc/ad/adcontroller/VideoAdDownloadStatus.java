package com.htc.ad.adcontroller;

/**
 *	Video ad download status.
 */
enum VideoAdDownloadStatus {

	/**
	 * checkResume starts with UNKNOWN but always replaces it before notifying listeners.
	 */
	VIDEOAD_DOWNLOAD_UNKNOWN,
	VIDEOAD_DOWNLOAD_IDLE,
	VIDEOAD_DOWNLOAD_INPROGRESS,
	VIDEOAD_DOWNLOAD_COMPLETED;

	/**
	 *	Get video ad download status enum type with argument from its name.
	 *
	 *	@param 	name	name of the VideoAdDownloadStatus enum type to return
	 *	@return			the VideoAdDownloadStatus enum type of the specified name
	 */
	public static VideoAdDownloadStatus fromName(String name) {
		// Enum.valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for null.
		return VideoAdDownloadStatus.valueOf(VideoAdDownloadStatus.class, name);
	}

	/**
	 *	Get all video ad download status enum type.
	 *
	 *	@return	the array created from all VideoAdDownloadStatus type values
	 */
	public static VideoAdDownloadStatus[] getAll() {
		return VideoAdDownloadStatus.values().clone();
	}

}
