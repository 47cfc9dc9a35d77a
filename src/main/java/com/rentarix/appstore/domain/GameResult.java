/*
 * Groups two lists of GameInfo with a total count, storing each value exactly as set.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class GameResult {
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<GameInfo> game_hotsearch;
    /**
     * Set independently of the lists, so it need not match either list's size; defaults to 0.
     */
    private int total;
    private List<GameInfo> game_set;

    public List<GameInfo> getGame_hotsearch() {
        return game_hotsearch;
    }

    public void setGame_hotsearch(List<GameInfo> game_hotsearch) {
        this.game_hotsearch = game_hotsearch;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GameInfo> getGame_set() {
        return game_set;
    }

    public void setGame_set(List<GameInfo> game_set) {
        this.game_set = game_set;
    }
}
