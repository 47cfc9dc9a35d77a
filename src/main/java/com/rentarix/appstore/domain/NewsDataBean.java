/*
 * Holds one page of news results: a total, a page size, a current page number and the NewsListBean
 * items. Values are stored as set and no page count or offset is derived, so with total 45 and
 * per_page 10 the caller must compute the 5 pages itself.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class NewsDataBean {
    private int total;
    private int per_page;
    private int current_page;
    private List<NewsListBean> result_set;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setResult_set(List<NewsListBean> result_set) {
        this.result_set = result_set;
    }

    public List<NewsListBean> getResult_set() {
        return result_set;
    }
}
