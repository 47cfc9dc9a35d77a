/*
 * Holds video results: a hot-search list and a result list, both of ProgramSetBean, plus paging
 * ints.
 */
package com.rentarix.appstore.domain;

import java.util.List;

public class VideoResult {

    /**
     * These fields are public, so code can set them directly without the setters. current_page and
     * per_page have no accessors and can only be reached as fields.
     */
    public List<ProgramSetBean> program_hotsearch;
    public int total;
    public int current_page;
    public int per_page;
    public List<ProgramSetBean> program_set;

    public List<ProgramSetBean> getProgram_hotsearch() {
        return program_hotsearch;
    }

    public void setProgram_hotsearch(List<ProgramSetBean> program_hotsearch) {
        this.program_hotsearch = program_hotsearch;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ProgramSetBean> getProgram_set() {
        return program_set;
    }

    public void setProgram_set(List<ProgramSetBean> program_set) {
        this.program_set = program_set;
    }


}
