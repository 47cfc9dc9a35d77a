/*
 * Turns the ad server's JSON reply into an ADFetcherResponse2 holding AD objects, and keeps only
 * the ads that carry every asset and tracker their type needs. parseAdResponse walks the
 * "ad_items" array and calls parseAD on each item. parseAD reads the fields, then hands the
 * creatives and trackers to the parse helpers, and it recurses into "child_ads". The isValid
 * methods then filter each parsed ad by type. Tracker URLs have their placeholders filled in from
 * the MAC address and client id given through the setters, so those setters must be called before
 * parsing.
 */
package com.htc.ad.adcontroller;

import android.content.Context;

import com.htc.ad.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ADJsonTranslator {
	private static final String logTag = "htcAD.ADJsonTranslator";
	/**
	 * Passed to every AD this class builds, and to ConfigManager when a 3D duration tracker has no
	 * explicit value.
	 */
	private Context context = null;
	/**
	 * Both macros start empty, and the setters ignore null, so replaceMacros never passes a null
	 * replacement to String.replace, which would throw NullPointerException.
	 */
	private String macAddress = "";
	private String clientId = "";
	public ADJsonTranslator(Context context) {
		Logger.getInstance().i(logTag, "ADJsonTranslator");
		this.context=context;
	}
	public void setMacAddress(String macAddress) {
		if (macAddress != null) this.macAddress = macAddress;
	}
	public void setClientId(String clientId) {
		if (clientId != null) this.clientId = clientId;
	}
	
	/**
	 * Sets NOAD only when "ad_items" exists but is empty. It sets OK when at least one item passes
	 * isValidAD, and FAILED otherwise. For example, three items of which two fail validation still
	 * give OK with one ad.
	 */
	public ADFetcherResponse2 parseAdResponse(String adText) {
		ADFetcherResponse2 adResponse = new ADFetcherResponse2();
		try {
			// Any JSONException from here down, including one thrown deep inside parseAD for a
			// single bad item, lands in the catch. The whole response then becomes FAILED, even
			// though ads parsed earlier may already be in it.
			JSONObject adObject = new JSONObject(adText);
			if (adObject.has("ad_items")) {
				JSONArray adArray = adObject.getJSONArray("ad_items");
				if (adArray.length() == 0) {
					Logger.getInstance().e(logTag, "no ad!");
					adResponse.setErrorType(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_NOAD);
					return adResponse;
				}
				for (int i = 0; i < adArray.length(); ++i) {
					AD ad = parseAD(adArray.getJSONObject(i));
					// Invalid ads are dropped silently apart from the log line in isValidAD. The
					// count checked afterwards therefore reflects only the ads that were kept.
					if (isValidAD(ad)) adResponse.addAd(ad);
				}
				if (adResponse.getAdCount() > 0) adResponse.setErrorType(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_OK);
				else adResponse.setErrorType(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED);
			} else {
				Logger.getInstance().e(logTag, "no ads object!");
				adResponse.setErrorType(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			adResponse.setErrorType(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED);
		}
		return adResponse;
	}
	
	/**
	 * Builds an AD from one JSON object. Every optional key is checked with has() first, so a
	 * missing key leaves the AD's default in place. A key that is present but has the wrong JSON
	 * type still throws.
	 */
	private AD parseAD(JSONObject adObject) throws JSONException {
		AD billboard = new AD(context);
		if (adObject.has("id")) billboard.setID(adObject.getString("id"));
		if (adObject.has("cid")) billboard.setCID(adObject.getString("cid"));
		if (adObject.has("pid")) billboard.setPID(adObject.getString("pid"));
		if (adObject.has("ad_type")) billboard.setADType(ADType.fromString(adObject.getString("ad_type")));
		if (adObject.has("title")) billboard.setTitle(adObject.getString("title"));
		if (adObject.has("sub_title")) billboard.setSubtitle(adObject.getString("sub_title"));
		if (adObject.has("cta")) billboard.setCTA(adObject.getString("cta"));
		if (adObject.has("body")) billboard.setBody(adObject.getString("body"));
		// JSON numbers come back as double and are narrowed to float, so a rating of 4.5 is stored
		// as 4.5f.
		if (adObject.has("rating")) billboard.setRating((float)adObject.getDouble("rating"));
		// Keys inside "creative" are optional one by one. Which of them an ad actually needs is
		// enforced later by isValidAD, based on its type.
		if (adObject.has("creative")) {
			JSONObject creativeObj = adObject.getJSONObject("creative");
			if (creativeObj.has("icon")) billboard.setIcon(parseImage(creativeObj.getJSONObject("icon")));
			if (creativeObj.has("image")) billboard.setImage(parseImage(creativeObj.getJSONObject("image")));
			if (creativeObj.has("video")) billboard.setVideo(parseVideo(creativeObj.getJSONObject("video")));
			if (creativeObj.has("3d_model")) billboard.set3DModel(parse3DModel(creativeObj.getJSONObject("3d_model")));
		}
		if (adObject.has("trackers")) {
			JSONObject trackersObj = adObject.getJSONObject("trackers");
			if (trackersObj.has("impression")) billboard.setImpressionTracker(parseImpressionTracker(trackersObj.getJSONArray("impression")));
			if (trackersObj.has("click")) {
				JSONObject clickObj = trackersObj.getJSONObject("click");
				ADTracker clickTracker = new ADTracker();
				// Unlike the keys around it, "urls" is read without a has() check. A click tracker
				// without it throws and fails the whole response.
				appendURLs(clickTracker, clickObj.getJSONArray("urls"));
				billboard.setClickTracker(clickTracker);
			}
			if (trackersObj.has("video")) billboard.setVideoADTracker(parseVideoTracker(trackersObj.getJSONArray("video")));
			if (trackersObj.has("3d_model")) billboard.set3DModelADTracker(parseThreeDModelTracker(trackersObj.getJSONArray("3d_model")));
		}
		// Parses child ads by recursing into this same method. Each child is validated on its own,
		// and failing children are dropped. A mixed or expand ad whose children all fail is then
		// rejected by isValidAD's zero-child check.
		if (adObject.has("child_ads")) {
			JSONArray adArray = adObject.getJSONArray("child_ads");
			for (int i = 0; i < adArray.length(); ++i) {
				AD ad = parseAD(adArray.getJSONObject(i));
				if (isValidAD(ad)) billboard.addChildAD(ad);
			}
		}
		return billboard;
	}
	
	/**
	 * Only "start" and "end" events are kept. Any other event name in the array is ignored. A
	 * repeated event replaces the tracker stored earlier, so the last one wins.
	 */
	private ADImpressionTracker parseImpressionTracker(JSONArray impressionArray) throws JSONException {
		ADImpressionTracker tracker = new ADImpressionTracker();
		for (int i = 0; i < impressionArray.length(); ++i) {
			JSONObject impressionObj = impressionArray.getJSONObject(i);
			String event = impressionObj.getString("event");
			if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_START))) {
				ADTracker startTracker = new ADTracker();
				appendURLs(startTracker, impressionObj.getJSONArray("urls"));
				tracker.setStartedTracker(startTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_END))) {
				ADTracker endTracker = new ADTracker();
				appendURLs(endTracker, impressionObj.getJSONArray("urls"));
				tracker.setCompletedTracker(endTracker);
			}
		}
		return tracker;
	}
	
	/**
	 * Each supported type requires a different set of parts. Any type not listed here, including
	 * whatever getADType returns for an unrecognised or missing "ad_type", is rejected by the
	 * final else.
	 */
	private boolean isValidAD(AD ad) {
		if (ad == null) {
			Logger.getInstance().e(logTag, "invalid ad!");
			return false;
		}
		ADType adType = ad.getADType();
		// End game ads need an image, a video and only the start and complete video trackers.
		// Video ads need more: at least one action tracker as well.
		if (adType == ADType.AD_TYPE_ENDGAME) {
			if (!isValidImage(ad.getImage())) {
				Logger.getInstance().e(logTag, "invalid image for end game ad!");
				return false;
			}
			if (!isValidVideo(ad.getVideo())) {
				Logger.getInstance().e(logTag, "invalid video for end game ad!");
				return false;
			}
			if (!isValidVideoTracker(ad.getVideoADTracker())) {
				Logger.getInstance().e(logTag, "invalid tracker for end game ad!");
				return false;
			}
		} else if (adType == ADType.AD_TYPE_PLACEMENT || adType == ADType.AD_TYPE_BANNER) {
			if (!isValidImage(ad.getImage())) {
				Logger.getInstance().e(logTag, "invalid image for placement ad!");
				return false;
			}
			if (!isValidImpressionTracker(ad.getImpressionTracker())) {
				Logger.getInstance().e(logTag, "invalid tracker for placement ad!");
				return false;
			}
		} else if (adType == ADType.AD_TYPE_VIDEO || adType == ADType.AD_TYPE_360VIDEO) {
			if (!isValidVideo(ad.getVideo())) {
				Logger.getInstance().e(logTag, "invalid video for video ad!");
				return false;
			}
			if (!isValidVideoADTracker(ad.getVideoADTracker())) {
				Logger.getInstance().e(logTag, "invalid tracker for video ad!");
				return false;
			}
		} else if (adType == ADType.AD_TYPE_3DPLACEMENT) {
			if (!isValidImage(ad.getImage())) {
				Logger.getInstance().e(logTag, "invalid image for 3d placement ad!");
				return false;
			}
			if (!isValidImpressionTracker(ad.getImpressionTracker())) {
				Logger.getInstance().e(logTag, "invalid tracker for 3d placement ad!");
				return false;
			}
		} else if (adType == ADType.AD_TYPE_3DMODEL) {
			if (!isValid3DModel(ad.get3DModel())) {
				Logger.getInstance().e(logTag, "invalid 3D model for 3D model ad!");
				return false;
			}
			if (!isValidThreeDModelTracker(ad.get3DModelADTracker())) {
				Logger.getInstance().e(logTag, "invalid 3D model tracker for 3D model ad!");
				return false;
			}
		} else if (adType == ADType.AD_TYPE_MIXED || adType == ADType.AD_TYPE_EXPANDADINSCENE || adType == ADType.AD_TYPE_EXPANDADINAPP) {
			if (ad.getChildADCount() == 0) {
				Logger.getInstance().e(logTag, "no valid child ad for " + adType + " ad!");
				return false;
			}
		} else {
			Logger.getInstance().e(logTag, "invalid ad type! " + adType);
			return false;
		}
		return true;
	}
	
	/**
	 * Start, complete, skip and duration trackers must all exist and be valid. The engagement and
	 * focus trackers that parseThreeDModelTracker can also set are not checked.
	 */
	private boolean isValidThreeDModelTracker(ThreeDModelADTracker tracker) {
		if (tracker == null) return false;
		
		if (!isValidTracker(tracker.getStartedTracker())) return false;
		if (!isValidTracker(tracker.getCompletedTracker())) return false;
		if (!isValidTracker(tracker.getSkipTracker())) return false;
		if (!isValidTracker(tracker.getDurationTracker())) return false;
		
		return true;
	}
	
	/**
	 * A tracker counts as valid only with at least one URL, and every URL must be non-empty. One
	 * empty entry among several rejects the whole tracker.
	 */
	private boolean isValidTracker(ADTracker tracker) {
		if (tracker == null || tracker.getURLCount() == 0) return false;
		
		for (int i = 0; i < tracker.getURLCount(); ++i) {
			if (!isNonEmpty(tracker.getURL(i))) return false;
		}
		
		return true;
	}
	
	/**
	 * Start and complete are required, and so is at least one action tracker. Percentage and
	 * duration trackers may be absent, but each one present must still be valid.
	 */
	private boolean isValidVideoADTracker(VideoADTracker tracker) {
		if (tracker == null) return false;
		
		if (!isValidTracker(tracker.getStartedTracker())) return false;
		if (!isValidTracker(tracker.getCompletedTracker())) return false;
		
		if (tracker.getActionTrackerCount() == 0) return false;
		for (int i = 0; i < tracker.getActionTrackerCount(); ++i) {
			if (!isValidTracker(tracker.getActionTracker(i))) return false;
		}
		
		for (int i = 0; i < tracker.getPercentageTrackerCount(); ++i) {
			if (!isValidTracker(tracker.getPercentageTracker(i))) return false;
		}
		
		for (int i = 0; i < tracker.getDurationTrackerCount(); ++i) {
			if (!isValidTracker(tracker.getDurationTracker(i))) return false;
		}
		
		return true;
	}
	
	private boolean isValidVideo(ADVideo video) {
		// Only the URL is checked. Width, height, size and timing values are not validated.
		if (video == null || !isNonEmpty(video.getURL())) return false;
		
		return true;
	}
	
	// End game ads only need the start and complete trackers
	private boolean isValidVideoTracker(VideoADTracker tracker) {
		if (tracker == null) return false;
		
		if (!isValidTracker(tracker.getStartedTracker())) return false;
		if (!isValidTracker(tracker.getCompletedTracker())) return false;
		
		return true;
	}
	
	/**
	 * The start and end events from parseImpressionTracker are stored as the started and completed
	 * trackers, so both must be present in the JSON.
	 */
	private boolean isValidImpressionTracker(ADImpressionTracker tracker) {
		if (tracker == null) return false;
		
		if (!isValidTracker(tracker.getStartedTracker())) return false;
		if (!isValidTracker(tracker.getCompletedTracker())) return false;
		
		return true;
	}
	
	private boolean isNonEmpty(String text) {
		return text != null && !text.isEmpty();
	}
	
	/**
	 * Every extra event must be valid as well. An image with zero extra events passes on its URL
	 * alone.
	 */
	private boolean isValidImage(ADImage image) {
		if (image == null || !isNonEmpty(image.getURL())) return false;
		
		for (int i = 0; i < image.getExtraEventCount(); ++i) {
			if (!isValidExtraEvent(image.getExtraEvent(i))) return false;
		}
		
		return true;
	}
	
	/**
	 * Only the name is required. The action string is not checked.
	 */
	private boolean isValidExtraEvent(ADExtraEvent extraEvent) {
		if (extraEvent == null || !isNonEmpty(extraEvent.getName())) return false;
		
		return true;
	}
	
	/**
	 * Shared by icons, images and video covers. Each extra event is appended even when it has no
	 * "event_name", so validation later rejects the whole image rather than skipping that event.
	 */
	private ADImage parseImage(JSONObject imageObj) throws JSONException {
		ADImage image = new ADImage();
		if (imageObj.has("url")) image.setURL(imageObj.getString("url"));
		if (imageObj.has("w")) image.setWidth(imageObj.getInt("w"));
		if (imageObj.has("h")) image.setHeight(imageObj.getInt("h"));
		if (imageObj.has("on_click")) image.setOnClick(imageObj.getString("on_click"));
		if (imageObj.has("extra_events")) {
			JSONArray extraEventArray = imageObj.getJSONArray("extra_events");
			for (int i = 0; i < extraEventArray.length(); ++i) {
				JSONObject eventObj = extraEventArray.getJSONObject(i);
				ADExtraEvent extraEvent = new ADExtraEvent();
				if (eventObj.has("event_name")) extraEvent.setName(eventObj.getString("event_name"));
				if (eventObj.has("action")) extraEvent.setAction(eventObj.getString("action"));
				image.appendExtraEvent(extraEvent);
			}
		}
		return image;
	}
	
	private boolean isValidExtraAsset(ADExtraAsset extraAsset) {
		if (extraAsset == null || !isNonEmpty(extraAsset.getName()) || !isNonEmpty(extraAsset.getURL())) return false;
		return true;
	}
	
	private ADVideo parseVideo(JSONObject videoObj) throws JSONException {
		ADVideo video = new ADVideo();
		if (videoObj.has("url")) video.setURL(videoObj.getString("url"));
		if (videoObj.has("w")) video.setWidth(videoObj.getInt("w"));
		if (videoObj.has("h")) video.setHeight(videoObj.getInt("h"));
		if (videoObj.has("v_type")) video.setType(videoObj.getString("v_type"));
		if (videoObj.has("size")) video.setSize(videoObj.getLong("size"));
		// optDouble yields NaN, instead of throwing, when the value cannot be read as a number. So
		// a non-numeric "time" or "skip" is stored as NaN.
		if (videoObj.has("time")) video.setTime((float)videoObj.optDouble("time"));
		if (videoObj.has("skip")) video.setSkip((float)videoObj.optDouble("skip"));
		if (videoObj.has("skip_rate")) video.setSkipRate(videoObj.getString("skip_rate"));
		if (videoObj.has("on_click")) video.setOnClick(videoObj.getString("on_click"));
		if (videoObj.has("cover")) video.setCover(parseImage(videoObj.getJSONObject("cover")));
		return video;
	}
	
	/**
	 * Maps event types to the exact strings the JSON uses in "event" fields. Types not handled by
	 * the switch fall through to "unknown".
	 */
	private String eventName(ADEventType eventType) {
		switch (eventType) {
		case AD_EVENT_TYPE_START:
			return "start";
		case AD_EVENT_TYPE_FIRST:
			return "firstQuartile";
		case AD_EVENT_TYPE_MID:
			return "midpoint";
		case AD_EVENT_TYPE_THIRD:
			return "thirdQuartile";
		case AD_EVENT_TYPE_COMPLETE:
			return "complete";
		case AD_EVENT_TYPE_DURATION:
			return "duration";
		case AD_EVENT_TYPE_PERCENTAGE:
			return "percentage";
		case AD_EVENT_TYPE_END:
			return "end";
		}
		
		return "unknown";
	}
	
	/**
	 * Action names share the "event" field with the event names above. parseVideoTracker tests
	 * them in the same if-chain, so the two sets of strings must not overlap.
	 */
	private String actionName(VideoAdActionType actionType) {
		switch (actionType) {
		case VIDEO_AD_ACTION_TYPE_MUTE:
			return "mute";
		case VIDEO_AD_ACTION_TYPE_UNMUTE:
			return "unmute";
		case VIDEO_AD_ACTION_TYPE_PAUSE:
			return "pause";
		case VIDEO_AD_ACTION_TYPE_RESUME:
			return "resume";
		case VIDEO_AD_ACTION_TYPE_REWIND:
			return "rewind";
		case VIDEO_AD_ACTION_TYPE_SKIP:
			return "skip";
		case VIDEO_AD_ACTION_TYPE_ACCEPTINVITATIONLINEAR:
			return "acceptInvitationLinear";
		}
		
		return "unknown";
	}
	
	/**
	 * Keeps the latest start and complete trackers, and appends every percentage, action and
	 * duration tracker in array order. Events it does not recognise are ignored.
	 */
	private VideoADTracker parseVideoTracker(JSONArray trackerArray) throws JSONException {
		VideoADTracker tracker = new VideoADTracker();
		for (int i = 0; i < trackerArray.length(); ++i) {
			JSONObject trackerObj = trackerArray.getJSONObject(i);
			String event = trackerObj.getString("event");
			if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_START))) {
				ADTracker startTracker = new ADTracker();
				appendURLs(startTracker, trackerObj.getJSONArray("urls"));
				tracker.setStartedTracker(startTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_FIRST))) {
				VideoADPercentageTracker percentageTracker = new VideoADPercentageTracker();
				appendURLs(percentageTracker, trackerObj.getJSONArray("urls"));
				// The quartile events map to fixed percentages of 25, 50 and 75, so they share one
				// list with the generic "percentage" events.
				percentageTracker.setPercentage(25);
				tracker.appendPercentageTracker(percentageTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_MID))) {
				VideoADPercentageTracker percentageTracker = new VideoADPercentageTracker();
				appendURLs(percentageTracker, trackerObj.getJSONArray("urls"));
				percentageTracker.setPercentage(50);
				tracker.appendPercentageTracker(percentageTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_THIRD))) {
				VideoADPercentageTracker percentageTracker = new VideoADPercentageTracker();
				appendURLs(percentageTracker, trackerObj.getJSONArray("urls"));
				percentageTracker.setPercentage(75);
				tracker.appendPercentageTracker(percentageTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_COMPLETE))) {
				ADTracker completeTracker = new ADTracker();
				appendURLs(completeTracker, trackerObj.getJSONArray("urls"));
				tracker.setCompletedTracker(completeTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_MUTE))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_MUTE));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_UNMUTE))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_UNMUTE));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_ACCEPTINVITATIONLINEAR))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_ACCEPTINVITATIONLINEAR));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_PAUSE))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_PAUSE));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_RESUME))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_RESUME));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_REWIND))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_REWIND));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_SKIP))) {
				VideoADActionTracker actionTracker = new VideoADActionTracker();
				appendURLs(actionTracker, trackerObj.getJSONArray("urls"));
				actionTracker.setAction(actionName(VideoAdActionType.VIDEO_AD_ACTION_TYPE_SKIP));
				tracker.appendActionTracker(actionTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_DURATION))) {
				VideoADDurationTracker durationTracker = new VideoADDurationTracker();
				appendURLs(durationTracker, trackerObj.getJSONArray("urls"));
				// A duration event must carry start_time, end_time, repeat and value. A missing
				// one throws and fails the whole response.
				durationTracker.setStartTime((float)trackerObj.getDouble("start_time"));
				durationTracker.setEndTime((float)trackerObj.getDouble("end_time"));
				durationTracker.setRepeated(trackerObj.getBoolean("repeat"));
				durationTracker.setInterval((float)trackerObj.getDouble("value"));
				tracker.appendDurationTracker(durationTracker);
			} else if (event.equals(eventName(ADEventType.AD_EVENT_TYPE_PERCENTAGE))) {
				VideoADPercentageTracker percentageTracker = new VideoADPercentageTracker();
				appendURLs(percentageTracker, trackerObj.getJSONArray("urls"));
				// The cast truncates, so a value of 33.7 becomes 33 percent.
				percentageTracker.setPercentage((int)trackerObj.getDouble("value"));
				tracker.appendPercentageTracker(percentageTracker);
			} 
		}
		return tracker;
	}
	
	/**
	 * Uses literal event names that match the strings eventName and actionName would return. Like
	 * the video parser, it keeps only the last tracker for each event.
	 */
	private ThreeDModelADTracker parseThreeDModelTracker(JSONArray trackerArray) throws JSONException {
		ThreeDModelADTracker tracker = new ThreeDModelADTracker();
		for (int i = 0; i < trackerArray.length(); ++i) {			
			JSONObject trackerObj = trackerArray.getJSONObject(i);
			String event = trackerObj.getString("event");			
			if (event.equals("start")) {
				ADTracker startTracker = new ADTracker();
				appendURLs(startTracker, trackerObj.getJSONArray("urls"));
				tracker.setStartedTracker(startTracker);
			} else if (event.equals("complete")) {
				ADTracker completeTracker = new ADTracker();
				appendURLs(completeTracker, trackerObj.getJSONArray("urls"));
				tracker.setCompletedTracker(completeTracker);
			} else if (event.equals("skip")) {
				ADTracker skipTracker = new ADTracker();
				appendURLs(skipTracker, trackerObj.getJSONArray("urls"));
				tracker.setSkipTracker(skipTracker);
			} else if (event.equals("duration")) {
				ThreeDModelADDurationTracker durationTracker = new ThreeDModelADDurationTracker();
				appendURLs(durationTracker, trackerObj.getJSONArray("urls"));
				// An explicit "value" is used as the duration as it stands. Otherwise the
				// configured effect time in milliseconds is converted to seconds; for example,
				// 5000 ms becomes 5.0, which is also written into the "{{EVENT_VALUE}}" parameter
				// as "5.0".
				if (trackerObj.has("value")) {
					durationTracker.setDuration((float)trackerObj.getDouble("value"));
				} else {
					float duration = ConfigManager.getInstance(context).getModel3dEffectMillis() / 1000.0f;
					durationTracker.setDuration(duration);
					durationTracker.setParameter("{{EVENT_VALUE}}", Float.toString(duration));
				}
				tracker.setDurationTracker(durationTracker);
			} else if (event.equals("engagement")) {
				ADTracker engagementTracker = new ADTracker();
				appendURLs(engagementTracker, trackerObj.getJSONArray("urls"));
				tracker.setEngagementTracker(engagementTracker);
			} else if (event.equals("focus")) {
				ADTracker focusTracker = new ADTracker();
				appendURLs(focusTracker, trackerObj.getJSONArray("urls"));
				tracker.setFocusTracker(focusTracker);
			}
		}
		return tracker;
	}
	
	/**
	 * Each URL has its macros replaced at parse time, using the current macAddress and clientId.
	 * Changing them afterwards does not affect trackers that were already built.
	 */
	private void appendURLs(ADTracker tracker, JSONArray urlArray) throws JSONException {
		for (int i = 0; i < urlArray.length(); ++i) {
			tracker.appendURL(replaceMacros(urlArray.getString(i)));
		}
	}
	
	// Fills in the OS, MAC address and client id placeholders of a tracker URL
	private String replaceMacros(String urlText) {
		// The OS macro is always replaced with the fixed value "0". The other two use whatever the
		// setters last stored.
		return urlText.replace("{{OS}}", "0").replace("{{MAC}}", macAddress).replace("{{CLIENT_ID}}", clientId);
	}
	
	/**
	 * Animations, extra events and extra assets are appended even without their optional keys.
	 * isValid3DModel then rejects the model if any one of them is incomplete.
	 */
	private AD3DModel parse3DModel(JSONObject object3d) throws JSONException {
		AD3DModel model = new AD3DModel();
		if (object3d.has("url")) model.setURL(object3d.getString("url"));
		if (object3d.has("on_click")) model.setOnClick(object3d.getString("on_click"));
		if (object3d.has("animations")) {
			JSONArray animationArray = object3d.getJSONArray("animations");
			for (int i = 0; i < animationArray.length(); ++i) {
				JSONObject animationObj = animationArray.getJSONObject(i);
				AD3DModelAnimation animation = new AD3DModelAnimation();
				if (animationObj.has("name")) animation.setName(animationObj.getString("name"));
				model.appendAnimation(animation);
			}
		}
		if (object3d.has("extra_events")) {
			JSONArray extraEventArray = object3d.getJSONArray("extra_events");
			for (int i = 0; i < extraEventArray.length(); ++i) {
				JSONObject eventObj = extraEventArray.getJSONObject(i);
				ADExtraEvent extraEvent = new ADExtraEvent();
				if (eventObj.has("event_name")) extraEvent.setName(eventObj.getString("event_name"));
				if (eventObj.has("action")) extraEvent.setAction(eventObj.getString("action"));
				model.appendExtraEvent(extraEvent);
			}
		}
		if (object3d.has("extra_assets")) {
			JSONArray extraAssetArray = object3d.getJSONArray("extra_assets");
			for (int i = 0; i < extraAssetArray.length(); ++i) {
				JSONObject assetObj = extraAssetArray.getJSONObject(i);
				ADExtraAsset extraAsset = new ADExtraAsset();
				if (assetObj.has("name")) extraAsset.setName(assetObj.getString("name"));
				if (assetObj.has("url")) extraAsset.setURL(assetObj.getString("url"));
				model.appendExtraAsset(extraAsset);
			}
		}
		return model;
	}
	
	/**
	 * Requires a URL, an on-click value, at least one named animation and at least one named extra
	 * event. Extra assets are optional, but each one present needs both a name and a URL.
	 */
	private boolean isValid3DModel(AD3DModel model) {
		if (model == null) return false;
		
		if (!isNonEmpty(model.getURL())) return false;
		if (!isNonEmpty(model.getOnClick())) return false;
		
		int animationCount = model.getAnimationCount();
		if (animationCount <= 0) return false;
		
		for (int i = 0; i < animationCount; ++i) {
			if (!isValidAnimation(model.getAnimation(i))) return false;
		}
		
		int extraEventCount = model.getExtraEventCount();
		if (extraEventCount <= 0) return false;
		
		for (int i = 0; i < extraEventCount; ++i) {
			if (!isValidExtraEvent(model.getExtraEvent(i))) return false;
		}
		
		int extraAssetCount = model.getExtraAssetCount();
		for (int i = 0; i < extraAssetCount; ++i) {
			if (!isValidExtraAsset(model.getExtraAsset(i))) return false;
		}
		
		return true;
	}
	
	/**
	 * An animation is valid only when it has a non-empty name, since the name is its only field.
	 */
	private boolean isValidAnimation(AD3DModelAnimation animation) {
		return (animation != null) && isNonEmpty(animation.getName());
	}
}
