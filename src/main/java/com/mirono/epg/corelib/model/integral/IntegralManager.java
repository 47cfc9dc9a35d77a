/*
 * A single shared instance calls a points service: sign-in rule and daily sign-in, reporting a
 * finished play, per-film scores, paged score records, the "zadan" draw and its records,
 * exchangeable goods, and exchange. Each method reads its endpoint from AuthManager's URL list and
 * returns null at once when that entry is empty. Every request carries version=v1.0. XML replies
 * go to IntegralParser, MovieScoreParser or ScoreRecordParser, while JSON replies come through
 * NetUtil and are mapped field by field. Every exception is printed and turned into a null result.
 */
package com.mirono.epg.corelib.model.integral;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.cylalor.tv.common.utils.UrlUtil;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralManager {
	
	/**
	 * Created when the class loads; the private constructor means GetInstance always hands out
	 * this one object.
	 */
	private static IntegralManager instance = new IntegralManager();

	private IntegralManager(){
		
	}
	
	public static IntegralManager GetInstance(){
		return instance;
	}
	
	/**
	 * 获取每日签到规则
	 */
	public Integral getSigninRule(){
		String signinrulesUrl = AuthManager.GetInstance().getUrlList().getQuerySigninRule();
		if(TextUtils.isEmpty(signinrulesUrl)) return null;
		StringBuilder sbUrl = new StringBuilder(signinrulesUrl)
							.append("&version=").append("v1.0");
		LogUtil.d("getSigninRule---->" + sbUrl.toString());
		// getIntegral returns whatever parse stored in the parser, so it is read only after
		// setUrl.
		IntegralParser integralParser = new IntegralParser();
		try {
			integralParser.setUrl(sbUrl.toString());
			return integralParser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}
	
	/**
	 *  进行每日签到
	 */
	public Integral getSignin(){
		String signin = AuthManager.GetInstance().getUrlList().getSignIn();
		if(TextUtils.isEmpty(signin)) return null;
		// Sign-in acts for a user: without one, no auth string can be built and null is returned
		// before any request.
		User user = AuthManager.GetInstance().getUser();
		if(user == null) return null;
		String oemid = user.getOemid();
		// hid is read from the endpoint's own hid query parameter, not from User; getZandan and
		// getExchange take it from User instead.
		String hid = UrlUtil.getValueFromUrl(signin, "hid");
		String uid = user.getUid();
		// The same millisecond stamp goes both into the auth string and into the stamp parameter,
		// so the two must come from this one variable.
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		StringBuilder sbUrl = null;
		// Fields are joined with "&" in a fixed order, e.g. oemid "A", hid "H", uid "U", stamp
		// "123", keyid "1" gives "A&H&U&123&1". This string is passed through AESUtil.encrypt and
		// sent as auth.
		StringBuilder sbAuthStr = new StringBuilder().append(oemid).append("&").append(hid)
				.append("&").append(uid).append("&").append(stamp)
				.append("&").append(keyid);
		LogUtil.d("getSignin---authStr---->" + sbAuthStr.toString());
		IntegralParser integralParser = new IntegralParser();
		try {
			sbUrl = new StringBuilder(signin)
						.append("&stamp=").append(stamp)
						.append("&keyid=").append(keyid)
						.append("&auth=").append(AESUtil.encrypt(sbAuthStr.toString()))
						.append("&version=").append("v1.0");
			LogUtil.d("getSignin----url>" + sbUrl.toString());
			// Unlike getSigninRule, this request goes through setHttpsUrl.
			integralParser.setHttpsUrl(sbUrl.toString());
			return integralParser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}
	
	
	/**
	 * 上报short影片或全网短影片 播放完成信息
	 */
	public Integral sendMoivePlayend(String channelcode,String mid,String vodtipe,String fid){
		Integral score = null;
		String playend = AuthManager.GetInstance().getUrlList().getShortMoivePlayend();
		if(TextUtils.isEmpty(playend)) return score;
		User user = AuthManager.GetInstance().getUser();
		if(user == null) return score;
		String oemid = user.getOemid();
		String hid = UrlUtil.getValueFromUrl(playend, "hid");
		String uid = user.getUid();
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		StringBuilder sbUrl = null;
		// The auth string here has fid as a sixth part, so the fid parameter below must carry the
		// same value.
		StringBuilder sbAuthStr = new StringBuilder().append(oemid).append("&")
									.append(hid).append("&")
									.append(uid).append("&")
									.append(stamp).append("&")
									.append(keyid).append("&")
									.append(fid);
		LogUtil.d("sendMoivePlayend---authStr---->" + sbAuthStr.toString());
		IntegralParser integralParser = new IntegralParser();
		try {
			// vodtipe is sent under the name sid.
			sbUrl = new StringBuilder(playend)
							.append("&channelcode=").append(channelcode)
							.append("&mid=").append(mid)
							.append("&fid=").append(fid)
							.append("&sid=").append(vodtipe)
							.append("&keyid=").append(keyid)
							.append("&auth=").append(AESUtil.encrypt(sbAuthStr.toString()))
							.append("&stamp=").append(stamp)
							.append("&version=").append("v1.0");
			LogUtil.d("sendMoivePlayend----url>" + sbUrl.toString());
			integralParser.setHttpsUrl(sbUrl.toString());
			score = integralParser.getIntegral();
		} catch (Exception e) {
			e.printStackTrace();
			score = null;
		}
		return score;
	}
	
	/**
	 * 获取影片积分成就
	 */
	public List<String> getMoiveScore(List<Film> films,String channelcode){
		List<String> listScore = null;
		String moiveScore = AuthManager.GetInstance().getUrlList().getQueryMoiveScore();
		if(TextUtils.isEmpty(moiveScore)) return listScore;
		// films must not be null. An empty list still sends the request, with an empty mid value.
		int size = films.size();
		StringBuilder sbMids = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sbMids.append(films.get(i).getMid());
			// A separator goes only between ids: mids "a", "b", "c" become "a;b;c".
			if(i < (size -1)){
				sbMids.append(";");
			}
		}
		
		StringBuilder sbUrl = new StringBuilder(moiveScore)
									.append("&channelcode=").append(channelcode)
									.append("&mid=").append(sbMids.toString())
									.append("&version=").append("v1.0");
		LogUtil.d("getMoiveScore---->" + sbUrl.toString());
		MovieScoreParser parser = new MovieScoreParser();
		try {
			parser.setUrl(sbUrl.toString());
			// The scores follow the order of gainscore tags in the reply. Any failure leaves
			// listScore null.
			listScore = parser.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listScore;
	}
	
	/**
	 * 获取积分纪录
	 */
	public ScoreRecordAndPageInfo getScoreRecords(int pageIndex,int pageSize){
		ScoreRecordAndPageInfo srpage = null;
		String queryScoreRecord = AuthManager.GetInstance().getUrlList().getQueryScoreRecord();
		if(TextUtils.isEmpty(queryScoreRecord)) return srpage;
		// pageIndex counts from 1, so start is the zero-based offset: page 3 with size 10 gives
		// start=20.
		StringBuilder sbUrl = new StringBuilder(queryScoreRecord)
								.append("&start=").append((pageIndex-1) * pageSize)
								.append("&limit=").append(pageSize)
								.append("&order=").append("desc")
								.append("&version=").append("v1.0");
		LogUtil.d("getScoreRecords----  url--->" + sbUrl.toString());
		ScoreRecordParser parser = new ScoreRecordParser();
		try {
			parser.setUrl(sbUrl.toString());
			srpage = parser.getScoreRecordAndPageInfo();
			// A null result from the parser throws here, and the catch turns it into null.
			srpage.setPageIndex(pageIndex);
			int scoreCount = srpage.getScoreCount();
			// Ceiling division: 25 records at size 10 give 2 remainder 5, so 3 pages. A pageSize
			// of 0 throws ArithmeticException, which the catch turns into null.
			int pageCount = scoreCount % pageSize == 0 ? (scoreCount/ pageSize) : (scoreCount/pageSize + 1);
			srpage.setPageCount(pageCount);
		} catch (Exception e) {
			e.printStackTrace();
			srpage = null;
		}
		
		return srpage;
	}
	
	
	/**
	 * 查询抽奖活动图信息
	 */
	public ActInfo getActinfo(){
		ActInfo actInfo = null;
		String url = AuthManager.GetInstance().getUrlList().getActInfo();
		if(TextUtils.isEmpty(url)) return actInfo;
		StringBuilder sbUrl = new StringBuilder(url)
				.append("&actid=").append("1")
				.append("&version=").append("v1.0");
		LogUtil.d("getActinfo----url>" + sbUrl.toString());
		StringBuffer sb = new StringBuffer();
		try {
			// The body is parsed only when connectServer returns true; otherwise actInfo stays
			// null.
			if(NetUtil.connectServer(sbUrl.toString(), sb)){
				actInfo = new ActInfo();
				// getString throws on any missing key, and the catch then discards the partly
				// filled actInfo.
				JSONObject actJson = new JSONObject(sb.toString());
			    actInfo.setStatus(actJson.getString("err_code"));
			    actInfo.setMessage(actJson.getString("err_msg"));
			    actInfo.setJifen(actJson.getString("act_jifen"));
			    actInfo.setPrize(actJson.getString("act_max_value"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			actInfo = null;
		}
		return actInfo;
	}
	
	/**
	 * 点击砸蛋，执行抽奖
	 */
	public ZanDanResult getZandan(){
		User user = AuthManager.GetInstance().getUser();
		if(user == null) return null;
		String url = AuthManager.GetInstance().getUrlList().getZadan();
		if(TextUtils.isEmpty(url)) return null;
		LogUtil.d("getZandan----url---->" + url);
		StringBuffer sb = new StringBuffer();
		String oemid = user.getOemid();
		// Here hid comes from User, not from the endpoint URL.
		String hid = user.getHid();
		String uid = user.getUid();
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		// The last auth part, "1", is the same value sent as actid below.
		StringBuilder sbAuthStr = new StringBuilder().append(oemid)
		                              .append("&").append(hid)
		                              .append("&").append(uid)
		                              .append("&").append(stamp)
		                              .append("&").append(keyid)
		                              .append("&").append("1");
		LogUtil.d("getZandan---authStr---->" + sbAuthStr.toString());
		try {
		    // The draw is sent as a JSON body by POST over HTTPS, not as query parameters.
		    JSONObject jsonobj = new JSONObject();
		    jsonobj.put("actid", "1");
		    jsonobj.put("oemid", oemid);
		    jsonobj.put("uid", uid);
		    jsonobj.put("hid", hid);
		    jsonobj.put("stamp", stamp);
		    jsonobj.put("auth", AESUtil.encrypt(sbAuthStr.toString()));
		    jsonobj.put("keyid", keyid);
		    jsonobj.put("version", "v1.0");
		    // If doPostWithHttps returns false, or any key is missing from the reply, control
		    // reaches the final return null.
		    if(NetUtil.doPostWithHttps(url, jsonobj.toString(), sb)){
		    	ZanDanResult result = new ZanDanResult();
			    JSONObject  resultJson = new JSONObject(sb.toString());
				result.setStatus(resultJson.getString("err_code"));
				result.setMessage(resultJson.getString("err_msg"));
				result.setFlag(resultJson.getString("prize_flag"));
				result.setName(resultJson.getString("prize_name"));
				result.setType(resultJson.getString("prize_type"));
				result.setHint(resultJson.getString("prize_hint"));
				return result;
		    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	/**
	 * 获取砸蛋奖励纪录
	 */
	public ZandanRecordAndPageInfo getZandanRecords(int pageIndex,int pageSize){
		String url = AuthManager.GetInstance().getUrlList().getPrizeRecords();
		if(TextUtils.isEmpty(url)) return null;
		// Paging works as in getScoreRecords, with actid fixed to "1".
		StringBuilder sbUrl = new StringBuilder(url)
						.append("&start=").append((pageIndex-1) * pageSize)
						.append("&limit=").append(pageSize)
						.append("&order=").append("desc")
						.append("&actid=").append("1")
						.append("&version=").append("v1.0");
			LogUtil.d("getZandanRecords----  url--->" + sbUrl.toString());
			StringBuffer sb = new StringBuffer();
			try {
				if(NetUtil.connectServer(sbUrl.toString(), sb)){
					ZandanRecordAndPageInfo zrpage = new ZandanRecordAndPageInfo();
					JSONObject zadanjson = new JSONObject(sb.toString());
					zrpage.setMessage(zadanjson.getString("err_msg"));
					zrpage.setStatus(zadanjson.getString("err_code"));
					JSONArray recordsjsonarr = zadanjson.getJSONArray("records");
					int size = recordsjsonarr.length();
					List<ZandanRecord> zandanList = new ArrayList<ZandanRecord>(size);
					ZandanRecord record;
					JSONObject recordjson;
					for (int i = 0; i <  size; i++) {
						record = new ZandanRecord();
						recordjson = (JSONObject) recordsjsonarr.get(i);
						record.setName(recordjson.getString("prize_name"));
						record.setTime(recordjson.getString("prize_time"));
						zandanList.add(record);
					}
					String recordTotal = zadanjson.getString("record_total");
					
					
					// record_total must be a decimal integer, or NumberFormatException leads to
					// null. Pages round up: 21 records at size 10 give 3.
					int pagecount = Integer.parseInt(recordTotal) % pageSize == 0? Integer.parseInt(recordTotal)/pageSize :Integer.parseInt(recordTotal)/pageSize +1;
					zrpage.setPageIndex(pageIndex);
					zrpage.setPageCount(pagecount);
					zrpage.setZadanList(zandanList);
					return zrpage;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	/**
	 * 获取可兑换商品信息
	 */
	public GoodsAndPageInfo getGoodsInfos(int pageIndex,int pageSize){
		String url = AuthManager.GetInstance().getUrlList().getGoodsInfo();
		if(TextUtils.isEmpty(url)) return null;
		// Goods use actid "2", unlike the draw calls' "1".
		StringBuilder sbUrl = new StringBuilder(url)
				.append("&start=").append((pageIndex-1) * pageSize)
				.append("&limit=").append(pageSize)
				.append("&order=").append("desc")
				.append("&actid=").append("2")
				.append("&version=").append("v1.0");
		LogUtil.d("getGoodInfos----  url--->" + sbUrl.toString());
		StringBuffer sb = new StringBuffer();
		try{
			if(NetUtil.connectServer(sbUrl.toString(), sb)){
				JSONObject goodsjson = new JSONObject(sb.toString());
				JSONArray goodsjsonarr = goodsjson.getJSONArray("goods");
				int goodsSize = goodsjsonarr.length();
				GoodsAndPageInfo goodsAndPageInfo = new GoodsAndPageInfo();
				goodsAndPageInfo.setStatus(goodsjson.getString("err_code"));
				goodsAndPageInfo.setMessage(goodsjson.getString("err_msg"));
				List<Goods> listGoods = new ArrayList<Goods>(goodsSize);
				Goods goods;
				JSONObject goodsItemJson;
				for (int i = 0; i < goodsSize; i++) {
					goodsItemJson = (JSONObject) goodsjsonarr.get(i);
					goods = new Goods();
					goods.setId(goodsItemJson.getString("exchange_id"));
					goods.setName(goodsItemJson.getString("goods_name"));
					goods.setDescription(goodsItemJson.getString("goods_description"));
					goods.setJifen(goodsItemJson.getString("exchange_jifen"));
					goods.setRemain(goodsItemJson.getString("exchange_remain"));
					goods.setPic(goodsItemJson.getString("goods_pic"));
					listGoods.add(goods);
				}
				
				goodsAndPageInfo.setGoods(listGoods);
				String pageCount = goodsjson.getString("goods_total");
				// Despite its name, pageCount holds the goods total; 30 goods at size 10 divide
				// exactly into 3 pages.
				int intpageCount = Integer.parseInt(pageCount) % pageSize == 0? Integer.parseInt(pageCount) /pageSize:Integer.parseInt(pageCount)/pageSize+1;
				goodsAndPageInfo.setPageCount(intpageCount);
				goodsAndPageInfo.setPageIndex(pageIndex);
				return goodsAndPageInfo;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 兑换商品
	 */
	public ZanDanResult getExchange(String exchangeId){
		User user = AuthManager.GetInstance().getUser();
		if(user == null) return null;
		String url = AuthManager.GetInstance().getUrlList().getExchange();
		if(TextUtils.isEmpty(url)) return null;
		LogUtil.d("getExchange----url---->" + url);
		StringBuffer sb = new StringBuffer();
		String oemid = user.getOemid();
		String hid = user.getHid();
		String uid = user.getUid();
		String stamp = String.valueOf(System.currentTimeMillis());
		String keyid = "1";
		// The auth string ends with exchangeId, matching the exchangeid field of the body.
		StringBuilder sbAuthStr = new StringBuilder().append(oemid)
		                              .append("&").append(hid)
		                              .append("&").append(uid)
		                              .append("&").append(stamp)
		                              .append("&").append(keyid)
		                              .append("&").append(exchangeId);
		LogUtil.d("getExchange---authStr---->" + sbAuthStr.toString());
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("exchangeid", exchangeId);
			jsonobj.put("oemid", oemid);
			jsonobj.put("uid", uid);
			jsonobj.put("hid", hid);
			jsonobj.put("stamp", stamp);
			jsonobj.put("auth", AESUtil.encrypt(sbAuthStr.toString()));
			jsonobj.put("keyid", keyid);
			jsonobj.put("version", "v1.0");
			if(NetUtil.doPostWithHttps(url, jsonobj.toString(), sb)){
		    	ZanDanResult result = new ZanDanResult();
			    JSONObject resultJson = new JSONObject(sb.toString());
				result.setStatus(resultJson.getString("err_code"));
				result.setMessage(resultJson.getString("err_msg"));
				// Only status, message and hint are filled; an exchange reply sets no prize fields
				// on the ZanDanResult.
				result.setHint(resultJson.getString("exchange_hint"));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
