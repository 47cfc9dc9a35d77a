/*
 * Single no-argument callback for player events.
 */
package com.rentarix.appstore.player;

public interface PlayerCallback {
    void onEvent();
}
