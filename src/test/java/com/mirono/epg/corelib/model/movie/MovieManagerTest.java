/*
 * Tests the movie portal layer against the portal that PortalTestBase provides. It covers paged
 * category fetches, both online and from the XMLHelper disk cache when offline. It checks
 * SearchManager matching by JianPin, QuanPin or Keyword, with an optional fifth-argument filter.
 * It also checks the message-list parser's page attributes.
 */
package com.mirono.epg.corelib.model.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylalor.tv.common.ap.AuthManager;
import com.mirono.epg.corelib.PortalTestBase;
import com.mirono.epg.corelib.model.account.MessageInfoResult;
import com.mirono.epg.corelib.model.account.MessageInfoResultParser;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;

public class MovieManagerTest extends PortalTestBase {

    @Test
    public void categoryPagesComeFromThePortalOrFromTheDiskCacheWhenOffline() {
        String url = AuthManager.GetInstance().getUrlList().getPayList() + "&ctype=3&column=movie";
        // Page 2 with 2 items per page; the portal reports 2 pages in all, and M1003 is the first
        // film on page 2.
        FilmAndPageInfo second = MovieManager.GetInstance().getMovies("movie", url, 2, 2);
        assertEquals(2, second.getPageCount());
        assertEquals("M1003", second.getFilmList().get(0).getMid());
        // Only page 1 is saved to disk, so once the portal is offline page 1 is read from the
        // cache and page 2 returns null.
        new XMLHelper().saveMovies("movie", MovieManager.GetInstance().getCurrentPageUrl(url, 1, 2), 1);
        portal.setPortalOnline(false);
        assertEquals("M1001", MovieManager.GetInstance().getMovies("movie", url, 1, 2).getFilmList().get(0).getMid());
        assertNull(MovieManager.GetInstance().getMovies("movie", url, 2, 2));
    }

    @Test
    public void searchMatchesTheRequestedField() {
        SearchManager search = SearchManager.GetInstance();
        assertEquals("M1001", search.search("xj", 1, 10, SearchManager.SearchType.JianPin, null).getFilmList().get(0).getMid());
        // The same text "xj" matches under JianPin but not under Keyword, so the search type
        // chooses which field is compared.
        assertEquals(0, search.search("xj", 1, 10, SearchManager.SearchType.Keyword, null).getFilmList().size());
        assertEquals("M1005", search.search("xingkong", 1, 10, SearchManager.SearchType.QuanPin, null).getFilmList().get(0).getMid());
        assertEquals(2, search.search("星", 1, 10, SearchManager.SearchType.Keyword, null).getFilmList().size());
        // The fifth argument narrows the two keyword matches for "星" down to one.
        assertEquals(1, search.search("星", 1, 10, SearchManager.SearchType.Keyword, "1").getFilmList().size());
    }

    @Test
    public void messagePageAttributesGoToPageCountAndPageIndex() throws Exception {
        MessageInfoResultParser parser = new MessageInfoResultParser();
        parser.setInputStream(new ByteArrayInputStream(("<resource count=\"1\" PageCount=\"3\" PageIndex=\"2\">"
                + "<list area=\"1\" time=\"1\"><id>7</id></list></resource>").getBytes("UTF-8")));
        MessageInfoResult result = parser.getResult(); // the result has setters only
        // The PageCount and PageIndex attributes are kept as strings and are read by reflection.
        assertEquals("3", ReflectionHelpers.getField(result, "pageCount"));
        assertEquals("2", ReflectionHelpers.getField(result, "pageIndex"));
    }
}
