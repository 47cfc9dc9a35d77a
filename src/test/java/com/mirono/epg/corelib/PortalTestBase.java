package com.mirono.epg.corelib;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.tvutils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Shared setup of the portal client's tests: the portal stand-in from its seed, with the auth daemon started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public abstract class PortalTestBase {
    protected PortalStandIn portal;

    @Before
    public void startPortal() throws Exception {
        portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        LocalManager.GetInstance().init(BaseApplication.getContext());
        AuthManager.GetInstance().init(portal.asAuth(), BaseApplication.getContext(), true);
        AuthManager.GetInstance().startAuth();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }
}
