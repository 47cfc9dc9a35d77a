/*
 * Adds only game_classify to ColumnGameBean, so it is Serializable too.
 */
package com.rentarix.appstore.domain;

/**
 * 推荐位里的游戏：专题游戏的内容加上分类（game_classify）。
 */
public class GameBean extends ColumnGameBean {
    private String game_classify;

    public String getGame_classify() {
        return game_classify;
    }
}
