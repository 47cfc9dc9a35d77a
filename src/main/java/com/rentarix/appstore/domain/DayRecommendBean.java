/*
 * Describes the daily recommendation popup; the nested ProgramBean and GameBean shadow the package
 * classes of the same names, so inside this file those names mean the slim nested versions.
 * Nothing ties type to which of program, game and url is present; each stays null unless supplied.
 */
package com.rentarix.appstore.domain;

/**
 * 每日推荐弹窗：type 1 视频，2 游戏，3 文字，4 图片。
 */
public class DayRecommendBean {
    private int id;
    private int type;
    private String icon;
    private String name;
    private String content;
    private String button_title;
    private String url;
    private ProgramBean program;
    private GameBean game;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getButton_title() {
        return button_title;
    }

    public String getUrl() {
        return url;
    }

    public ProgramBean getProgram() {
        return program;
    }

    public GameBean getGame() {
        return game;
    }

    /**
     * Holds only id, name and description, none of the package-level ProgramBean's fields.
     */
    public static class ProgramBean {
        private int id;
        private String name;
        private String description;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Unlike the package GameBean it does not extend ColumnGameBean, and it names its icon
     * game_icon.
     */
    public static class GameBean {
        private int id;
        private String name;
        private String description;
        private String game_icon;
        private int star;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public int getStar() {
            return star;
        }
    }
}
