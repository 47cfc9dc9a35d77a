/*
 * Purchase-record holder with getters only. No setter or constructor assigns the program, coin
 * amount, time strings or rel_id, so this class never fills them itself.
 */
package com.rentarix.appstore.domain;

public class VideoPayRecordBean {
    private ProgramBean program;
    private int vrcoin;
    private String created_at;
    private String expired_time;
    private int rel_id;

    public ProgramBean getProgram() {
        return program;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public int getRel_id() {
        return rel_id;
    }
}
