package com.rentarix.appstore.utils;

/**
 * 搜索页使用的名字；数据库操作都在 {@link DatabaseHelper}。
 */
public class DbHelper extends DatabaseHelper {
}
