/*
 * Holds search hint results: paging ints and two lists of the same item type, SearchHintItemBean,
 * one for games and one for programs.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class SearchHintDataBean {


    /**
     * A single total shared by both lists. It is stored as given and not derived from either
     * list's size.
     */
    private int total;
    private int current_page;
    private int per_page;

    private List<SearchHintItemBean> game_set;

    private List<SearchHintItemBean> program_set;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public void setGame_set(List<SearchHintItemBean> game_set) {
        this.game_set = game_set;
    }

    public List<SearchHintItemBean> getGame_set() {
        return game_set;
    }

    public void setProgram_set(List<SearchHintItemBean> program_set) {
        this.program_set = program_set;
    }

    public List<SearchHintItemBean> getProgram_set() {
        return program_set;
    }

}
