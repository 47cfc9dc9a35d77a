package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.PortalTestBase;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.junit.Test;

public class LocalCacheManagerTest extends PortalTestBase {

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
