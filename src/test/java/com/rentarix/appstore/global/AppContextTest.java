/*
 * Checks what the manifest's Application leaves behind once Robolectric has created it. There is
 * one assertion for each piece of global state: the singleton, the default uncaught-exception
 * handler, the image loader, xUtils' app reference, the LiteOrm handle, the storage paths and the
 * SDK config.
 */
package com.rentarix.appstore.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.utils.DatabaseHelper;
import com.vo.sdk.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The Application named in the manifest starts the crash handler, the patch loader and every SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest extends AppHost {

    @Test
    public void applicationStartsItsSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(ImageLoader.getInstance().isInited());
        assertSame(app, x.app());
        assertNotNull(DatabaseHelper.getLiteOrm());
        // The path is also the failure message, so a mismatch prints the actual value. The image
        // cache must sit under the root path.
        assertTrue(StoragePaths.imageCachePath, StoragePaths.imageCachePath.startsWith(StoragePaths.rootPath));
        assertEquals("VR", Config.GetInstance().getOemType());
    }
}
