/*
 * Drives LocalCacheManager and the day rollover against the PortalStandIn. The first test saves
 * the main category to disk and checks whether a clear is needed before and after the portal's
 * program cache serial is bumped. The second moves the clock to just before half past midnight and
 * waits for VLService to fire the time listener.
 */
package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.model.base.VLService;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.time.TimeManager;
import com.mirono.epg.corelib.PortalTestBase;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;

public class LocalCacheManagerTest extends PortalTestBase {

    @Test
    public void changedPlaySerialClearsTheDiskCacheOnlyWhenItChanged() {
        // Writes something to disk so that the later clearProgramCache has an observable effect.
        new XMLHelper().saveMainCategory(NavigationManager.GetInstance().getMainCategoryListUrl());
        assertTrue(new XMLHelper().checkMainCategoryExists());
        // Before any serial has changed the check reports a timer notice and no program clear.
        // Repeating it on the next line shows that an unchanged serial keeps reporting no clear.
        LocalCacheManager.CheckClearCacheItem first = LocalCacheManager.GetInstance().isNeedClearCache();
        assertTrue(first.isNoticeTypeTimer);
        assertFalse(first.isNeedClearProgramCache);
        assertFalse(LocalCacheManager.GetInstance().isNeedClearCache().isNeedClearProgramCache);
        // Bumps only the program serial, so the next check asks for a program clear but not a
        // portal clear.
        portal.bumpCacheSerials(true, false);
        LocalCacheManager.CheckClearCacheItem changed = LocalCacheManager.GetInstance().isNeedClearCache();
        assertTrue(changed.isNeedClearProgramCache);
        assertFalse(changed.isNeedClearPortalCache);
        LocalCacheManager.GetInstance().clearProgramCache();
        assertFalse(new XMLHelper().checkMainCategoryExists());
    }

    @Test
    public void rollOverAtHalfPastMidnightClearsTheCacheAndRereadsTodaysProgrammes() throws Exception {
        Object before = ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
        Calendar next = Calendar.getInstance();
        // The target is 00:29:58 on the next day. From 15:00 that is 9 h 29 min 58 s, i.e.
        // 34198000 ms, which fits easily in the int cast.
        next.setTimeInMillis(TimeManager.GetInstance().getCurrentTime());
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 29);
        next.set(Calendar.SECOND, 58);
        TimeManager.GetInstance().addCurrentTime((int) (next.getTimeInMillis() - TimeManager.GetInstance().getCurrentTime()));
        final boolean[] called = { false };
        TimeManager.GetInstance().addKTListener(() -> called[0] = true);
        // Creating the service starts the clock work. The loop then polls every 50 ms for at most
        // 100 rounds, about 5 s, for the listener.
        ServiceController<VLService> service = Robolectric.buildService(VLService.class).create();
        for (int i = 0; i < 100 && !called[0]; i++) {
            Thread.sleep(50);
        }
        service.destroy();
        assertTrue(called[0]);
        Object after = CacheManager.GetInstance().get("today_program_ALL");
        assertNotNull(after);
        // Checks identity, not equality, so the cache must hold a newly read object rather than
        // the one fetched before the rollover.
        assertNotSame(before, after);
    }
}
