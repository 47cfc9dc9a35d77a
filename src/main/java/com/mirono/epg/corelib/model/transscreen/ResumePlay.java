/*
 * Pairs a DataResult with a list of ResumeInfo entries; both are only set here, with no getters on
 * the outer class.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

public class ResumePlay {
	private DataResult dataResult;
	private List<ResumeInfo> resumeInfoList;

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	public void setResumeInfoList(List<ResumeInfo> resumeInfoList) {
		this.resumeInfoList = resumeInfoList;
	}

	/**
	 * One resume record; all four values are strings, and only contentIndex can be read back, so
	 * the progress, file id and device type are write-only here.
	 */
	public static class ResumeInfo {
		private String contentIndex;
		private String playProgress;
		private String contentFileId;
		private String deviceType;

		public String getContentIndex() {
			return contentIndex;
		}

		public void setContentIndex(String contentIndex) {
			this.contentIndex = contentIndex;
		}

		public void setPlayProgress(String playProgress) {
			this.playProgress = playProgress;
		}

		public void setContentFileId(String contentFileId) {
			this.contentFileId = contentFileId;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}
	}
}
