/*
 * Process-wide object cache keyed by string. Every access holds the instance lock, entries stay
 * until clear is called, and callers cast what get returns, as ProgramManager does.
 */
package com.cylalor.tv.model.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存数据缓存（如当天节目单），跨天时清空
 */
public class CacheManager {
	private static CacheManager instance = new CacheManager();
	private Map<String, Object> cache = new HashMap<String, Object>();

	private CacheManager() {
	}

	public static CacheManager GetInstance() {
		return instance;
	}

	public synchronized Object get(String key) {
		return cache.get(key);
	}

	public synchronized void put(String key, Object value) {
		cache.put(key, value);
	}

	public synchronized void clear() {
		cache.clear();
	}
}
