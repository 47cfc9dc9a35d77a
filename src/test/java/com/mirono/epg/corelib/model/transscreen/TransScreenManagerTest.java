/*
 * Exercises TransScreenManager favourites and programmes against the PortalStandIn. It covers
 * copying server favourites locally, queueing requests in DBManager while offline and replaying
 * them through SyncService once back online. waitForQueue polls the queue length because the
 * queueing happens asynchronously.
 */
package com.mirono.epg.corelib.model.transscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.PortalTestBase;
import com.mirono.epg.corelib.model.movie.Film;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class TransScreenManagerTest extends PortalTestBase {
    private final TransScreenManager trans = TransScreenManager.GetInstance();

    private void waitForQueue(int count) throws Exception {
        // Polls every 50 ms for at most 200 rounds, about 10 s. The assertion afterwards turns a
        // timeout into a failure showing the real count.
        for (int i = 0; i < 200 && DBManager.getInstance().getQueueFilmCount() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, DBManager.getInstance().getQueueFilmCount());
    }

    private String mids(List<Film> films) {
        StringBuilder sb = new StringBuilder();
        for (Film f : films) {
            sb.append(f.getMid()).append(' ');
        }
        // Each mid is followed by a space, so trim removes the trailing one. For example, M1003
        // and M1005 give "M1003 M1005".
        return sb.toString().trim();
    }

    @Test
    public void serverFavouritesAreCopiedOnceThenKeptLocally() {
        trans.addFavoriteToServer("M1003", "t", "i");
        assertEquals("M1003", mids(trans.getFavoriteList(1, 10).getFilmList()));
        trans.addFavoriteToServer("M1005", "t", "i");
        // Once the list has been fetched, later server additions do not appear, so the list stays
        // at M1003 alone.
        assertEquals("M1003", mids(trans.getFavoriteList(1, 10).getFilmList()));
        assertTrue(trans.isFavorite("M1003"));
    }

    @Test
    public void requestsFailingOfflineAreQueuedAndSentBySyncService() throws Exception {
        // Runs the first synchronisation while online, before the portal goes offline.
        trans.checkSync();
        portal.setPortalOnline(false);
        for (String mid : new String[] { "M1001", "M1002", "M1003", "M1004", "M1005" }) {
            trans.addFavorite(mid, "t", "i");
        }
        waitForQueue(5);
        assertEquals(5, trans.getFavoriteList(1, 10).getFilmList().size());
        portal.setPortalOnline(true);
        // Starting the service replays the queued requests. The queue drains to 0 and the server
        // then holds all five favourites.
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        waitForQueue(0);
        assertEquals(5, trans.getFavoriteListFromServer(1, 10).getFilmList().size());
    }

    @Test
    public void addingAProgrammeAgainUpdatesItsPlayTime() {
        trans.addProgram("M1002", "1", "i", 0, "t");
        // Adding the same mid again keeps one entry and updates its sid to "2" and its play time
        // to 30.
        assertEquals("0", trans.addProgram("M1002", "2", "i", 30, "t").getResultCode());
        assertEquals(1, trans.getProgramCount());
        assertEquals(30, trans.getProgramList().get(0).getPlayTime());
        assertEquals("2", trans.getProgramList().get(0).getSid());
    }
}
