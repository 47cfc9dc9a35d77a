/*
 * Process-wide holder of the current content level and of a host listener that callers can query.
 * The level starts at LEVEL_NORMAL and changes only through setCurrentLevel, independently of the
 * listener. Neither field is synchronized.
 */
package com.cylalor.tv.common.ap;

/**
 * 内容分级（普通/少儿），由 OEM 通过监听器告知
 */
public class LevelManager {
	public enum Level {
		LEVEL_NORMAL, LEVEL_CHILDREN
	}

	public interface LevelManagerListener {
		Level getLevel();

		String getInterfaceVersionCode();

		boolean getSupport3D();
	}

	private static LevelManager instance = new LevelManager();
	private LevelManagerListener listener = null;
	private Level currentLevel = Level.LEVEL_NORMAL;

	private LevelManager() {
	}

	public static LevelManager GetInstance() {
		return instance;
	}

	public void setLevelManagerListener(LevelManagerListener listener) {
		this.listener = listener;
	}

	public LevelManagerListener getLevelManagerListener() {
		return listener;
	}

	public void setCurrentLevel(Level level) {
		currentLevel = level;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}
}
