package com.htc.ad.adcontroller;

/**
 *	Video ad download error type.
 */
public enum VideoAdDownloadResult {
	/**
	 * getValue returns these codes rather than the ordinal. -1 marks an unknown result.
	 */
	VIDEOADDOWNLOAD_ERROR_TYPE_UNKNOWN(-1),
	VIDEOADDOWNLOAD_TYPE_OK(0),
	VIDEOADDOWNLOAD_TYPE_FAILED(1);

	private int value;

	//constructor of enum type {@code VideoAdDownloadResult}
	private VideoAdDownloadResult(int value) {
		this.value = value;
	}

	/**
	 *	Get download result enum type with argument from its name.
	 *
	 *	@param 	name	name of the VideoAdDownloadResult enum type to return
	 *	@return			the VideoAdDownloadResult enum type of the specified name
	 */
	public static VideoAdDownloadResult fromName(String name) {
		// An unknown name throws IllegalArgumentException, and a null name throws
		// NullPointerException.
		return Enum.valueOf(VideoAdDownloadResult.class, name);
	}

	/**
	 *	Get all download error enum type.
	 *
	 *	@return	the array created from all VideoAdDownloadResult type values
	 */
	public static VideoAdDownloadResult[] getAll() {
		return VideoAdDownloadResult.values().clone();
	}

	/**
	 *	Get download error enum type value.
	 *
	 *	@return	the integer value of enum type
	 */
	public int getValue() {
		return this.value;
	}
}
