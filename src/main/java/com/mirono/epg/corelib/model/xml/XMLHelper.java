/*
 * Caches XML fetched from URLs as local files in a directory tree chosen by the current viewing
 * level, then reopens or expires those files. Each save, get and check method picks the normal or
 * children branch through getCurrentLevel. It then hands a path built from fields fixed at
 * construction to saveToLocal, getFileFromLocal or checkExists. Channel codes become file or
 * directory names through Base64 encoding, and movie pages are stored one file per page number
 * inside a per-channel directory. Freshness is judged by a file's modification age against the
 * shared static CHECK_TIME, in minutes.
 */
package com.mirono.epg.corelib.model.xml;

import android.text.TextUtils;
import android.util.Base64;

import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class XMLHelper {
	/**
	 * Static and mutable. The instance path fields below copy it when a helper is constructed, so
	 * setRootPath affects only helpers created afterwards, while clearXmlCache reads the current
	 * value.
	 */
	private static String ROOT_PATH = "6ml";
	private static final String CATEGORY_DIR_NAME = "cate";
	private static final String MOVIE_DIR_NAME = "movie";
	private static final String MAIN_CATEGORY_FILE_NAME = "main";
	private static final String RECOMMEND1_FILE_NAME = "recommend1";
	private static final String RECOMMEND2_FILE_NAME = "recommend2";
	/**
	 * Maximum cache age in minutes, because checkExists converts the age to whole minutes before
	 * comparing; the default is 60.
	 */
	private static int CHECK_TIME = 1 * 60;

	/**
	 * Affects every instance, including ones already created, because checkExists reads the static
	 * value on each call.
	 */
	public static void setCheckTime(int time) {
		CHECK_TIME = time;
	}

	public static void setRootPath(String rootPath) {
		ROOT_PATH = rootPath;
	}

	/**
	 * Computed in field initialisers at construction from ROOT_PATH; for example, root "r" gives
	 * "r/child/cate" here and "r/normal/movie/recommend1" further down.
	 */
	private String CHILDREN_ROOT_PATH = ROOT_PATH + "/child";
	private String NORMAL_ROOT_PATH = ROOT_PATH + "/normal";
	private String CATEGORY_PATH_CHILDREN = CHILDREN_ROOT_PATH + "/"
			+ CATEGORY_DIR_NAME;
	private String CATEGORY_PATH_NORMAL = NORMAL_ROOT_PATH + "/"
			+ CATEGORY_DIR_NAME;

	private String MOVIE_PATH_CHILDREN = CHILDREN_ROOT_PATH + "/"
			+ MOVIE_DIR_NAME;
	private String MOVIE_PATH_NORMAL = NORMAL_ROOT_PATH + "/" + MOVIE_DIR_NAME;

	private String RECOMMEND1_CHILDREN = MOVIE_PATH_CHILDREN + "/"
			+ RECOMMEND1_FILE_NAME;
	private String RECOMMEND1_NORMAL = MOVIE_PATH_NORMAL + "/"
			+ RECOMMEND1_FILE_NAME;

	private String RECOMMEND2_CHILDREN = MOVIE_PATH_CHILDREN + "/"
			+ RECOMMEND2_FILE_NAME;
	private String RECOMMEND2_NORMAL = MOVIE_PATH_NORMAL + "/"
			+ RECOMMEND2_FILE_NAME;

	public boolean saveMainCategory(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, CATEGORY_PATH_NORMAL,
					MAIN_CATEGORY_FILE_NAME);
		} else {
			return saveToLocal(url, CATEGORY_PATH_CHILDREN,
					MAIN_CATEGORY_FILE_NAME);
		}
	}

	public InputStream getMainCategory() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(CATEGORY_PATH_NORMAL + "/"
					+ MAIN_CATEGORY_FILE_NAME);
		} else {
			return getFileFromLocal(CATEGORY_PATH_CHILDREN + "/"
					+ MAIN_CATEGORY_FILE_NAME);
		}
	}

	public boolean checkMainCategoryExists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(CATEGORY_PATH_NORMAL + "/"
					+ MAIN_CATEGORY_FILE_NAME);
		} else {
			return checkExists(CATEGORY_PATH_CHILDREN + "/"
					+ MAIN_CATEGORY_FILE_NAME);
		}
	}

	/**
	 * The file is named by the encoded channel code, so the same code always maps to the same
	 * cache file within a level.
	 */
	public boolean saveCategory(String channelCode, String url) {
		String fileName = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, CATEGORY_PATH_NORMAL, fileName);
		} else {
			return saveToLocal(url, CATEGORY_PATH_CHILDREN, fileName);
		}
	}

	public InputStream getCategory(String channelCode) {
		String fileName = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(CATEGORY_PATH_NORMAL + "/" + fileName);
		} else {
			return getFileFromLocal(CATEGORY_PATH_CHILDREN + "/" + fileName);
		}
	}

	/**
	 * Empty or null codes return false before encoding, which would otherwise fail on a null code.
	 */
	public boolean checkCategoryExists(String channelCode) {
		if (TextUtils.isEmpty(channelCode)) {
			return false;
		}
		String fileName = changeChannelCode(channelCode);
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(CATEGORY_PATH_NORMAL + "/" + fileName);
		} else {
			return checkExists(CATEGORY_PATH_CHILDREN + "/" + fileName);
		}
	}

	public boolean saveRecommendMovie1(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, MOVIE_PATH_NORMAL,
					RECOMMEND1_FILE_NAME);
		} else {
			return saveToLocal(url, MOVIE_PATH_CHILDREN,
					RECOMMEND1_FILE_NAME);
		}
	}

	public InputStream getRecommendMovie1() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(RECOMMEND1_NORMAL);
		} else {
			return getFileFromLocal(RECOMMEND1_CHILDREN);
		}
	}

	public boolean checkRecommendMovie1Exists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(RECOMMEND1_NORMAL);
		} else {
			return checkExists(RECOMMEND1_CHILDREN);
		}
	}

	public boolean saveRecommendMovie2(String url) {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return saveToLocal(url, MOVIE_PATH_NORMAL,
					RECOMMEND2_FILE_NAME);
		} else {
			return saveToLocal(url, MOVIE_PATH_CHILDREN,
					RECOMMEND2_FILE_NAME);
		}
	}

	public InputStream getRecommendMovie2() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return getFileFromLocal(RECOMMEND2_NORMAL);
		} else {
			return getFileFromLocal(RECOMMEND2_CHILDREN);
		}
	}

	public boolean checkRecommendMovie2Exists() {
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			return checkExists(RECOMMEND2_NORMAL);
		} else {
			return checkExists(RECOMMEND2_CHILDREN);
		}
	}

	/**
	 * Page pageNo is written as a file named by that number; for example, page 3 of channel "ab"
	 * at the normal level goes to MOVIE_PATH_NORMAL/YWI=/3.
	 */
	public boolean saveMovies(String channelCode, String url, int pageNo) {
		String dirName = changeChannelCode(channelCode);
		String filePath = null;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			filePath = MOVIE_PATH_NORMAL + "/" + dirName;
		} else {
			filePath = MOVIE_PATH_CHILDREN + "/" + dirName;
		}
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return saveToLocal(url, filePath, String.valueOf(pageNo));
	}

	public InputStream getMovies(String channelCode, int pageNo) {
		String dirName = changeChannelCode(channelCode);
		String filePath = null;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			filePath = MOVIE_PATH_NORMAL + "/" + dirName + "/" + pageNo;
		} else {
			filePath = MOVIE_PATH_CHILDREN + "/" + dirName + "/" + pageNo;
		}
		return getFileFromLocal(filePath);
	}

	/**
	 * Applies the same age test to the channel directory itself, not to the page files inside it.
	 */
	public boolean checkMoviesDirExists(String channelCode) {
		String dirName = changeChannelCode(channelCode);
		String filePath = null;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			filePath = MOVIE_PATH_NORMAL + "/" + dirName;
		} else {
			filePath = MOVIE_PATH_CHILDREN + "/" + dirName;
		}
		return checkExists(filePath);
	}

	/**
	 * Removes every cached page for the channel at the current level.
	 */
	public void deleteMoviesDir(String channelCode) {
		String dirName = changeChannelCode(channelCode);
		String filePath = null;
		if (getCurrentLevel() == LevelManager.Level.LEVEL_NORMAL) {
			filePath = MOVIE_PATH_NORMAL + "/" + dirName;
		} else {
			filePath = MOVIE_PATH_CHILDREN + "/" + dirName;
		}
		File dir = new File(filePath);
		recursionDeleteFile(dir);
	}

	/**
	 * Returns normal when no listener is registered and maps any level other than children to
	 * normal, so every path choice in this class has exactly two branches.
	 */
	private LevelManager.Level getCurrentLevel() {
		LevelManager.Level level = LevelManager.Level.LEVEL_NORMAL;
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			level = LevelManager.GetInstance().getLevelManagerListener()
					.getLevel();
			if (level != LevelManager.Level.LEVEL_CHILDREN) {
				level = LevelManager.Level.LEVEL_NORMAL;
			}
		}
		return level;
	}

	private boolean checkExists(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			LogUtil.d("checkExists--->" + filePath + "-->notExist");
			return false;
		}
		long modifiedTime = file.lastModified();
		long currentTime = System.currentTimeMillis();
		// Integer division truncates, so an age of 59 minutes 59 seconds counts as 59.
		long costTime = ((currentTime - modifiedTime) / 1000l / 60l);
		// With CHECK_TIME 60, a file modified 90 minutes ago fails. A negative age means the
		// modification time is in the future, and that also counts as stale.
		if (costTime > CHECK_TIME || costTime < 0) {
			LogUtil.d("checkExists--->" + filePath + "-->CHECK_TIME_OVER");
			return false;
		}
		return true;
	}

	private boolean saveToLocal(String url, String filePath, String fileName) {
		LogUtil.d("XMLHelper--->saveToLocal-->filePath-->" + filePath
				+ "fileName-->" + fileName + "-->url-->" + url);
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(filePath, fileName);
		// The old copy is removed before downloading, so a failed download leaves no file rather
		// than old content.
		if (file.exists()) {
			file.delete();
		}

		InputStream is = null;
		FileOutputStream fs = null;
		try {
			URL urlObj = new URL(url);
			is = urlObj.openConnection().getInputStream();
			fs = new FileOutputStream(file);

			byte[] buffer = new byte[4096];
			int readSize = 0;
			// Copies in 4 KB chunks until read returns -1 at the end of the stream.
			while ((readSize = is.read(buffer)) > 0) {
				fs.write(buffer, 0, readSize);
			}
			return true;
		} catch (Exception e) {
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->"
					+ filePath + "-->" + fileName + "-->url-->" + url);
			LogUtil.d("XMLHelper--->saveToLocal-->exception-->"
					+ e.toString());
			// Removes a partly written file so that checkExists will not report it as present.
			if (file.exists()) {
				file.delete();
			}
			return false;
		} finally {
			// Both streams are closed whether the copy succeeded or not; errors on close are only
			// printed.
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns an open FileInputStream that the caller must close, or null when the file is missing
	 * or cannot be opened.
	 */
	private InputStream getFileFromLocal(String filePath) {

		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				return fis;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file
	 */
	private void recursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		// Children are deleted first because File.delete removes a directory only when it is
		// empty. listFiles returns null on an I/O error, and then only the delete of the directory
		// itself is attempted.
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				recursionDeleteFile(f);
			}
			file.delete();

		}
	}

	/**
	 * NO_WRAP keeps the encoding on one line with no trailing newline, so no line break ends up in
	 * the file name; the bytes come from the platform default charset.
	 */
	private String changeChannelCode(String channelCode) {
		return Base64.encodeToString(channelCode.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Deletes the whole tree under the current root, covering both levels and all categories and
	 * movies.
	 */
	public void clearXmlCache() {
		File dir = new File(ROOT_PATH);
		recursionDeleteFile(dir);
	}
}
