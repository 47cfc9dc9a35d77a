/*
 * Builds a report URL from device and app facts once, then posts XML terminal-information reports
 * to it on background threads and tells a callback the outcome as a small JSON string.
 * initBasicData reads a config file and fills the query string with oemid, MAC, version code,
 * package name, OS release, chip and model, storing the URL in url1 and the parsed config in cfb.
 * Each transferAppinfoReportMessage overload reads those two fields, fills a
 * TerminalInfoMessageBean from user and proxy data parsed out of cfb, and passes it to
 * sendMessage, which builds the XML through initXMLData and posts it. A report started before the
 * initBasicData thread has finished reads url1 and cfb while they are still null.
 */
package com.mirono.statistics.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mirono.statistics.bean.ConfigFileBean;
import com.mirono.statistics.bean.HeaderBean;
import com.mirono.statistics.bean.TerminalInfoMessageBean;
import com.mirono.statistics.parse.PageMessageParse;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.userinfo.IndexParse;
import com.mirono.statistics.userinfo.Proxy;
import com.mirono.statistics.userinfo.User;
import com.mirono.statistics.util.MyFileRead;
import com.mirono.statistics.util.StringPrint;
import com.mirono.statistics.util.StringXMLUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * Process-wide singleton; the URL and config held in its fields are shared by every report call
 * made through getInstance.
 */
public class StatisticsTerminalInfoService {

	/**
	 * Header handed unchanged to the XML builder in every report; nothing in this class assigns
	 * it.
	 */
	private HeaderBean headerBean = null;

	/**
	 * Lazily created in getInstance without locking, so two threads calling it at the same moment
	 * could each build an instance.
	 */
	private static StatisticsTerminalInfoService instance = null;

	/**
	 * Finished AppinfoReport URL, written once at the end of the initBasicData thread and copied
	 * into tempurl1 at the start of each report.
	 */
	private String url1 = null;

	/**
	 * Action values placed first in the query string, as in "action=AppinfoReport".
	 */
	private static final String TYPE1 = "AppinfoReport";
	private static final String TYPE2 = "AppconfigReport";

	/**
	 * Parsed config shared between the init thread, which writes it, and every report thread,
	 * which parses user and proxy data from it.
	 */
	private ConfigFileBean cfb;

	/**
	 * Returns the same instance on every call once created; the private constructor below forces
	 * callers through here.
	 */
	public static StatisticsTerminalInfoService getInstance() {
		if (null == instance) {
			instance = new StatisticsTerminalInfoService();
		}
		return instance;
	}

	private StatisticsTerminalInfoService() {
		
	}

	/**
	 * 初始化：读取配置文件并拼接上报地址
	 * 
	 * @param urlBase
	 *            上报服务地址
	 * @param appId
	 *            应用ID
	 * @param appversion
	 *            APK版本号
	 * @param chip
	 *            芯片信息
	 * @param context
	 *            上下文
	 * @param back
	 *            结果回调
	 * @param configFileSystemAddress
	 *            配置文件位置，为空时使用默认的读取方法
	 */
	public void initBasicData(String urlBase, String appId, String appversion,
			String chip, final Context context,
			final StatisticsTerminalInfoBack back,
			final String configFileSystemAddress) {
		// All work runs on a new thread, so this method returns at once and the callback fires
		// later on that thread, not the caller's.
		new Thread() {
			public void run() {
				MyFileRead mfr = new MyFileRead();
				StringPrint.print("初始化方法被调用了");
				StringPrint.print("configFileSystemAddress 参数="
						+ configFileSystemAddress); 
				// A null or blank location, for example "  ", falls back to the two-argument read;
				// any other value goes to the three-argument read.
				if (null == configFileSystemAddress
						|| "".equals(configFileSystemAddress.trim())) {
					StringPrint.print("进入了默认的读取方法 也就是configFileSystemAddress参数是空的方法");
					cfb = mfr.getConfigFileAssets("voolert.conf", context);
				} else {
					StringPrint
							.print("进入了读取 configFileSystemAddress 方法");
					cfb = mfr.getConfigFileAssets("voolert.conf",
							context, configFileSystemAddress);
				}

				User user = null;
				try {
					// Only the oemid from this parse is used here; any exception is printed and
					// leaves user null, so the default oemid below is kept.
					user = new IndexParse().parse((String) null, cfb);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Default when the config yields no user or an empty oemid, so the oemid parameter
				// is always present in the URL.
				String oemid = "-1";

				if (user != null) {
					if (user.getOemid() != null && !"".equals(user.getOemid())) {
						oemid = user.getOemid();
					}
				}

				StringBuffer sb = new StringBuffer();
				StringBuffer configSb = new StringBuffer();

				// Each parameter is appended only when non-blank; with a blank urlBase the URL
				// starts directly at "action=" with no host or "?".
				if (null != urlBase && !"".equals(urlBase.trim())) {
					sb.append(urlBase.trim() + "?");
					configSb.append(urlBase.trim() + "?");
				}

				// Both builders receive identical parameters after the action; only sb becomes
				// url1. Example so far with urlBase "base" and no user:
				// "base?action=AppinfoReport&oemid=-1".
				sb.append("action=" + TYPE1);
				configSb.append("action=" + TYPE2);

				if (null != oemid && !"".equals(oemid.trim())) {
					sb.append("&oemid=" + oemid.trim());
					configSb.append("&oemid=" + oemid.trim());
				}

				// getMacAddress returns "-1" rather than null when no address is found, so mac is
				// appended even then, as "&mac=-1".
				String mac = getMacAddress();

				if (null != mac && !"".equals(mac.trim())) {
					sb.append("&mac=" + mac.trim());
					configSb.append("&mac=" + mac.trim());
				}

				if (null != appId && !"".equals(appId.trim())) {
					sb.append("&appid=" + appId.trim());
					configSb.append("&appid=" + appId.trim());
				}

				// getVersion already returns "" on failure; the extra try keeps any other error
				// from stopping URL assembly.
				String version = "";
				try {
					version = getVersion(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != version && !"".equals(version)) {
					sb.append("&versioncode=" + version.trim());
					configSb.append("&versioncode=" + version.trim());
				}

				String packageName = "";
				try {
					packageName = getPackageName(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != packageName && !"".equals(packageName.trim())) {
					sb.append("&packagename=" + packageName.trim());
					configSb.append("&packagename=" + packageName.trim());
				}

				if (null != appversion && !"".equals(appversion.trim())) {
					sb.append("&appversion=" + appversion.trim());
					configSb.append("&appversion=" + appversion.trim());
				}

				String system = getSystem();
				if (null != system && !"".equals(system.trim())) {
					sb.append("&system=" + system.trim());
					configSb.append("&system=" + system.trim());
				}

				// Only chip is URL-encoded; the other values are appended after trim alone, so a
				// space or '&' inside them would pass into the query string unescaped.
				if (null != chip && !"".equals(chip.trim())) {

					String encodedChip = null;
					try {
						encodedChip = URLEncoder.encode(chip, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					sb.append("&chip=" + encodedChip);
					configSb.append("&chip=" + encodedChip);
				}

				String model = getModel();
				if (null != model && !"".equals(model.trim())) {
					sb.append("&product=" + model.trim());
					configSb.append("&product=" + model.trim());
				}

				// Appended unconditionally as the last parameter, so every URL ends with
				// "&version=2.7".
				sb = sb.append("&version=2.7");
				configSb = configSb.append("&version=2.7");

				// url1 is set before the callback fires, so a report started from inside reBack
				// sees the finished URL.
				url1 = sb.toString();
				// Success is reported once URL assembly finishes; a failed config read only
				// affects oemid and does not change this status.
				back.reBack("{\"status\":\"0\",\"message\":\"初始化成功\"}");
			};
		}.start();

	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static String getSystem() {
		// Maps a null, empty or literal "null" release string to "", so callers can test for blank
		// alone.
		try {
			String release = android.os.Build.VERSION.RELEASE;
			if (null == release || "".equals(release) || "null".equals(release)) {
				release = "";
			}
			return release;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取电视型号
	 * 
	 * @return
	 */
	public static String getModel() {
		// Spaces are removed so the model can sit in a URL parameter, e.g. "Box 4 Pro" becomes
		// "Box4Pro".
		try {
			String model = android.os.Build.MODEL;
			model = ("" + model).replaceAll(" ", "");
			return model;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取mac地址
	 * 
	 * @return
	 */
	public static String getMacAddress() {
		// Looks only at the interface named "eth0"; Wi-Fi and other interfaces are never read.
		try {

			Enumeration<NetworkInterface> enumm = NetworkInterface
					.getNetworkInterfaces();
			NetworkInterface mEthernet = null;
			while (enumm.hasMoreElements()) {
				NetworkInterface nif = enumm.nextElement();
				String name = nif.getName();
				if (name.equals("eth0")) {
					mEthernet = nif;
					break;
				}
			}

			// 没有 eth0 网卡
			if (mEthernet == null) {
				// "-1" is the not-found marker for both a missing eth0 and a missing hardware
				// address, never null.
				return "-1";
			}

			String mac = null;
			StringBuffer sb = new StringBuffer();
			byte[] buf = mEthernet.getHardwareAddress();
			if (buf == null) {
				return "-1";
			}

			// Each byte is masked to 0..255 and written as two lowercase hex digits with no
			// separator: bytes 0x0A, 0xFF give "0a" and "ff", so a six-byte address yields 12
			// characters like "0a1bff000102".
			for (int i = 0; i < buf.length; i++) {
				String str = Integer.toHexString(buf[i] & 0XFF);
				if (str.length() == 1) {
					sb.append("0");
				}
				sb.append(str);

			}
			mac = sb.toString();

			// Turns an empty result, as from a zero-length address array, into "-1", matching the
			// other not-found cases.
			if (null == mac || "".equals(mac.trim())) {
				mac = "-1";
			}

			return mac;

		} catch (SocketException e) {
			e.printStackTrace();
			return "-1";
		}

	}

	/*-------------------start------------------------- 
	 * 正常 AppinfoReport 上报
	 * ------------------------------------------
	 */

	/**
	 * 正常 AppinfoReport 上报 只带回调
	 */
	public void transferAppinfoReportMessage(final StatisticsTerminalInfoBack back) {
		// Three threads run one after another: this one parses user data, the next parses proxy
		// data, the innermost sends; each starts the next only after its own work, so Thread.start
		// makes the filled bean visible to the sender.
		new Thread() {
			public void run() {

				User user = null;

				try {
					user = new IndexParse().parse((String) null, cfb);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Takes url1 once here, so the whole report uses the value present at this moment
				// even if initBasicData runs again.
				final String tempurl1 = url1;

				final TerminalInfoMessageBean terminalInfoMessageBean = new TerminalInfoMessageBean();

				// Without user data the bean still gets values: empty strings and oemid "-1", the
				// same default used in the URL.
				if (user == null) {
					terminalInfoMessageBean.setHid("");
					terminalInfoMessageBean.setOemid("-1");
					terminalInfoMessageBean.setUid("");
					terminalInfoMessageBean.setVooleauth("");
					terminalInfoMessageBean.setAuthcompile("");
				} else {
					terminalInfoMessageBean.setHid(user.getHid());
					terminalInfoMessageBean.setOemid(user.getOemid());
					terminalInfoMessageBean.setUid(user.getUid());
					terminalInfoMessageBean.setVooleauth(user.getVersion());
					terminalInfoMessageBean.setAuthcompile(user.getBuildtime());
				}

				// Proxy fields are filled in this second thread, before the send thread is
				// started.
				new Thread() {
					public void run() {

						Proxy proxy = null;
						try {
							proxy = new IndexParse().parsedaili(cfb);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Proxy fields are copied only when its M3u8 version is non-blank;
						// otherwise all three agent fields are set to "".
						if (proxy != null
								&& proxy.getM3u8Version() != null
								&& !"".equals(proxy.getM3u8Version().trim())) {
							StringPrint.print("getM3u8Version"
									+ proxy.getM3u8Version());
							terminalInfoMessageBean.setVooleagent(proxy
									.getVersion());
							terminalInfoMessageBean.setAgentcompile(proxy
									.getBuildTime());
							terminalInfoMessageBean.setAgentlibs(proxy
									.getM3u8Version());
						} else {
							terminalInfoMessageBean.setVooleagent("");
							terminalInfoMessageBean.setAgentcompile("");
							terminalInfoMessageBean.setAgentlibs("");
						}
						// This overload sends empty strings for every optional field, with "2.7"
						// as the version argument.
						new Thread() {
							public void run() {

								String result = sendMessage(
										terminalInfoMessageBean, headerBean,
										tempurl1, "", "", "", "2.7", "", "", "", "", "");

								// A null result from sendMessage, from any exception or failed
								// post, and an empty reply both give status "1".
								if (result == null || "".equals(result.trim())) {
									back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
								} else {

									// Success is a plain substring test on the reply:
									// {"status":0,...} passes, but {"status":"0"} with a quoted
									// value or a space after the colon does not.
									if (-1 != result.indexOf("\"status\":0")) {
										back.reBack("{\"status\":\"0\",\"message\":\"成功!\"}");
									} else {
										back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
									}
								}

								StringPrint.print("  transferAppinfoReportMessage  ==  "
										+ result);

							};
						}.start();

					};
				}.start();

			};
		}.start();

	}

	/**
	 * 正常 AppinfoReport 上报 八个参数
	 */
	public void transferAppinfoReportMessage(
			final String apkStartType, final String UpgradeVersion,
			final String TerminaLogVersion, final String sdkModuleVersion, final String sdkModuleType,
			final String isauth, final String sn, final String deviceid, final StatisticsTerminalInfoBack back) {
		// Same three-thread chain as the one-argument overload, with five optional fields
		// normalised first.
		new Thread() {
			public void run() {

				User user = null;

				try {
					user = new IndexParse().parse((String) null, cfb);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String sdkModuleV = sdkModuleVersion;
				String sdkModuleT = sdkModuleType;
				String tempisauth = isauth;
				// A blank isauth becomes "-1"; blank sn, sdkModuleVersion, deviceid and
				// sdkModuleType become "", so the XML builder never receives null for them.
				if(tempisauth == null || "".equals(tempisauth.trim())){
					tempisauth = "-1";
				}
				String tempsn = sn;
				if(null == tempsn || "".equals(tempsn.trim())){
					tempsn = "";
				}
				if(null == sdkModuleV || "".equals(sdkModuleV.trim())){
					sdkModuleV = "";
				}
				String tempdeviceid = deviceid;
				if(null == tempdeviceid || "".equals(tempdeviceid.trim())){
					tempdeviceid = "";
				}
				if(null == sdkModuleT || "".equals(sdkModuleT.trim())){
					sdkModuleT = "";
				}
				
				final String finalSdkModuleVersion = sdkModuleV;
				final String finalSdkModuleType = sdkModuleT;
				final String finalIsauth = tempisauth;
				final String finalSn = tempsn;
				final String finalDeviceid = tempdeviceid;
				
				// url1 is read after the inputs are normalised but still before the proxy and send
				// threads start.
				final String tempurl1 = url1;

				final TerminalInfoMessageBean terminalInfoMessageBean = new TerminalInfoMessageBean();

				if (user == null) {
					terminalInfoMessageBean.setHid("");
					terminalInfoMessageBean.setOemid("-1");
					terminalInfoMessageBean.setUid("");
					terminalInfoMessageBean.setVooleauth("");
					terminalInfoMessageBean.setAuthcompile("");
				} else {
					terminalInfoMessageBean.setHid(user.getHid());
					terminalInfoMessageBean.setOemid(user.getOemid());
					terminalInfoMessageBean.setUid(user.getUid());
					terminalInfoMessageBean.setVooleauth(user.getVersion());
					terminalInfoMessageBean.setAuthcompile(user.getBuildtime());
				}

				new Thread() {
					public void run() {

						Proxy proxy = null;
						try {
							proxy = new IndexParse().parsedaili(cfb);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (proxy != null
								&& proxy.getM3u8Version() != null
								&& !"".equals(proxy.getM3u8Version().trim())) {
							StringPrint.print("getM3u8Version"
									+ proxy.getM3u8Version());
							terminalInfoMessageBean.setVooleagent(proxy
									.getVersion());
							terminalInfoMessageBean.setAgentcompile(proxy
									.getBuildTime());
							terminalInfoMessageBean.setAgentlibs(proxy
									.getM3u8Version());
						} else {
							terminalInfoMessageBean.setVooleagent("");
							terminalInfoMessageBean.setAgentcompile("");
							terminalInfoMessageBean.setAgentlibs("");
						}
						new Thread() {
							public void run() {

								// Argument order matters: version "2.7" sits between
								// TerminaLogVersion and the SDK module fields, matching
								// sendMessage's parameter list.
								String result = sendMessage(
										terminalInfoMessageBean, headerBean,
										tempurl1, apkStartType, UpgradeVersion,
										TerminaLogVersion, "2.7", finalSdkModuleVersion, finalSdkModuleType,
										finalIsauth, finalSn, finalDeviceid);

								if (result == null || "".equals(result.trim())) {
									back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
								} else {

									if (-1 != result.indexOf("\"status\":0")) {
										back.reBack("{\"status\":\"0\",\"message\":\"成功!\"}");
									} else {
										back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
									}
								}

								StringPrint.print("  transferAppinfoReportMessage  ==  "
										+ result);

							};
						}.start();

					};
				}.start();

			};
		}.start();

	}


	/**
	 * 正常 AppinfoReport 上报 五个参数
	 */
	public void transferAppinfoReportMessage(
			final String apkStartType, final String UpgradeVersion,
			final String TerminaLogVersion, final String sdkModuleVersion, final String sdkModuleType,
			final StatisticsTerminalInfoBack back) {
		// Five-value variant: only the two SDK module fields are normalised; isauth, sn and
		// deviceid are sent as "".
		new Thread() {
			public void run() {

				User user = null;

				try {
					user = new IndexParse().parse((String) null, cfb);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Null or blank module values become "" so they can be captured as final by the
				// inner threads.
				String sdkModuleV = sdkModuleVersion;
				String sdkModuleT = sdkModuleType;
				if(null == sdkModuleV || "".equals(sdkModuleV.trim())){
					sdkModuleV = "";
				}
				if(null == sdkModuleT || "".equals(sdkModuleT.trim())){
					sdkModuleT = "";
				}
				
				
				final String finalSdkModuleVersion = sdkModuleV;
				final String finalSdkModuleType = sdkModuleT;

				final String tempurl1 = url1;

				final TerminalInfoMessageBean terminalInfoMessageBean = new TerminalInfoMessageBean();

				if (user == null) {
					terminalInfoMessageBean.setHid("");
					terminalInfoMessageBean.setOemid("-1");
					terminalInfoMessageBean.setUid("");
					terminalInfoMessageBean.setVooleauth("");
					terminalInfoMessageBean.setAuthcompile("");
				} else {
					terminalInfoMessageBean.setHid(user.getHid());
					terminalInfoMessageBean.setOemid(user.getOemid());
					terminalInfoMessageBean.setUid(user.getUid());
					terminalInfoMessageBean.setVooleauth(user.getVersion());
					terminalInfoMessageBean.setAuthcompile(user.getBuildtime());
				}

				new Thread() {
					public void run() {

						Proxy proxy = null;
						try {
							proxy = new IndexParse().parsedaili(cfb);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (proxy != null
								&& proxy.getM3u8Version() != null
								&& !"".equals(proxy.getM3u8Version().trim())) {
							StringPrint.print("getM3u8Version"
									+ proxy.getM3u8Version());
							terminalInfoMessageBean.setVooleagent(proxy
									.getVersion());
							terminalInfoMessageBean.setAgentcompile(proxy
									.getBuildTime());
							terminalInfoMessageBean.setAgentlibs(proxy
									.getM3u8Version());
						} else {
							terminalInfoMessageBean.setVooleagent("");
							terminalInfoMessageBean.setAgentcompile("");
							terminalInfoMessageBean.setAgentlibs("");
						}
						new Thread() {
							public void run() {

								// The three trailing "" stand for isauth, sn and deviceid, unlike
								// the eight-value overload, which defaults isauth to "-1".
								String result = sendMessage(
										terminalInfoMessageBean, headerBean,
										tempurl1, apkStartType, UpgradeVersion,
										TerminaLogVersion, "2.7", finalSdkModuleVersion , finalSdkModuleType, "","", "");

								if (result == null || "".equals(result.trim())) {
									back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
								} else {

									if (-1 != result.indexOf("\"status\":0")) {
										back.reBack("{\"status\":\"0\",\"message\":\"成功!\"}");
									} else {
										back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
									}
								}

								StringPrint.print("  transferAppinfoReportMessage  ==  "
										+ result);

							};
						}.start();

					};
				}.start();

			};
		}.start();

	}

	/**
	 * 正常 AppinfoReport 上报 三个参数
	 */
	public void transferAppinfoReportMessage(
			final String apkStartType, final String UpgradeVersion,
			final String TerminaLogVersion, final StatisticsTerminalInfoBack back) {
		// Three-value variant: apkStartType, UpgradeVersion and TerminaLogVersion go through as
		// given, including null, while every SDK module and device field is sent as "".
		new Thread() {
			public void run() {

				User user = null;

				try {
					user = new IndexParse().parse((String) null, cfb);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				final String tempurl1 = url1;

				final TerminalInfoMessageBean terminalInfoMessageBean = new TerminalInfoMessageBean();

				if (user == null) {
					terminalInfoMessageBean.setHid("");
					terminalInfoMessageBean.setOemid("-1");
					terminalInfoMessageBean.setUid("");
					terminalInfoMessageBean.setVooleauth("");
					terminalInfoMessageBean.setAuthcompile("");
				} else {
					terminalInfoMessageBean.setHid(user.getHid());
					terminalInfoMessageBean.setOemid(user.getOemid());
					terminalInfoMessageBean.setUid(user.getUid());
					terminalInfoMessageBean.setVooleauth(user.getVersion());
					terminalInfoMessageBean.setAuthcompile(user.getBuildtime());
				}

				new Thread() {
					public void run() {

						Proxy proxy = null;
						try {
							proxy = new IndexParse().parsedaili(cfb);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (proxy != null
								&& proxy.getM3u8Version() != null
								&& !"".equals(proxy.getM3u8Version().trim())) {
							StringPrint.print("getM3u8Version"
									+ proxy.getM3u8Version());
							terminalInfoMessageBean.setVooleagent(proxy
									.getVersion());
							terminalInfoMessageBean.setAgentcompile(proxy
									.getBuildTime());
							terminalInfoMessageBean.setAgentlibs(proxy
									.getM3u8Version());
						} else {
							terminalInfoMessageBean.setVooleagent("");
							terminalInfoMessageBean.setAgentcompile("");
							terminalInfoMessageBean.setAgentlibs("");
						}
						new Thread() {
							public void run() {

								// The five "" values fill sdkModuleVersion, sdkModuleType, isauth,
								// sn and deviceid in that order.
								String result = sendMessage(
										terminalInfoMessageBean, headerBean,
										tempurl1, apkStartType, UpgradeVersion,
										TerminaLogVersion, "2.7", "" , "", "", "", "");

								if (result == null || "".equals(result.trim())) {
									back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
								} else {

									if (-1 != result.indexOf("\"status\":0")) {
										back.reBack("{\"status\":\"0\",\"message\":\"成功!\"}");
									} else {
										back.reBack("{\"status\":\"1\",\"message\":\"失败!\"}");
									}
								}

								StringPrint.print("  transferAppinfoReportMessage  ==  "
										+ result);

							};
						}.start();

					};
				}.start();

			};
		}.start();

	}
	
	/*-------------------end------------------------- 
	 * 正常 AppinfoReport 上报
	 * ------------------------------------------
	 */
	
	
	
	
	
	/*-------------------start------------------------- 
	 * 配置文件统计   AppconfigReport 上报
	 * ------------------------------------------
	 */
	/**
	 * 配置文件统计   AppconfigReport 上报
	 */
	public void transferAppconfigReportMessage(final String properties , final String voolert , StatisticsTerminalInfoBack back){
		// Logs its arguments and returns; nothing is sent and the callback is never called.
		StringPrint.print("配置文件统计被调用");
		StringPrint.print("  properties  ==  " + properties);
		StringPrint.print("  voolert  ==  " + voolert);
		StringPrint.print("配置文件统计方法被移除了>>>>>>");
		
	}
	
	
	/*-------------------end------------------------- 
	 * 配置文件统计   AppconfigReport 上报
	 * ------------------------------------------
	 */
	
	

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getVersion(Context context) {
		// Looks up this app's own package info and returns its versionCode as a decimal string,
		// e.g. 27 gives "27"; any failure gives "".
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					getPackageName(context), 0);
			StringPrint.print(info.versionCode + "");
			return info.versionCode + "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns "" instead of throwing, so URL assembly can skip the packagename parameter on
	 * failure.
	 */
	public static String getPackageName(Context context) {
		try {
			return context.getPackageName();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param bean
	 * @param header
	 * @return
	 */
	private String initXMLData(final TerminalInfoMessageBean bean,
			final HeaderBean header, final String apkStartType,
			final String UpgradeVersion, final String TerminaLogVersion,
			final String version , final String sdkModuleVersion, final String sdkModuleType,
			final String isauth, final String sn, final String deviceid

	) {

		// A null bean yields a null XML body; the bean is otherwise passed with all optional
		// strings straight to StringXMLUtil.
		if (bean == null) {
			return null;
		}

		return StringXMLUtil.createTerminalInfoXml(bean, header, apkStartType,
				UpgradeVersion, TerminaLogVersion, version, sdkModuleVersion, sdkModuleType,
				isauth, sn, deviceid);
	}

	/**
	 * 发送数据
	 * 
	 * @param bean
	 * @param header
	 * @return
	 */
	private String sendMessage(final TerminalInfoMessageBean bean,
			final HeaderBean header, final String tempUrl,
			final String apkStartType, final String UpgradeVersion,
			final String TerminaLogVersion, final String version,  final String sdkModuleVersion, final String sdkModuleType,
			final String isauth, final String sn, final String deviceid

	) {

		// Stays null when building or posting throws, which the report overloads treat as failure.
		String result = null;

		PageMessageParse pageMessageParse = new PageMessageParse();
		try {
			String xml = initXMLData(bean, header, apkStartType, UpgradeVersion,
					TerminaLogVersion, version ,sdkModuleVersion ,sdkModuleType,isauth,sn,deviceid);

			StringPrint.print("tempurl   " + tempUrl);
			StringPrint.print("xmlParam   " + xml);

			// Posts the XML body to the URL and returns the raw reply text that the callers search
			// for a status.
			result = pageMessageParse.parse(tempUrl, xml);

			StringPrint.print("结果==" + result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the reply unchanged; deciding between status "0" and "1" is left to the calling
		// overload.
		return result;

	}

}
