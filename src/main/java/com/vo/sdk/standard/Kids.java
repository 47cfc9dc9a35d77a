/*
 * Registers a LevelManager listener that forces the children's level on every query and reports
 * the configured interface version with 3D support on; the order source is the same as Standard's.
 */
package com.vo.sdk.standard;

import com.cylalor.tv.common.ap.LevelManager;
import com.vo.sdk.Config;

/**
 * 少儿：与大厅相同，只是内容分级为少儿（目录、相关推荐按少儿取，本地缓存单独存放）
 */
public class Kids extends BaseStandard {
	private static final String ORDER_FROM = "15";

	@Override
	protected void initLevel() {
		LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {

			@Override
			public LevelManager.Level getLevel() {
				// Sets the children's level on every call before reading it back, so a level set
				// elsewhere is overwritten each time the listener is asked.
				LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_CHILDREN);
				return LevelManager.GetInstance().getCurrentLevel();
			}

			@Override
			public String getInterfaceVersionCode() {
				return Config.GetInstance().getINTERFACE_VERSION();
			}

			@Override
			public boolean getSupport3D() {
				return true;
			}
		});
	}

	@Override
	public String getOrderFrom() {
		return ORDER_FROM;
	}
}
