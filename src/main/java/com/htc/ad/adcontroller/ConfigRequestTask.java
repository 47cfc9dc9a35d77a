package com.htc.ad.adcontroller;

/**
 * Runs one config refresh; ConfigManager starts it on a new thread when its cached copy is out of
 * TTL.
 */
class ConfigRequestTask implements Runnable {
    final ConfigManager manager;
    final ConfigRequest request;

    ConfigRequestTask(ConfigManager manager, ConfigRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        request.fetchConfig();
    }
}
