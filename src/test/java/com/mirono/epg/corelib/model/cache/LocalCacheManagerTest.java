package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.epg.corelib.PortalSetup;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;
import com.mirono.tvutils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalCacheManagerTest {
    private PortalStandIn portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalSetup.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void changedPlaySerialClearsTheDiskCacheOnlyWhenItChanged() {
        new XMLHelper().saveMainCategory(NavigationManager.GetInstance().getMainCategoryListUrl());
        assertTrue(new XMLHelper().checkMainCategoryExists());
        LocalCacheManager.CheckClearCacheItem first = LocalCacheManager.GetInstance().isNeedClearCache();
        assertTrue(first.isNoticeTypeTimer);
        assertFalse(first.isNeedClearProgramCache);
        assertFalse(LocalCacheManager.GetInstance().isNeedClearCache().isNeedClearProgramCache);
        portal.bumpCacheSerials(true, false);
        LocalCacheManager.CheckClearCacheItem changed = LocalCacheManager.GetInstance().isNeedClearCache();
        assertTrue(changed.isNeedClearProgramCache);
        assertFalse(changed.isNeedClearPortalCache);
        LocalCacheManager.GetInstance().clearProgramCache();
        assertFalse(new XMLHelper().checkMainCategoryExists());
    }
}
