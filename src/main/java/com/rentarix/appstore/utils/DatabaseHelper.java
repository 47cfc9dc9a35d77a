/*
 * Keeps one process-wide LiteOrm handle on a fixed database file and wraps the few queries the app
 * runs on it. initDatabase must run before any other method, because each of them dereferences the
 * static liteOrm field.
 */
package com.rentarix.appstore.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.rentarix.appstore.domain.GameSerachHistroy;
import com.rentarix.appstore.domain.SerachHistroy;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite数据库操作,sqlite orm轻量级框架操作
 */

public class DatabaseHelper {
	
	public static LiteOrm liteOrm;
	public static String dbName;
	
	/**
	 * 初始化liteorm
	 * @param context
	 */
	public static void initDatabase(Context context){
		dbName ="QUABEVIK_DB.db";
		// Only the first call opens the database. Later calls keep the existing handle, even when
		// they pass a different context.
		if (liteOrm == null) {
			liteOrm = LiteOrm.newSingleInstance(context, dbName);
		}
	}
		//配置liteorm调试状态
		public static void setDatabaseDebug(boolean isDebug){
			liteOrm.setDebugged(isDebug);
		}
		public static LiteOrm getLiteOrm(){
			return liteOrm;
		}
		/**
		 * 
		 * 获取搜索历史
		 */
		public static List<SerachHistroy> getSearchHistory(){
			QueryBuilder qb=new QueryBuilder(SerachHistroy.class);
			qb.appendOrderDescBy("id");
			// Rows come back newest first because of the descending id order. An empty result is
			// turned into null, so callers must check for null rather than for an empty list.
			ArrayList<SerachHistroy> list=(ArrayList<SerachHistroy>) liteOrm.query(qb);
			if(list!=null&&list.size()>0){
				return list;
			}else{
				return null;
			}
		}	
		/**
		 * 获取游戏搜索历史
		 */
		public static List<GameSerachHistroy> getGameSearchHistory(){
			QueryBuilder qb=new QueryBuilder(GameSerachHistroy.class);
			qb.appendOrderDescBy("id");
			ArrayList<GameSerachHistroy> list=(ArrayList<GameSerachHistroy>) liteOrm.query(qb);
			if(list!=null&&list.size()>0){
				return list;
			}else{
				return null;
			}
		}		
		/**
		 * 保存记录
		 */
		public static <T> void saveEntity(T t){
			liteOrm.save(t);
		}
		
		/**
		* 查询满足字段条件的所有数据列表
		*/
		public static <T> ArrayList<T> queryByColumn(Class<T> clazz, String fieldName, Object[] fieldValues){
			return liteOrm.query(new QueryBuilder<T>(clazz).where(fieldName+"=?",fieldValues));
		}
}
