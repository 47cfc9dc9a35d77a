/*
 * Puts each fetch result, error or success, into the controller's queue for its ad type, with the
 * type and error code logged first.
 */
package com.htc.ad.adcontroller;

import com.htc.ad.common.Logger;

class ControllerFetchListener implements FetchListener {
    final ADController controller;

    ControllerFetchListener(ADController controller) {
        this.controller = controller;
    }


    @Override
    public void onFetchCompleted(ADType adType, ADFetcherResponse result) {
        Logger.getInstance().i("htcAD.ADController", "onFetchADCompleted, " + adType + ", " + result.getError());
        ((java.util.concurrent.ConcurrentLinkedQueue) controller.fetchADResponses.get(adType)).offer(result);
    }
}
