/*
 * Checks how ADJsonTranslator turns an ad-server JSON string into an ADFetcherResponse2. It covers
 * which items survive validation, how the client id fills the {{CLIENT_ID}} macro, and which
 * inputs fail the whole response. Each test gets a fresh translator from parse, then asserts on
 * the error type, the ad count and the ads that were kept.
 */
package com.htc.ad.adcontroller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules by which ad-server JSON becomes ads: per-type checks, child ads, error types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADJsonTranslatorTest {
    /**
     * IMAGE is the creative fragment shared by every item. START and END are impression trackers,
     * and only START carries the {{CLIENT_ID}} macro.
     */
    private static final String IMAGE = "\"creative\":{\"image\":{\"url\":\"http://img/1.png\"}}";
    private static final String START = "{\"event\":\"start\",\"urls\":[\"http://t/s?c={{CLIENT_ID}}\"]}";
    private static final String END = "{\"event\":\"end\",\"urls\":[\"http://t/e\"]}";

    /**
     * impressions is spliced into the array as raw text, so callers pass tracker objects already
     * joined with commas.
     */
    private static String banner(String id, String impressions) {
        return "{\"id\":\"" + id + "\",\"ad_type\":\"banner\"," + IMAGE + ",\"trackers\":{\"impression\":[" + impressions + "]}}";
    }

    /**
     * setClientId has to come before parseAdResponse, because the macro is filled in while
     * parsing.
     */
    private ADFetcherResponse2 parse(String json) {
        ADJsonTranslator translator = new ADJsonTranslator(RuntimeEnvironment.getApplication());
        translator.setClientId("abc");
        return translator.parseAdResponse(json);
    }

    @Test
    public void keepsValidAdsAndDropsIncompleteOnes() {
        // Only "ok" and "mix2" should come back. "no-end" has no end tracker, "mix" holds only an
        // invalid child, and "odd" has a type the translator does not know.
        ADFetcherResponse2 result = parse("{\"ad_items\":["
                + banner("ok", START + "," + END) + ","
                + banner("no-end", START) + ","
                + "{\"id\":\"mix\",\"ad_type\":\"multiple\",\"child_ads\":[" + banner("child-no-end", START) + "]},"
                + "{\"id\":\"mix2\",\"ad_type\":\"multiple\",\"child_ads\":[" + banner("child", START + "," + END) + "]},"
                + "{\"id\":\"odd\",\"ad_type\":\"hologram\"," + IMAGE + "}]}");
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_OK, result.getError());
        // The 2 is "ok" plus "mix2". Items dropped by validation do not make the response an
        // error.
        assertEquals(2, result.getAdCount());
        AD ad = result.getAdList().get(0);
        assertEquals("ok", ad.getID());
        assertEquals("http://t/s?c=abc", ad.getImpressionTracker().getStartedTracker().getURL(0));
        assertEquals("child", result.getAdList().get(1).getChildAD(0).getID());
    }

    @Test
    public void failsResponsesThatAreNotAnAdList() {
        // A body without ad_items and a body that is not JSON both give FAILED, not OK with zero
        // ads.
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED, parse("{\"ads\":[]}").getError());
        assertEquals(ADFetcherErrorType.ADFETCHER_ERROR_TYPE_FAILED, parse("<html>").getError());
    }
}
