/*
 * Holds one package record: a title, an int type, an icon, two int prices, a content count and a
 * purchased flag, plus two member lists. One list holds games and the other holds video programs,
 * and each uses its own nested static class. Every member is a private field with a getter and
 * setter that store or return the value as given, with no checks, so both lists stay null until
 * set. Field names use underscores and the accessors copy them, as in getGame_set, so any mapper
 * that binds by field or property name depends on these exact spellings.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class PackageDataBean {

    private String title;
    private int type;
    private String icon;
    /**
     * original_price and discount_price are separate ints, and no relation between them is
     * enforced here.
     */
    private int original_price;
    private int discount_price;
    private int content_num;
    /**
     * Stays false until set. Because it is a primitive boolean, its getter is isAlready_buy rather
     * than a get form.
     */
    private boolean already_buy;

    /**
     * game_set and program_set are set separately, and content_num is stored on its own rather
     * than computed from their sizes.
     */
    private List<GamePackageListBean> game_set;

    private List<VideoPackageListBean> program_set;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public int getContent_num() {
        return content_num;
    }

    public void setContent_num(int content_num) {
        this.content_num = content_num;
    }

    public boolean isAlready_buy() {
        return already_buy;
    }

    public void setAlready_buy(boolean already_buy) {
        this.already_buy = already_buy;
    }

    public List<GamePackageListBean> getGame_set() {
        return game_set;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getGame_set.
     */
    public void setGame_set(List<GamePackageListBean> game_set) {
        this.game_set = game_set;
    }

    public List<VideoPackageListBean> getProgram_set() {
        return program_set;
    }

    public void setProgram_set(List<VideoPackageListBean> program_set) {
        this.program_set = program_set;
    }

    /**
     * One game entry in a package, with rel_id, title, icon, an int vrcoin price, an aword string
     * and an int star, using the same plain accessor pattern.
     */
    public static class GamePackageListBean {
        private int rel_id;
        private String title;
        private String icon;
        private int vrcoin;
        private String aword;
        private int star;

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getAword() {
            return aword;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVrcoin() {
            return vrcoin;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }
    }

    /**
     * One video entry in a package: it adds program_type and a second icon field, icon_h, but has
     * no star or aword, unlike the game entry.
     */
    public static class VideoPackageListBean {
        private int rel_id;
        private int program_type;
        private String title;
        private String icon;
        private String icon_h;
        private int vrcoin;

        public int getProgram_type() {
            return program_type;
        }

        public void setProgram_type(int program_type) {
            this.program_type = program_type;
        }

        public String getIcon_h() {
            return icon_h;
        }

        public void setIcon_h(String icon_h) {
            this.icon_h = icon_h;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVrcoin() {
            return vrcoin;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }
    }
}
