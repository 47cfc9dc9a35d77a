/*
 * Keeps one process-wide SQLite store with four tables (favorite, history, queue and program) and
 * offers insert, lookup, count, paged listing, update and delete calls for each. The singleton
 * starts without a database. init must run first, because it builds the helper and opens the
 * writable handle that every other method shares through the db field. Bulk inserts give each row
 * its own timestamp so that newest-first listings keep a stable order. The comma-separated delete
 * methods bind each id through splitIdList and placeholders. Paged reads take a 1-based page index
 * and pair with the count methods that the page parsers call.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Created when the class loads, with db still null, so init must be called on this instance
	 * before any query.
	 */
	private static DBManager instance = new DBManager();

	/**
	 * Owns the schema: it holds every table and column name the queries below use, and it creates
	 * the tables the first time the database file is opened.
	 */
	private class DBHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "mirono.db";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices
		 * that hold a file with a lower version.
		 */
		private static final int DATABASE_VERSION = 2;

		// favorite table name
		private static final String TABLE_FAVORITE = "favorite";

		// favorite table columns names
		private static final String FAVORITE_COLUMN_MID = "mid";
		private static final String FAVORITE_COLUMN_IMG = "img";
		private static final String FAVORITE_COLUMN_NAME = "name";
		private static final String FAVORITE_COLUMN_CREATETIME = "createtime";
		private static final String FAVORITE_COLUMN_UPDATETIME = "updatetime";

		// history table name
		private static final String TABLE_HISTORY = "history";

		// history table columns names
		private static final String HISTORY_COLUMN_MID = "mid";
		private static final String HISTORY_COLUMN_SID = "sid";
		private static final String HISTORY_COLUMN_IMG = "img";
		private static final String HISTORY_COLUMN_NAME = "name";
		private static final String HISTORY_COLUMN_PLAYTIME = "playtime";
		private static final String HISTORY_COLUMN_CREATETIME = "createtime";
		private static final String HISTORY_COLUMN_UPDATETIME = "updatetime";

		// queue table name
		private static final String TABLE_QUEUE = "queue";

		// queue table columns names
		private static final String QUEUE_COLUMN_ID = "_id";
		private static final String QUEUE_COLUMN_URL = "url";
		private static final String QUEUE_COLUMN_PARAMTER = "paramter";
		
		// program table name
		private static final String TABLE_PROGRAM = "program";
		
		// program table columns names
		private static final String PROGRAM_COLUMN_ID = "_id";
		private static final String PROGRAM_COLUMN_MID = "mid";
		private static final String PROGRAM_COLUMN_SID = "sid";
		private static final String PROGRAM_COLUMN_IMG = "img";
		private static final String PROGRAM_COLUMN_FILMNAME = "filmname";
		private static final String PROGRAM_COLUMN_PLAYTIME = "playtime";
		
		
		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			// favorite is keyed by mid alone, so inserting a mid that is already stored breaks the
			// key and insert returns -1 instead of replacing the row.
			String favoriteTableCreate = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_FAVORITE + "(" + FAVORITE_COLUMN_MID
					+ " VARCHAR PRIMARY KEY, " + FAVORITE_COLUMN_IMG + " TEXT, "
					+ FAVORITE_COLUMN_NAME + " VARCHAR,"+FAVORITE_COLUMN_CREATETIME+" TEXT,"+FAVORITE_COLUMN_UPDATETIME+" TEXT)";
			db.execSQL(favoriteTableCreate);

			// history is keyed by the pair (mid, sid), so one mid can own several rows; this is
			// why the history count and the paged listing work per distinct mid.
			String historyTableCreate = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_HISTORY + "(" + HISTORY_COLUMN_MID
					+ " VARCHAR, " + HISTORY_COLUMN_SID + " VARCHAR, "
					+ HISTORY_COLUMN_IMG + " TEXT, " + HISTORY_COLUMN_NAME
					+ " VARCHAR,"+HISTORY_COLUMN_PLAYTIME+" TEXT,"+HISTORY_COLUMN_CREATETIME+" TEXT,"+HISTORY_COLUMN_UPDATETIME+" TEXT,PRIMARY KEY ("
					+  HISTORY_COLUMN_MID+ "," + HISTORY_COLUMN_SID + "))";
			db.execSQL(historyTableCreate);
			
			// The autoincrement _id grows with each insert, and getQueueFilms orders by it to
			// return items oldest first.
			String queueTableCreate = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_QUEUE + "(" + QUEUE_COLUMN_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + QUEUE_COLUMN_URL + " TEXT,"
					+ QUEUE_COLUMN_PARAMTER + " TEXT)";
			db.execSQL(queueTableCreate);
			
			// program has no unique constraint on mid or sid, so the same mid can appear in many
			// rows; _id is the only handle for updates and targeted deletes.
			String programTableCreate = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_PROGRAM + "(" + PROGRAM_COLUMN_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PROGRAM_COLUMN_MID + " VARCHAR, "
					+ PROGRAM_COLUMN_SID + " VARCHAR, " + PROGRAM_COLUMN_FILMNAME + " VARCHAR,"+PROGRAM_COLUMN_IMG+" VARCHAR,"+PROGRAM_COLUMN_PLAYTIME+" TEXT)";
			db.execSQL(programTableCreate);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Creates only the program table, and IF NOT EXISTS makes this a no-op when the table
			// is already there; the other tables are left untouched on upgrade.
			String programTableCreate = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_PROGRAM + "(" + PROGRAM_COLUMN_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + PROGRAM_COLUMN_MID + " VARCHAR, "
					+ PROGRAM_COLUMN_SID + " VARCHAR, " + PROGRAM_COLUMN_IMG + " VARCHAR,"+PROGRAM_COLUMN_FILMNAME + " VARCHAR,"+PROGRAM_COLUMN_PLAYTIME+" TEXT)";
			db.execSQL(programTableCreate);
		}

	}

	/**
	 * Shared handle that init opens and closeDB closes; no method reopens it on its own.
	 */
	private SQLiteDatabase db = null;
	private DBHelper dbHelper = null;

	private DBManager() {
	}

	/**
	 * getWritableDatabase creates the file and calls onCreate on first use, or calls onUpgrade
	 * when the stored version is lower than DATABASE_VERSION.
	 */
	public void init(Context mContext) {
		dbHelper = new DBHelper(mContext);
		db = dbHelper.getWritableDatabase();
	}

	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * Returns the new row id, or -1 when the mid is already a favorite. createtime and updatetime
	 * get the same millisecond value, and getFavoriteFilms sorts on updatetime.
	 */
	public long addFavoriteFilm(String mid, String name, String img)
			throws Exception {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.FAVORITE_COLUMN_MID, mid);
		cv.put(DBHelper.FAVORITE_COLUMN_IMG, img);
		cv.put(DBHelper.FAVORITE_COLUMN_NAME, name);
		long currentTime = System.currentTimeMillis();
		LogUtil.d("currentTime---------->"+String.valueOf(currentTime));
		cv.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);
		cv.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);
		return db.insert(DBHelper.TABLE_FAVORITE, null, cv);
	}
	
	/**
	 * All inserts run in one transaction, so they are written together. A duplicate mid only fails
	 * its own insert, which returns -1 without throwing, so the batch goes on.
	 */
	public void addFavoriteFilms(List<Film> films) throws Exception{
		db.beginTransaction();
		int len = films.size();
		//最先收藏的最后输出，那么最先收藏的createtime就越早，保证在查询的时候时间降序查询正确
		long currentTimeInt = System.currentTimeMillis();
		// i walks the list backwards while j counts up. For three films and a start time T,
		// films[2] gets T, films[1] gets T+1 and films[0] gets T+2, so the descending listing
		// shows them in list order.
		for (int i = len-1,j = 0; i >= 0; i--,j++) {
			long currentTime = currentTimeInt+j;
			LogUtil.d("films.get(i).getFilmName()----> "+films.get(i).getFilmName());
			addFavoriteFilm(films.get(i).getMid(), films.get(i).getFilmName(), films.get(i).getImgUrl(), currentTime);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Builds the same row as the public overload but takes the timestamp from the caller and
	 * discards the insert result.
	 */
	private void addFavoriteFilm(String mid, String name, String img,long currentTime)
			throws Exception {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.FAVORITE_COLUMN_MID, mid);
		cv.put(DBHelper.FAVORITE_COLUMN_IMG, img);
		cv.put(DBHelper.FAVORITE_COLUMN_NAME, name);
		cv.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);
		cv.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);
		db.insert(DBHelper.TABLE_FAVORITE, null, cv);
	}

	/**
	 * True when any favorite row has this mid; limit 0,1 stops the search at the first match.
	 */
	public boolean getIsFavorite(String mid) throws Exception {
		Cursor cursor = db.rawQuery("select * from favorite where " + DBHelper.FAVORITE_COLUMN_MID
				+ "=? limit 0,1", new String[] { mid });
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Total favorite rows. FavoritePageInfoParser uses it to work out the page count before it
	 * asks for a page.
	 */
	public int getFavoriteFilmCount(){
		String Sql = "select count(*) from favorite";
		Cursor cursor = null;
		LogUtil.d("DBManager-->getFavoriteFilmCount-->sql:"+Sql);
		cursor = db.rawQuery(Sql,null);
		if(cursor.moveToNext()){
			return cursor.getInt(0);
		}
		return 0;
	}

	/**
	 * Input is a comma-separated list of mids. For example, 'a','b' becomes args {a, b} and runs
	 * delete from favorite where mid in (?,?), with each value bound as a parameter.
	 */
	public void cancelFavorite(String mids) throws Exception {
		String[] args = splitIdList(mids);
		String sql = "delete from " + DBHelper.TABLE_FAVORITE + " where " + DBHelper.FAVORITE_COLUMN_MID
				+ " in " + "(" + placeholders(args.length) + ")";
		LogUtil.d("DBManager-->cancelFavorite-->sql-->" + sql);
		db.execSQL(sql, args);
	}

	/**
	 * Splits on commas, trims each piece and strips one matching pair of single or double quotes,
	 * collapsing doubled quotes inside: 'it''s' becomes it's. The split happens first, so a comma
	 * inside quotes still splits. String.split drops trailing empty pieces, so a,b, yields two
	 * values.
	 */
	private static String[] splitIdList(String ids) {
		String[] parts = ids.split(",");
		String[] values = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			String v = parts[i].trim();
			// A lone quote has length 1. Without the length check, substring(1, 0) would throw, so
			// that piece is kept as it is.
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			} else if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
				v = v.substring(1, v.length() - 1).replace("\"\"", "\"");
			}
			values[i] = v;
		}
		return values;
	}

	/**
	 * Joins count question marks with commas, matching the array passed to execSQL: 3 gives ?,?,?
	 * and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	public void clearFavorite() throws Exception {
		db.execSQL("delete from " + DBHelper.TABLE_FAVORITE);
	}

	/**
	 * pageIndex is 1-based, so page 2 with size 10 gives limit 10 offset 10. Each Film gets only
	 * mid, name and img.
	 */
	public List<Film> getFavoriteFilms(int pageIndex, int pageSize) {
		String sql = "select * from "+DBHelper.TABLE_FAVORITE+" order by "+DBHelper.FAVORITE_COLUMN_UPDATETIME+" DESC limit " + pageSize
				+ " offset " + (pageIndex - 1) * pageSize;
		LogUtil.d("DBManager-->getFavoriteFilms-->sql-->" + sql);
		List<Film> films = new ArrayList<Film>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Film film = new Film();
			film.setMid(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_MID)));
			film.setFilmName(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_NAME)));
			film.setImgUrl(cursor.getString(cursor
					.getColumnIndex(DBHelper.FAVORITE_COLUMN_IMG)));
			films.add(film);
		}
		if(cursor!=null)
			cursor.close();
		return films;
	}

	/**
	 * Returns the row id, or -1 when a row for this mid and sid already exists, because the pair
	 * is the key. updateHistoryTime refreshes an existing row.
	 */
	public long addHistoryFilm(String mid, String sid, int playtime, String name,
			String img) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.HISTORY_COLUMN_MID, mid);
		cv.put(DBHelper.HISTORY_COLUMN_SID, sid);
		cv.put(DBHelper.HISTORY_COLUMN_IMG, img);
		cv.put(DBHelper.HISTORY_COLUMN_NAME, name);
		cv.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);
		long currentTime = System.currentTimeMillis(); 
		cv.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);
		cv.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);
		return db.insert(DBHelper.TABLE_HISTORY, null, cv);
	}
	
	/**
	 * Same row as the public overload, but with a timestamp from the caller and the insert result
	 * ignored.
	 */
	private void addHistoryFilm(String mid, String sid, int playtime, String name,
			String img,long currentTime) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.HISTORY_COLUMN_MID, mid);
		cv.put(DBHelper.HISTORY_COLUMN_SID, sid);
		cv.put(DBHelper.HISTORY_COLUMN_IMG, img);
		cv.put(DBHelper.HISTORY_COLUMN_NAME, name);
		cv.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);
		cv.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);
		db.insert(DBHelper.TABLE_HISTORY, null, cv);
	}
	
	/**
	 * Uses the same reversed timestamp scheme as addFavoriteFilms. A playtime that
	 * Integer.parseInt rejects throws NumberFormatException, which skips setTransactionSuccessful,
	 * so the finally block rolls back the whole batch.
	 */
	public void addHistoryFilms(List<ResumeFilm> resumeFilms) throws Exception{
		db.beginTransaction();
		try {
		int len = resumeFilms.size();
		//最先记录的最后输出，那么最先记录的createtime就越早，保证在查询的时候时间降序查询正确
		long currentTimeInt = System.currentTimeMillis();
		for (int i = len-1,j = 0; i >= 0; i--,j++) {
			long currentTime = currentTimeInt+j;
			addHistoryFilm(resumeFilms.get(i).getMid(), resumeFilms.get(i).getSid(), 
					Integer.parseInt(resumeFilms.get(i).getPlayTime()), resumeFilms.get(i).getFilmName(), 
					resumeFilms.get(i).getImgUrl(),currentTime);
		}
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes every row for each listed mid, whatever its sid, using the same quoting rules as
	 * cancelFavorite.
	 */
	public void cancelHistory(String mids) throws Exception {
		String[] args = splitIdList(mids);
		String sql = "delete from " + DBHelper.TABLE_HISTORY + " where " + DBHelper.HISTORY_COLUMN_MID
				+ " in " + "(" + placeholders(args.length) + ")";
		LogUtil.d("DBManager-->cancelHistory-->sql-->" + sql);
		db.execSQL(sql, args);
	}

	/**
	 * Checks the exact (mid, sid) key, so a mid seen only with another sid returns false.
	 */
	public boolean getIsHistory(String mid, String sid) throws Exception {
		Cursor cursor = db.rawQuery("select * from " + DBHelper.TABLE_HISTORY
				+ " where " + DBHelper.HISTORY_COLUMN_MID + "=? and " + DBHelper.HISTORY_COLUMN_SID
				+ "=? limit 0,1", new String[] { mid, sid });
		boolean isHistory = cursor.moveToNext();
		if(cursor!=null)
			cursor.close();
		return isHistory;
	}

	/**
	 * Counts distinct mids, not rows. This matches the one-row-per-mid grouping in the paged
	 * getHistoryFilms, so the page total agrees with what can be listed.
	 */
	public int getHistoryFilmCount() {
		String Sql = "select count(mid) from (select distinct mid from " + DBHelper.TABLE_HISTORY + ")";
		Cursor cursor = null;
		int num = 0;
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + Sql);
		cursor = db.rawQuery(Sql, null);
		if (cursor.moveToNext()) {
			num = cursor.getInt(0);
		}
		if(cursor!=null)
			cursor.close();
		return num;
	}
	
	/**
	 * Sets a new updatetime and playtime on the (mid, sid) row, which moves it to the front of the
	 * newest-first listings. Returns the number of rows changed, which is 0 when no such row
	 * exists.
	 */
	public int updateHistoryTime(String mid,String sid,int playtime){
		ContentValues cv = new ContentValues();
		long currentTime = System.currentTimeMillis(); 
		cv.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);
		cv.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);
		int ret = db.update(DBHelper.TABLE_HISTORY, cv, DBHelper.HISTORY_COLUMN_MID+"=? and "+DBHelper.HISTORY_COLUMN_SID+"=?", new String[]{mid,sid});
		return ret;
	}

	/**
	 * The grouping relies on the inner ascending sort to pick the row kept for each mid. The outer
	 * query orders those groups newest first and pages them, so page 3 with size 5 uses offset 10.
	 */
	public List<ResumeFilm> getHistoryFilms(int pageIndex, int pageSize) {
		// one row per mid, keeping the most recently updated entry
		String sql = "select * from ("+
                "select * from "+DBHelper.TABLE_HISTORY+" order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" asc "+
                ")"+
                "  group by "+DBHelper.HISTORY_COLUMN_MID+
                "  order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" desc "+
                "limit " + pageSize + " offset " + (pageIndex - 1) * pageSize;
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumeFilm> resumes = new ArrayList<ResumeFilm>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ResumeFilm resumeFilm = new ResumeFilm();
			resumeFilm.setMid(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_MID)));
			String sid = cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID));
			String filmName = cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_NAME));
			resumeFilm.setSid(sid);
			resumeFilm.setFilmName(filmName);
			resumeFilm.setImgUrl(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_IMG)));
			// playtime is read back as a string, although the insert methods store it from an int.
			String playTime = cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME));
			resumeFilm.setPlayTime(playTime);
			resumes.add(resumeFilm);
		}
		if(cursor!=null)
			cursor.close();
		return resumes;
	}
	
	/**
	 * (mid, sid) is the key, so the list holds zero or one entry; sid goes into the content index
	 * and playtime into the play progress.
	 */
	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid,String sid) throws Exception{
		String sql = "select * from "+DBHelper.TABLE_HISTORY+" where "+DBHelper.HISTORY_COLUMN_MID+" = ? and "+
						"" + DBHelper.HISTORY_COLUMN_SID + " = ?";
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + (sql));
		List<ResumePlay.ResumeInfo> resumes = new ArrayList<ResumePlay.ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[]{mid,sid});
		while (cursor.moveToNext()) {
			ResumePlay.ResumeInfo info = new ResumePlay.ResumeInfo();
			info.setContentIndex(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
			info.setPlayProgress(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
			resumes.add(info);
		}
		if(cursor!=null)
			cursor.close();
		return resumes;
	}
	
	/**
	 * Returns every sid recorded for this mid, newest update first, so element 0 is the most
	 * recently updated.
	 */
	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid) throws Exception{
		String sql = "select * from "+DBHelper.TABLE_HISTORY+" where "+DBHelper.HISTORY_COLUMN_MID+" = ? order by "+DBHelper.HISTORY_COLUMN_UPDATETIME+" desc";
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + (sql));
		List<ResumePlay.ResumeInfo> resumes = new ArrayList<ResumePlay.ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[]{mid});
		while (cursor.moveToNext()) {
			ResumePlay.ResumeInfo info = new ResumePlay.ResumeInfo();
			info.setContentIndex(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
			info.setPlayProgress(cursor.getString(cursor
					.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
			resumes.add(info);
		}
		if(cursor!=null)
			cursor.close();
		return resumes;
	}

	public void clearHistory() throws Exception {
		db.execSQL("delete from " + DBHelper.TABLE_HISTORY);
	}
	
	/**
	 * Returns the autoincrement _id of the new item, or -1 if the insert fails.
	 */
	public long addQueueFilm(String url,String paramter) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.QUEUE_COLUMN_URL, url);
		cv.put(DBHelper.QUEUE_COLUMN_PARAMTER, paramter);
		return db.insert(DBHelper.TABLE_QUEUE, null, cv);
	}
	
	/**
	 * Binds the id as a parameter; an id with no matching row deletes nothing.
	 */
	public void cancelQueue(String id) throws Exception{
		String sql = "delete from "+DBHelper.TABLE_QUEUE+" where "+DBHelper.QUEUE_COLUMN_ID+" = ?";
		db.execSQL(sql,new String[]{id});
	}
	
	public int getQueueFilmCount(){
		String Sql = "select count(*) from queue";
		Cursor cursor = null;
		int num = 0;
		cursor = db.rawQuery(Sql,null);
		if(cursor.moveToNext()){
			num = cursor.getInt(0);
		}
		if(cursor!=null)
			cursor.close();
		return num;
	}
	
	/**
	 * Items come back in insertion order, with _id read as a string.
	 */
	public List<QueueItem> getQueueFilms(){
		String sql = "select * from "+DBHelper.TABLE_QUEUE+" order by "+DBHelper.QUEUE_COLUMN_ID;
		LogUtil.d("DBManager-->getQueueFilms-->sql-->" + (sql));
		List<QueueItem> items = new ArrayList<QueueItem>();
		QueueItem item = null;
		Cursor cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			item = new QueueItem();
			item.id = cursor.getString(cursor.getColumnIndex(DBHelper.QUEUE_COLUMN_ID));
			item.url = cursor.getString(cursor.getColumnIndex(DBHelper.QUEUE_COLUMN_URL));
			item.paramter = cursor.getString(cursor.getColumnIndex(DBHelper.QUEUE_COLUMN_PARAMTER));
			items.add(item);
		}
		if(cursor!=null)
			cursor.close();
		return items;
	} 
	
	/*
	******************************************************
	******************ProgramFilm的接口************************
	******************************************************
	 */
	public long addProgramFilm(String mid,String sid,String imgurl,int playtime,String filmname){
		// Nothing stops duplicate mids here, so repeated calls add more rows; returns the new _id,
		// or -1 on failure.
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, filmname);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.insert(DBHelper.TABLE_PROGRAM, null, cv);
	}
	
	/**
	 * Counts distinct mids, so it can be lower than the number of rows getProgramFilms returns.
	 */
	public int getProgramCount(){
		String Sql = "select count(mid) from (select distinct mid from program)";
		Cursor cursor = null;
		int num = 0;
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + Sql);
		cursor = db.rawQuery(Sql, null);
		if (cursor.moveToNext()) {
			num = cursor.getInt(0);
		}
		if(cursor!=null)
			cursor.close();
		return num;
	}
	
	/**
	 * Returns every program row in _id order, with playtime read as an int.
	 */
	public List<ProgramFilm> getProgramFilms() throws Exception{
		String sql = "select * from "+DBHelper.TABLE_PROGRAM+" order by "+DBHelper.PROGRAM_COLUMN_ID;
		LogUtil.d("DBManager-->getProgramFilms-->sql-->" + (sql));
		List<ProgramFilm> filmItems = new ArrayList<ProgramFilm>();
		ProgramFilm item = null;
		Cursor cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			item = new ProgramFilm();
			item.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_ID)));
			item.setMid(cursor.getString(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_MID)));
			item.setSid(cursor.getString(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_SID)));
			item.setImgurl(cursor.getString(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_IMG)));
			item.setFilmName(cursor.getString(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_FILMNAME)));
			item.setPlayTime(cursor.getInt(cursor.getColumnIndex(DBHelper.PROGRAM_COLUMN_PLAYTIME)));
			filmItems.add(item);
		}
		if(cursor!=null)
			cursor.close();
		return filmItems;
	}
	
	/**
	 * Overwrites every editable column of the row with this _id and returns the number of rows
	 * changed (0 or 1).
	 */
	public int updateProgram(String _id, String mid,String sid,String imgurl,int playtime,String filmname){
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, filmname);
		cv.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		int ret = db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_ID+"=?", new String[]{_id});
		return ret;
	}
	
	/**
	 * Same as the other overload but leaves mid unchanged.
	 */
	public int updateProgram(String _id, String sid,String imgurl,int playtime,String filmname){
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, filmname);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		int ret = db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_ID+"=?", new String[]{_id});
		return ret;
	}
	
	/**
	 * True when any program row has this mid, whichever of its rows matches.
	 */
	public boolean getIsProgram(String mid) throws Exception {
		Cursor cursor = db.rawQuery("select * from " + DBHelper.TABLE_PROGRAM
				+ " where " + DBHelper.PROGRAM_COLUMN_MID + "=?", new String[] { mid });
		boolean isHistory = cursor.moveToNext();
		if(cursor!=null)
			cursor.close();
		return isHistory;
	}
	
	/**
	 * Deletes by _id, for example 3,7, using the same split and placeholder steps as the other
	 * cancel methods.
	 */
	public void cancelProgram(String _ids) throws Exception {
		String[] args = splitIdList(_ids);
		String sql = "delete from " + DBHelper.TABLE_PROGRAM + " where " + DBHelper.PROGRAM_COLUMN_ID
				+ " in " + "(" + placeholders(args.length) + ")";
		LogUtil.d("DBManager-->cancelProgram-->sql-->" + sql);
		db.execSQL(sql, args);
	}
	
	/**
	 * Removes every program row that shares this mid.
	 */
	public void cancelProgramMid(String mid) throws Exception {
		String sql = "delete from " + DBHelper.TABLE_PROGRAM + " where " + DBHelper.PROGRAM_COLUMN_MID
				+ " = ?";
		LogUtil.d("DBManager-->cancelProgramMid-->sql-->" + sql);
		db.execSQL(sql, new Object[]{mid});
	}
	
	public void clearProgram() throws Exception {
		db.execSQL("delete from " + DBHelper.TABLE_PROGRAM);
	}

	/**
	 * Later calls need init to run again, because the shared handle is not reopened here.
	 */
	public void closeDB() {
		db.close();
	}

}
