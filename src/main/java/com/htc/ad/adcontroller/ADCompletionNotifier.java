/*
 * Wraps an ad and its tracking request as a Runnable, so the request can be handed to a thread or
 * queue; running it calls send on the stored request.
 */
package com.htc.ad.adcontroller;

class ADCompletionNotifier implements Runnable {
    final AD ad;
    final TrackingRequest callback;

    ADCompletionNotifier(AD ad, TrackingRequest callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the request is used here, so running the same notifier twice sends the request
        // twice.
        callback.send();
    }
}
