/*
 * Runnable wrapper that performs one blocking config fetch on whatever thread runs it; fetching
 * and delivery both happen inside ConfigRequest.fetchConfig.
 */
package com.htc.ad.adcontroller;

/**
 * Runs one config refresh; ConfigManager starts it on a new thread when its cached copy is out of
 * TTL.
 */
class ConfigRequestTask implements Runnable {
    final ConfigRequest request;

    /** manager is the one that started the refresh; ConfigRequest hands its answer to the instance. */
    ConfigRequestTask(ConfigManager manager, ConfigRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.fetchConfig();
    }
}
