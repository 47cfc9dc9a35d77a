/*
 * Holds one page of comments: a count plus a list of ResultSetBean rows, each describing a single
 * comment with its author, likes and floor. Every field has a plain getter and setter with no
 * checks, so any value, null included, is stored as given.
 */
package com.rentarix.appstore.domain;

import java.util.List;

/**
 * 一页评论：total 为总数。
 */
public class CommentInfo {
    private int total;
    /**
     * Set independently of total; nothing keeps total equal to the list size, so iterate the list
     * and do not assume total matches its length.
     */
    private List<ResultSetBean> result_set;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultSetBean> getResult_set() {
        // Returns the stored list itself, so changes made through it change this object.
        return result_set;
    }

    public void setResult_set(List<ResultSetBean> result_set) {
        this.result_set = result_set;
    }

    public static class ResultSetBean {
        private int id;
        private int mid;
        private String contents;
        private String user_name;
        private String face;
        private int level;
        private boolean vip;
        private String time;
        /**
         * Like count as an int; unset it is 0.
         */
        private int zan;
        /**
         * Boolean, unlike the int isAnonymity; its accessor is isIsPraise. These two camelCase
         * fields differ from the snake_case rest, so any name-based filling must use exactly these
         * spellings.
         */
        private boolean isPraise;
        private int isAnonymity;
        private int floor;
        /**
         * Null when no picture value was filled in.
         */
        private String picture_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public boolean isIsPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsAnonymity() {
            return isAnonymity;
        }

        public void setIsAnonymity(int isAnonymity) {
            this.isAnonymity = isAnonymity;
        }

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }
    }
}
