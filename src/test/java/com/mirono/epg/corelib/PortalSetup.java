package com.mirono.epg.corelib;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.stub.PortalStandIn;
import com.mirono.tvutils.BaseApplication;

import java.io.File;

/** Shared setup of the portal client's tests: the portal stand-in from its seed, with the auth daemon started. */
public class PortalSetup {
    public static PortalStandIn start() throws Exception {
        PortalStandIn portal = new PortalStandIn(new File("stubs/com/cylalor/tv/stub/portal-data.json"));
        LocalManager.GetInstance().init(BaseApplication.getContext());
        AuthManager.GetInstance().init(portal.asAuth(), BaseApplication.getContext(), true);
        AuthManager.GetInstance().startAuth();
        return portal;
    }
}
