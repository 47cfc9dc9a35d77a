/*
 * Times ClickUtils' two double-click guards with real sleeps. isDoubleClick counts a call 100 ms
 * after the last one as a double click but not one 600 ms after, while isFastDoubleClick, which
 * has a longer window, still counts a click 600 ms back. The first sleep keeps clicks from earlier
 * tests out of the window.
 */
package com.cylalor.tv.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickUtilsTest {

    @Test
    public void secondClickInsideTheWindowIsADoubleClick() throws InterruptedException {
        Thread.sleep(600);
        assertFalse(ClickUtils.isDoubleClick());
        Thread.sleep(100);
        assertTrue(ClickUtils.isDoubleClick());
        Thread.sleep(600);
        assertFalse(ClickUtils.isDoubleClick());
        // the slower guard still sees the click 600 ms ago
        Thread.sleep(600);
        assertTrue(ClickUtils.isFastDoubleClick());
    }
}
