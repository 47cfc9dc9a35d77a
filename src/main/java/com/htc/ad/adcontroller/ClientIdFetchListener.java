/*
 * Callback that finishes the shared client ID fetch. Under ClientIdHelper.lock it marks the fetch
 * as done and, when info arrived, stores the MD5 hex of its ID. A null result still sets fetched,
 * which leaves the ID empty.
 */
package com.htc.ad.adcontroller;

import com.htc.ad.common.AdInfo;
import com.htc.ad.common.AdInfoFetchListener;
import com.htc.ad.common.Logger;

final class ClientIdFetchListener implements AdInfoFetchListener {

    @Override
    public void onFetchAdInfoCompleted(AdInfo adInfo) {
        Logger.getInstance().i("htcAD.ClientIDHelper", "onFetchAdInfoCompleted");
        synchronized (ClientIdHelper.lock) {
            ClientIdHelper.fetched = true;
            if (adInfo != null) {
                ClientIdHelper.clientId = NetworkUtils.md5(adInfo.getId());
            }
        }
        Logger.getInstance().d("htcAD.ClientIDHelper", "onFetchAdInfoCompleted client ID = " + ClientIdHelper.clientId);
    }
}
