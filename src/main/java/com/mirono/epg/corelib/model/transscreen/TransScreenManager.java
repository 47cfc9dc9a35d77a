/*
 * Keeps films' favorites, play history and a program list in a local database, and sends favorite
 * and history changes to a server through URLs built from the auth manager's URL list. The
 * favorite and history methods without a FromServer suffix first call checkSync. On its first run
 * it copies one page of 24 favorites and 24 history items from the server into the database, then
 * sets a local flag so later runs skip the import. Their write methods start a thread that sends
 * the change through addQueue, update the database right away, and return a DataResult whose code
 * "0" means success and "1" failure. When a request fails, addQueue saves it in the database and
 * starts SyncService. The FromServer methods call the server directly and return null or false
 * when an exception occurs.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.Intent;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.CollectionUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Singleton manager; obtain it through GetInstance, since the constructor is private.
 */
public class TransScreenManager extends BaseManager
{
  /**
   * Key in LocalManager storage; checkSync treats the stored value "1" as the mark that the first
   * server import is done.
   */
  private static final String IS_SNYC = "isSnyc";
  /**
   * Created eagerly when the class loads, so GetInstance never returns null.
   */
  private static TransScreenManager instance = new TransScreenManager();

  public static TransScreenManager GetInstance()
  {
    return instance;
  }

  private TransScreenManager()
  {
  }

  /**
   * Returns null when AuthManager has no UrlList yet; the same holds for getResumeUrl and
   * getFavoriteUrl.
   */
  public String getBaseUrl()
  {
    UrlList urlList = AuthManager.GetInstance().getUrlList();
    if (urlList == null)
    {
      return null;
    }
    return urlList.getTransScreen();
  }

  public String getResumeUrl()
  {
    UrlList urlList = AuthManager.GetInstance().getUrlList();
    if (urlList == null)
    {
      return null;
    }
    return urlList.getTransscreenResume();
  }

  public String getFavoriteUrl()
  {
    UrlList urlList = AuthManager.GetInstance().getUrlList();
    if (urlList == null)
    {
      return null;
    }
    return urlList.getTransscreenFavorite();
  }

  // 添加收藏
  public DataResult addFavoriteToServer(String mid,String title,String imgUrl)
  {
	try
	{
		// Only the title is percent-encoded; mid and imgUrl are appended exactly as given. If
		// encoding throws, the raw title is used.
		title = URLEncoder.encode(title,"UTF-8");
	} catch (UnsupportedEncodingException e1)
	{
		e1.printStackTrace();
	}
    // The datetime parameter is the current epoch time in milliseconds, so each request URL
    // differs.
    String url =  getFavoriteUrl()+"&ctype=1&mid=" + mid + "&imgurl=" + imgUrl + "&title="+title+"&datetime="+System.currentTimeMillis()+"&version=1.0.0";
    LogUtil.d("addFavorite---Url----------->" + url);
    DataResultNewParser parser  = new DataResultNewParser();
    try
    {
      parser.setUrl(url);
      // Returns the parsed server reply; any exception from fetching or parsing is logged and
      // yields null.
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("addFavorite---Exception----------->");
    }
    return null;
  }

// 加入队列
  public void addQueue(String url, String body)
  {
    // Exceptions are logged and swallowed, so callers running this on a background thread never
    // see a network failure.
    try
    {
      LogUtil.d(url);
      java.io.InputStream res = null;
      // Stays 0 when the request succeeds, which keeps the service below from starting.
      long queueId = 0;
      // An empty or null body selects a GET request; any other body is sent as a POST.
      if (TextUtils.isEmpty(body))
      {
        boolean bool = NetUtil.doGet(url, 2, 20, 10);
        if (!bool)
        {
          LogUtil.d("addQueue -- >fail ");
          // On failure the URL and body are stored so SyncService can resend them later; the
          // returned row id becomes queueId.
          queueId = DBManager.getInstance().addQueueFilm(url, body);
          LogUtil.d("同步数据失败");
        }
        else
        {
          LogUtil.d("addQueue -- >success ");
        }
      } else
      {
        res = NetUtil.doPost(url, body);
        // For a POST, a null response stream counts as failure.
        if (res == null)
        {
          LogUtil.d("addQueue -- >fail ");
          queueId = DBManager.getInstance().addQueueFilm(url, body);
        } else
        {
          LogUtil.d("addQueue -- >success ");
        }
      }

      // SyncService starts only when a failed request was actually stored, that is, when queueId
      // is positive.
      if (queueId > 0)
      {
        Intent intent = new Intent();
        intent.setClass(BaseApplication.GetInstance(), SyncService.class);
        BaseApplication.GetInstance().startService(intent);
      }

    } catch (Exception ex)
    {
      LogUtil.d("addQueue---Exception----------->" + ex.getMessage());
    }
  }  
  
  
  // 添加收藏
  public DataResult addFavorite(final String mid,final String title,final String imgUrl)
  {
	  // Runs on the caller's thread, so the first call can block on two server list requests
	  // before anything else happens.
	  checkSync();
	  
	  // The server update runs in parallel, and the returned result does not wait for it or
	  // reflect it.
	  new Thread(){
		 public void run() {
			 // Starts empty, so if encoding throws, the URL carries an empty title rather than the
			 // raw one.
			 String newTitle = "";
			try
			{
				newTitle = URLEncoder.encode(title,"UTF-8");
			} catch (UnsupportedEncodingException e1)
			{
				e1.printStackTrace();
			}
		    String url =  getFavoriteUrl()+"&ctype=1&mid=" + mid + "&imgurl=" + imgUrl + "&title="+newTitle+"&datetime="+System.currentTimeMillis()+"&version=1.0.0";
			addQueue(url, "");
		 };
	  }.start();

	  
	  DataResult dataResult = null;
	  try {
		  // The unencoded title goes to the database. A positive row id maps to code "0".
		  long addFavoriteFilm = DBManager.getInstance().addFavoriteFilm(mid, title, imgUrl);
		  dataResult = new DataResult();
		if (addFavoriteFilm > 0) {
			dataResult.setResultCode("0");
		} else {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加收藏失败");
		}
	  } catch (Exception ex) {
		  LogUtil.d("addFavoriteToDB---Exception----------->"+ex.getMessage());
		  // Unlike the other local writes, an exception here returns null instead of a result with
		  // code "1".
		  return null;
	  }
	  return dataResult;
  }

  // 根据MID取消单个或多个影片收藏
  public DataResult deleteFavoriteById(String mid)
  {
    // mid may be a comma-separated list, as built by deleteFavoriteFromServer, for example
    // "A,B,C".
    String url = getFavoriteUrl()+"&ctype=3&mid=" + mid + "&datetime=" + System.currentTimeMillis()+"&version=1.0.0";
    LogUtil.d("deleteFavorite---Url----------->" + url);
    LogUtil.d("deleteFavorite---midBuffer----------->" + mid);
    DataResultNewParser parser = new DataResultNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("deleteFavorite---Exception----------->");
    }
    return null;
  }
  
  // 根据MID取消单个或多个影片收藏
  public DataResult deleteFavoriteByIdFromDB(String mid){
	  DataResult dataResult = new DataResult();
	  try {
		  DBManager.getInstance().cancelFavorite(mid);
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("删除收藏记录失败");
		  LogUtil.d("deleteFavorite---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
  }

  // 根据影片删除服务器收藏影片
  public DataResult deleteFavoriteFromServer(List<Film> filmList)
  {
    // filmList must be non-empty, because get(0) is called first and would throw otherwise. The
    // ids for films A, B and C are joined as "A,B,C".
    StringBuffer midBuffer = new StringBuffer();
    midBuffer.append(filmList.get(0).getMid());
    if (filmList.size() > 1)
    {
      for (int i = 1; i < filmList.size(); i++)
      {
        midBuffer.append(",");
        midBuffer.append(filmList.get(i).getMid());
      }
    }

    return deleteFavoriteById(midBuffer.toString());
  }


  // 根据影片删除收藏
  public DataResult deleteFavorite(List<Film> filmList)
  {
	  checkSync();
	  // Final so the thread below can read it. The same joined id string goes to the server and to
	  // the database.
	  final StringBuffer midBuffer = new StringBuffer();
	  midBuffer.append(filmList.get(0).getMid());
	  if (filmList.size() > 1)
	  {
		  for (int i = 1; i < filmList.size(); i++)
		  {
			  midBuffer.append(",");
			  midBuffer.append(filmList.get(i).getMid());
		  }
	  }

	  new Thread(){
		 public void run() {
			String url = getFavoriteUrl()+"&mid=" + midBuffer.toString()+"&ctype=3&datetime="+System.currentTimeMillis()+"&version=1.0.0";
			addQueue(url, "");
		 };
	  }.start();
	  
	  // The local delete happens whatever the outcome of the server request.
	  return deleteFavoriteByIdFromDB(midBuffer.toString());
  }
  
  // 删除全部收藏影片
  public DataResult deleteAllFavoriteFromServer()
  {
    // An empty mid value is sent here; this request is parsed with DataResultParser rather than
    // DataResultNewParser.
    String url =  getFavoriteUrl()+"&ctype=3&mid=&datetime="+System.currentTimeMillis()+"&version=1.0.0";
    LogUtil.d("deleteAllFavorite---Url----------->" + url);
    DataResultParser parser = new DataResultParser();
    try
    {
      parser.setUrl(url);
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("deleteAllFavorite---Exception----------->");
    }

    return null;
  }
  
  // 删除全部收藏影片
  public DataResult deleteAllFavorite()
  {
	  checkSync();
	  
	  new Thread(){
		 public void run() {
			 String url = getFavoriteUrl()+"&ctype=3&mid=&datetime="+System.currentTimeMillis()+"&version=1.0.0";
			 addQueue(url, "");
		 };
	  }.start();
	  
	  DataResult dataResult = new DataResult();
	  try {
		  // Clears every local favorite; an exception turns into code "1" with a message.
		  DBManager.getInstance().clearFavorite();
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("清空收藏记录失败");
		  LogUtil.d("deleteAllFavoriteFromDB---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
  }

  // 获取服务器收藏列表
  public FilmAndPageInfo getFavoriteListFromServer(int startpage, int pagesize)
  {
    // ctype=2 requests one page of favorites. Unlike the write requests, no datetime parameter is
    // added.
    String url = getFavoriteUrl()+"&ctype=2&page=" + startpage
                                 +"&pagesize=" + pagesize
                                 +"&version=1.0.0";
    LogUtil.d("getFavoriteList---Url----------->" + url);
    VideoAbstractAndPageInfoNewParser parser = new VideoAbstractAndPageInfoNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getFilmAndPageInfo();
    } catch (Exception ex)
    {
      LogUtil.d("getFavoriteList---Exception----------->");
    }

    return null;
  }

  // 获取收藏列表
  public FilmAndPageInfo getFavoriteList(int startpage, int pagesize)
  {
	checkSync();
	// Reads the requested page from the local database, not from the server.
	FavoritePageInfoParser parser = new FavoritePageInfoParser();
	parser.parse(startpage,pagesize);
	return parser.getFilmAndPageInfo();
  }  
  
  // 获取订阅以及收藏列表
  public FilmAndPageInfo getSubAndFavList(int startpage, int pagesize)
  {
    // Uses the base URL with action and operation parameters instead of the favorite URL. It does
    // not call checkSync and only queries the server.
    String url = getBaseUrl() + "&action=DoSubAndFav&operation=SubAndFavList&page=" + startpage
                              + "&pagesize=" + pagesize;
    LogUtil.d("getFavoriteList---Url----------->" + url);
    VideoAbstractAndPageInfoParser parser = new VideoAbstractAndPageInfoParser();
    try
    {
      parser.setUrl(url);
      return parser.getFilmAndPageInfo();
    } catch (Exception ex)
    {
      LogUtil.d("getFavoriteList---Exception----------->");
    }

    return null;
  }

  // 判断影片是否已经收藏
  public boolean isFavoriteFromServer(String mid)
  {
    String url =  getFavoriteUrl()+"&ctype=4&mid=" + mid + "&datetime="+System.currentTimeMillis()+"&version=1.0.0";
    LogUtil.d("isFavorite---Url----------->" + url);
    DataResultNewParser parser = new DataResultNewParser();
    try
    {
      parser.setUrl(url);
      // getDataResult is called twice. The film counts as a favorite only when the result is
      // non-null and its code is "0"; anything else returns false.
      if ((parser.getDataResult() != null)
          && ("0".equals(parser.getDataResult()
              .getResultCode())))
      {
        return true;
      }
    } catch (Exception ex)
    {
      LogUtil.d("isFavorite---Exception----------->");
    }
    return false;
  }

  // 判断影片是否已经收藏
  public boolean isFavorite(String mid)
  {
	checkSync();
	boolean isFav = false;
	try {
		// Local lookup; an exception leaves isFav false.
		isFav = DBManager.getInstance().getIsFavorite(mid);
    } catch (Exception ex) {
        LogUtil.d("isFavoriteFromDB---Exception-------->"+ex.getMessage());
    }
	return isFav;
  }

  // 添加播放记录
  public DataResult addResumeToServer(String mid, String sid, int playTime,String title,String imgurl)
  {
    String url = getAddResumeUrl(mid, sid, playTime, title, imgurl);
    
    DataResultNewParser parser = new DataResultNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("addResume---Exception----------->");
    }
    return null;
  }
  
  /**
   * Shared by addResumeToServer and addResume, so both send identical query fields: ctype=7 with
   * mid, sid, playtime, the encoded title and imgurl.
   */
  public String getAddResumeUrl(String mid, String sid, int playTime,String title,String imgUrl){
	  try
	  	{
	  		title = URLEncoder.encode(title,"UTF-8");
	  	} catch (UnsupportedEncodingException e1)
	  	{
	  		e1.printStackTrace();
	  	}
	  	 String url =  getResumeUrl()+"&ctype=7&mid=" + mid + "&sid=" + sid + "&playtime=" + playTime + "&title="+title+"&imgurl="+imgUrl
	                  + "&datetime="+System.currentTimeMillis()+"&version=1.0.0";
	    LogUtil.d("addResume---Url----------->" + url);
	  return url;
  }

  public DataResult addResume(final String mid, final String sid, final int playTime,final String title,final String imgUrl)
  {
	  checkSync();
	  // Built on the caller's thread before the worker starts, so datetime records the call time.
	  final String url = getAddResumeUrl(mid, sid, playTime, title, imgUrl);
	  new Thread(){
		 public void run() {

			 addQueue(url, "");
		 };
	  }.start();
	  
	  DataResult dataResult = new DataResult();
	  try {
	       // 已有此播放记录则更新播放时间，否则新增
	        if(DBManager.getInstance().getIsHistory(mid, sid)){
	          // Only playTime is passed for an existing record, so its stored title and image stay
	          // unchanged. A positive count means at least one row was updated.
	          long updateFavoriteFilm = 
	        		  DBManager.getInstance().updateHistoryTime(mid,sid,playTime);
	          if (updateFavoriteFilm > 0) {
	        	  dataResult.setResultCode("0");
	          }else{
	        	  dataResult.setResultCode("1");
		          dataResult.setResultText("添加播放记录失败");
	          }
	        }else{
	          long addFavoriteFilm = DBManager.getInstance().addHistoryFilm(mid, sid, playTime,title,imgUrl);
	          if (addFavoriteFilm > 0) {
	          	dataResult.setResultCode("0");
	          } else {
	          	dataResult.setResultCode("1");
	          	dataResult.setResultText("添加播放记录失败");
	          }
	        }
	  } catch (Exception ex) {
		  // Unlike addFavorite, an exception here still returns a result, with code "1".
		  dataResult.setResultCode("1");
		  dataResult.setResultText("添加播放记录失败");
		  LogUtil.d("addResumeToDB---Exception----------->"+ex.getMessage());
	  }
	  return dataResult;
  }

  // 获取单影片播放信息
  public ResumePlay getResumeInfoFromServer(String mid, String sid)
  {
    // Goes through the base URL's DoResume action instead of the resume URL used by the other
    // history requests.
    String url = getResumeInfoUrl(mid, sid);
    ResumePlayParser parser = new ResumePlayParser();
    try
    {
      parser.setUrl(url);
      return parser.getResumePlay();
    } catch (Exception ex)
    {
      LogUtil.d("getResumeInfo---Exception----------->");
    }
    return null;
  }
  
  // 获取单影片播放信息
  public ResumePlay getResumeInfo(String mid, String sid)
  {
	checkSync();
	try {
		// Local rows for this mid and sid pair, wrapped in a new ResumePlay. An exception returns
		// null.
		List<ResumePlay.ResumeInfo> historyResumeList = DBManager.getInstance().getHistoryFilms(mid, sid);
		ResumePlay resumePlay = new ResumePlay();
		resumePlay.setResumeInfoList(historyResumeList);
		return resumePlay;
	} catch (Exception ex) {
		LogUtil.d("getAllResumeInfo---Exception----------->"+ex.getMessage());
		ex.printStackTrace();
	}
	return null;
  }
  public String getResumeInfoUrl(String mid, String sid){
	  String url = getBaseUrl()+"&action=DoResume&operation=PlayResumeInfo&mid=" + mid + "&sid=" + sid;
      LogUtil.d("getResumeInfo---Url----------->" + url);
	  return url;
  }

  // 获取全部影片播放信息
  public ResumePlay getAllResumeInfoFromServer(String mid)
  {
    // ctype=6 lists every history entry for the mid, with no datetime or version parameter.
    String url = getResumeUrl()+"&mid=" + mid + "&ctype=6";
    LogUtil.d("getAllResumeInfo---Url----------->" + url);
    ResumePlayNewParser parser = new ResumePlayNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getResumePlay();
    } catch (Exception ex)
    {
      LogUtil.d("getAllResumeInfo---Exception----------->");
    }
    return null;
  }
  
  // 获取全部影片播放信息
  public ResumePlay getAllResumeInfo(String mid)
  {
	checkSync();
	try {
		// Local rows for every sid of this mid.
		List<ResumePlay.ResumeInfo> historyResumeList = DBManager.getInstance().getHistoryFilms(mid);
		ResumePlay resumePlay = new ResumePlay();
		resumePlay.setResumeInfoList(historyResumeList);
		return resumePlay;
	} catch (Exception ex) {
		LogUtil.d("getAllResumeInfo---Exception----------->"+ex.getMessage());
		ex.printStackTrace();
	}
	return null;
  }

  // 根据MIDS删除回看记录
  public DataResult deleteResumeById(String mid)
  {
    // mid may be a comma-separated list, as built by deleteResumeFromServer.
    String url = getResumeUrl()+"&ctype=4&mid=" + mid + "&datetime="+System.currentTimeMillis()+"&version=1.0.0";
    LogUtil.d("deleteResume---Url----------->" + url);
    LogUtil.d("deleteResume---midBuffer----------->" + mid);
    DataResultNewParser parser = new DataResultNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("deleteResume---Exception----------->");
    }

    return null;
  }
  
  // 根据MIDS删除回看记录
  public DataResult deleteResumeByIdFromDB(String mid)
  {
	  DataResult dataResult = new DataResult();
	  try {
		  DBManager.getInstance().cancelHistory(mid);
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("删除播放记录失败");
		  LogUtil.d("deleteResumeByIdFromDB---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
  }

  
  // 根据影片删除服务器回看记录
  public DataResult deleteResumeFromServer(List<ResumeFilm> filmList)
  {
    // Same precondition and joining as deleteFavoriteFromServer: the list must be non-empty.
    StringBuffer midBuffer = new StringBuffer();
    midBuffer.append(filmList.get(0).getMid());
    if (filmList.size() > 1)
    {
      for (int i = 1; i < filmList.size(); i++)
      {
        midBuffer.append(",");
        midBuffer.append(filmList.get(i).getMid());
      }
    }

    return deleteResumeById(midBuffer.toString());
  }
  
  // 根据影片删除回看记录
  public DataResult deleteResume(List<ResumeFilm> filmList)
  {
	checkSync();
	// Final so the worker thread can capture it for the server URL.
	final StringBuffer midBuffer = new StringBuffer();
    midBuffer.append(filmList.get(0).getMid());
    if (filmList.size() > 1)
    {
      for (int i = 1; i < filmList.size(); i++)
      {
        midBuffer.append(",");
        midBuffer.append(filmList.get(i).getMid());
      }
    }
    
    new Thread(){
  	 public void run() {
  		 String url = getResumeUrl()+"&ctype=4&mid=" + midBuffer.toString() + "&datetime="+System.currentTimeMillis()+"&version=1.0.0";
  		 addQueue(url, "");
  	 };
    }.start();


    // Built by the same loop from the same list, so the database receives the same id string as
    // the server.
    StringBuffer dbMidBuffer = new StringBuffer();
    dbMidBuffer.append(filmList.get(0).getMid());
    if (filmList.size() > 1)
    {
      for (int i = 1; i < filmList.size(); i++)
      {
    	  dbMidBuffer.append(",");
    	  dbMidBuffer.append(filmList.get(i).getMid());
      }
    }
    
	  return deleteResumeByIdFromDB(dbMidBuffer.toString());
  }

  // 删除全部回看记录
  public DataResult deleteAllResumeFromServer()
  {
    // The empty mid is placed last in the query.
    String url = getResumeUrl()+"&ctype=4&datetime="+System.currentTimeMillis()+"&version=1.0.0&mid=";
    LogUtil.d("deleteAllResume---Url----------->" + url);
    DataResultParser parser = new DataResultParser();
    try
    {
      parser.setUrl(url);
      return parser.getDataResult();
    } catch (Exception ex)
    {
      LogUtil.d("deleteAllResume---Exception----------->");
    }

    return null;
  }
  
  // 删除全部回看记录
  public DataResult deleteAllResume()
  {
	  checkSync();	
	  new Thread(){
		 public void run() {
			 String url = getResumeUrl()+"&ctype=4&datetime="+System.currentTimeMillis()+"&version=1.0.0&mid=";
			 addQueue(url, "");
		 };
	  }.start();
	  
	  DataResult dataResult = new DataResult();
	  try {
		  // Clears all local history; an exception turns into code "1".
		  DBManager.getInstance().clearHistory();
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("清空播放记录失败");
		  LogUtil.d("deleteAllResumeFromDB---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
    
  }

  // 获取服务器播放记录列表
  public ResumeAndPageInfo getResumeListFromServer(int startpage, int pagesize)
  {
    // ctype=3 requests a page of history, with a datetime parameter added.
    String url = getResumeUrl()+"&ctype=3&page=" + startpage
                                +"&pagesize=" + pagesize
                                +"&version=1.0.0&datetime="+System.currentTimeMillis();
    LogUtil.d("getResumeList---Url----------->" + url);
    ResumeAndPageInfoNewParser parser = new ResumeAndPageInfoNewParser();
    try
    {
      parser.setUrl(url);
      return parser.getFilmAndPageInfo();
    } catch (Exception ex)
    {
      LogUtil.d("getResumeList---Exception----------->");
    }
    return null;
  }
  
  // 获取播放记录列表
  public ResumeAndPageInfo getResumeList(int startpage, int pagesize)
  {
	checkSync();
	// Reads the requested history page from the local database.
	HistoryPageInfoParser parser = new HistoryPageInfoParser();
	parser.parse(startpage,pagesize);
	return parser.getFilmAndPageInfo();
  }

  /**
   * 查询节目单集合
   */
  public List<ProgramFilm> getProgramList(){
	  // Program entries are local only; none of the program methods talks to the server or calls
	  // checkSync. Returns null if the query throws.
	  List<ProgramFilm> filmsInfo = null;
	  try {
		  filmsInfo = DBManager.getInstance().getProgramFilms();
	  } catch (Exception ex) {
		  LogUtil.d("getProgramInfo---Exception----------->"+ex.getMessage());
		  ex.printStackTrace();
	  }
	  
	  return filmsInfo;
  }
  
  /**
   * 查询节目单总数量
   */
  public int getProgramCount(){
	  // Falls back to 0 when the query throws.
	  int count = 0;
	  try {
		  count = DBManager.getInstance().getProgramCount();
	  } catch (Exception ex) {
		  LogUtil.d("getProgramCount---Exception----------->"+ex.getMessage());
		  ex.printStackTrace();
	  }
	 
	  return count;
  }
  
  // 根据影片删除节目单记录
  public DataResult deleteProgram(Map<Integer,ProgramFilm> programs)
  {
    StringBuffer midBuffer = new StringBuffer();
    // Uses each entry's row id, not its map key, and puts a comma before every id. For ids 4 and 9
    // this builds ",4,9".
    for(Map.Entry<Integer, ProgramFilm> entry : programs.entrySet()){  
    	midBuffer.append(",");
    	midBuffer.append(entry.getValue().getId());
    }  
    
    String mids = midBuffer.toString();
    // substring(1) drops the leading comma, so ",4,9" becomes "4,9". An empty map gives "", and
    // substring(1, 0) then throws.
    return deleteProgramByIdFromDB(mids.substring(1, mids.length()));
  }

  
  public DataResult deleteProgramByIdFromDB(String id)
  {
	  DataResult dataResult = new DataResult();
	  try {
		  // Deletes by row id string, while deleteProgramByMid deletes by mid.
		  DBManager.getInstance().cancelProgram(id);
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("删除节目单记录失败");
		  LogUtil.d("deleteProgram---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
   
  }
  
  public DataResult deleteProgramByMid(String mid)
  {
	  DataResult dataResult = new DataResult();
	  try {
		  DBManager.getInstance().cancelProgramMid(mid);
		  dataResult.setResultCode("0");
		  return dataResult;
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("删除节目单记录失败");
		  LogUtil.d("deleteProgram---Exception----------->"+ex.getMessage());
		  return dataResult;
	  }
    
  }
  
  /**
   * 添加节目单播放记录
   */
  public DataResult addProgram(String mid,String sid,String imgUrl,int mcq,String filmName){
	  
	  DataResult dataResult = new DataResult();
	  try {
		  // 已有此节目则更新，否则新增
        if(DBManager.getInstance().getIsProgram(mid)){

        	// Scans every stored program and updates each row whose mid matches, addressed by its
        	// row id. The code becomes "0" whatever the update counts.
        	for (ProgramFilm old : DBManager.getInstance().getProgramFilms()) {
        		if (mid.equals(old.getMid())) {
        			DBManager.getInstance().updateProgram(String.valueOf(old.getId()), sid, imgUrl, mcq, filmName);
        		}
        	}
        	dataResult.setResultCode("0");
          
        }else{
          // A positive row id from the insert means success.
          long addFavoriteFilm = DBManager.getInstance().addProgramFilm(mid, sid, imgUrl, mcq, filmName);
          if (addFavoriteFilm > 0) {
          	dataResult.setResultCode("0");
          } else {
          	dataResult.setResultCode("1");
          	dataResult.setResultText("添加节目记录失败");
          }
        }
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("添加节目单记录失败");
		  LogUtil.d("addResumeToDB---Exception----------->"+ex.getMessage());
	  }
	  return dataResult;
  }  
  
  /**
   * 更新节目单播放记录
   */
  public DataResult updateProgram(String oldMid,ProgramFilm programInfo){
	  DataResult dataResult = new DataResult();
	  try {

		  // Success requires a positive value from updateProgram. The entry's play time goes into
		  // the position where addProgram passes mcq.
		  if(DBManager.getInstance().updateProgram(oldMid,programInfo.getMid(), 
				  programInfo.getSid(), programInfo.getImgurl(),
				  programInfo.getPlayTime(),programInfo.getFilmName()) > 0){
          	dataResult.setResultCode("0");
		  } else {
		  		dataResult.setResultCode("1");
		  		dataResult.setResultText("添加节目记录失败");
		  }
	  } catch (Exception ex) {
		  dataResult.setResultCode("1");
		  dataResult.setResultText("添加节目单记录失败");
		  LogUtil.d("addResumeToDB---Exception----------->"+ex.getMessage());
	  }
	  return dataResult;
  } 
  
  public boolean isProgram(String mid){
	try {
		// Local check; an exception makes this return false.
		return DBManager.getInstance().getIsProgram(mid);
    } catch (Exception ex) {
    	LogUtil.d("isProgramFromDB---Exception-------->"+ex.getMessage());
    }
    return false;
  }
  
  public void checkSync(){
	  // Reads "" when the key is absent, so anything other than "1" triggers the import.
	  String isSnyc = LocalManager.GetInstance().getLocal(IS_SNYC,"");
	  if("1".equals(isSnyc)){
		  LogUtil.d("checkSync--------> the IS_SNYC file is exist");
		  return;
	  }
	  LogUtil.d("checkSync--------> the IS_SNYC file is not exist");
	  
		// Only the first page of 24 favorites is imported. A null or empty page is skipped, and
		// insert errors are logged.
		FilmAndPageInfo favoriteListFromServer = getFavoriteListFromServer(1, 24);
		if(favoriteListFromServer != null && !CollectionUtil.isEmpty(favoriteListFromServer.getFilmList())){
			try {
				DBManager.getInstance().addFavoriteFilms(favoriteListFromServer.getFilmList());
		    } catch (Exception ex) {
		      LogUtil.d("checkSync---getFavoriteListFromServer----------->"+ex.getMessage());
		    }
		}
		
		// Likewise imports only the first page of 24 history entries.
		ResumeAndPageInfo resumeListFromServer = getResumeListFromServer(1, 24);
		if(resumeListFromServer != null && !CollectionUtil.isEmpty(resumeListFromServer.getFilmList())){
			try {
				DBManager.getInstance().addHistoryFilms(resumeListFromServer.getFilmList());
		    } catch (Exception ex) {
		      LogUtil.d("checkSync---getResumeListFromServer----------->"+ex.getMessage());
		    }
		}
		// Written after both attempts whatever their outcome, so later calls do not retry the
		// import.
		LocalManager.GetInstance().saveLocal(IS_SNYC,"1");
  }

}
