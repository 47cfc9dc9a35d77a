/*
 * Implements IPlayReport with every method left empty, so a player holding this object can make
 * all its report calls while nothing is sent or stored.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;

import com.mirono.player.lib.core.interfaces.IPlayReport;

public class NoReport implements IPlayReport {

	/**
	 * Keeps neither the context nor the user and terminal values.
	 */
	@Override
	public void initReport(Context context, String userId, String terminal) {

	}

	@Override
	public void notifyPrepare(String url) {

	}

	@Override
	public void notifyOnPrePared(int duration) {

	}

	@Override
	public void notifyStart() {

	}

	@Override
	public void notifyBufferStart(int playTime) {

	}

	@Override
	public void notifyBufferEnd(int playTime) {

	}

	@Override
	public void notifyError(int playTime) {

	}

	@Override
	public void notifyPause(int playTime) {

	}

	@Override
	public void notifyResume(int playTime) {

	}

	@Override
	public void notifySeek(int start, int end) {

	}

	@Override
	public void notifyStop(int playTime) {

	}

	@Override
	public void notifyCompletion(int playTime) {

	}

	@Override
	public void notifyRelease() {

	}

	/**
	 * Ignores all eight authorization arguments; unlike the report classes it caches no
	 * identifiers, so later callbacks have nothing to use.
	 */
	@Override
	public void notifyPlayAuthStart(String opid, String fid, String epgid,
			String cpid, String fname, String playtime, String playType,
			String videoType) {

	}

	@Override
	public void notifyPlayAuthEnd(String code, String desc) {

	}

	@Override
	public void notifyResetStart() {

	}

	@Override
	public void notifyResetEnd() {

	}

}
