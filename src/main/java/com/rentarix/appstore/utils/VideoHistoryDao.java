/*
 * Stores and reads watch-history entries, the ResultSetBean records, through the shared
 * DatabaseHelper.liteOrm instance. Each method is a single call on that instance, so it must be
 * set up before use. Nothing is cached here.
 */
package com.rentarix.appstore.utils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.rentarix.appstore.response.VideoHistoryResponse;

import java.util.List;

/**
 * 观看历史Dao
 */
public class VideoHistoryDao {
	public static void saveVideoHistory(VideoHistoryResponse.DataBean.ResultSetBean bean){
		DatabaseHelper.liteOrm.save(bean);
	}
	/**
	 * Returns every stored entry, with no filter, ordering or limit applied.
	 */
	public static List<VideoHistoryResponse.DataBean.ResultSetBean> getVideoHistories(){
		return DatabaseHelper.liteOrm.query(VideoHistoryResponse.DataBean.ResultSetBean.class);
	}

	public static void clearVideoHistories() {
		DatabaseHelper.liteOrm.deleteAll(VideoHistoryResponse.DataBean.ResultSetBean.class);
	}

	public static void deleteVideoHistory(VideoHistoryResponse.DataBean.ResultSetBean histroy) {
		DatabaseHelper.liteOrm.delete(histroy);
	}

	/**
	 * Looks up an entry by its primary key. getVideoHistoryByVideoId below matches the video_id
	 * column instead.
	 */
	public static VideoHistoryResponse.DataBean.ResultSetBean getVideoHistoryById(String id){
		return DatabaseHelper.liteOrm.queryById(id,VideoHistoryResponse.DataBean.ResultSetBean.class);
	}

	public static VideoHistoryResponse.DataBean.ResultSetBean getVideoHistoryByVideoId(String videoId){
		List<VideoHistoryResponse.DataBean.ResultSetBean> hostories = DatabaseHelper.liteOrm.query(new QueryBuilder<VideoHistoryResponse.DataBean.ResultSetBean>
				(VideoHistoryResponse.DataBean.ResultSetBean.class).whereEquals("video_id", videoId));
		// When several rows share a video_id, only the first one returned is used. A null or empty
		// result gives null.
		if(hostories != null&& hostories.size()>0){
			return hostories.get(0);
		}
		return null;
	}

}
