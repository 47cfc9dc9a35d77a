package com.rentarix.appstore.domain;

public class GamePayRecordBean {
    private GameBean game;
    private int vrcoin;
    private String created_at;
    private int rel_id;

    public GameBean getGame() {
        return game;
    }

    public void setGame(GameBean game) {
        this.game = game;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getRel_id() {
        return rel_id;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }
}
