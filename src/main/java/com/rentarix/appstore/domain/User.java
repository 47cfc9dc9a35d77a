/*
 * Mutable user record: profile strings, an int status and a nested AccountBean for level,
 * experience, coin count and VIP state. Everything goes through plain getters and setters, with no
 * validation. Only password starts with a value; every other reference starts null and every int
 * starts at 0 until set.
 */
package com.rentarix.appstore.domain;

/**
 * 用户；status：0 异常，1 正常，2 冻结，3 禁言。password 只存在本地（UserManager）。
 */
public class User {
    private String user_id;
    private String tel;
    private String password = ""; // empty when logged out: screens test getPassword().isEmpty()
    private String nick_name;
    private String face;
    private String sex;
    private String birthday;
    private String signature;
    /**
     * Defaults to 0 when never set, which the class comment lists as the abnormal state. An object
     * built without a status therefore reads as abnormal, not normal.
     */
    private int status;
    /**
     * Null until setAccount runs, and nothing here creates an AccountBean, so code that reads
     * level or VIP state must check for null first.
     */
    private AccountBean account;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /**
     * Static nested, so an instance exists independently of any User and holds no link back to
     * one.
     */
    public static class AccountBean {
        private int level;
        private int experience;
        private int vrcoin;
        private boolean is_vip;
        /**
         * Kept as the received text. Nothing here parses it or compares it with the current time,
         * so this class does not keep is_vip and this value consistent.
         */
        private String vip_endtime;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getVrcoin() {
            return vrcoin;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }

        public boolean is_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_endtime() {
            return vip_endtime;
        }

        public void setVip_endtime(String vip_endtime) {
            this.vip_endtime = vip_endtime;
        }
    }
}
