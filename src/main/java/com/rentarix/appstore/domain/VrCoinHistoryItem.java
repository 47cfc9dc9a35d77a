/*
 * One coin history entry: a name, a created_at time string and three ints with plain accessors. It
 * is the element type of VrCoinConsumeHistoryListResponse's list. Ints stay 0 and strings null
 * when never set.
 */
package com.rentarix.appstore.domain;

public class VrCoinHistoryItem {
    private String name;
    private int balance;
    private String created_at;
    private int type;
    private int vrcoin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
