/*
 * Records one game purchase: the package-level GameBean bought, the VR coins paid and when,
 * through read-only getters.
 */
package com.rentarix.appstore.domain;

public class GamePayRecordBean {
    private GameBean game;
    private int vrcoin;
    private String created_at;
    private int rel_id;

    public GameBean getGame() {
        return game;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getRel_id() {
        return rel_id;
    }
}
