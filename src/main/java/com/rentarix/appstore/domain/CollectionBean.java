package com.rentarix.appstore.domain;

import java.util.List;

public class CollectionBean {
    private List<ResultSetBean> result_set;

    public List<ResultSetBean> getResult_set() {
        return result_set;
    }

    public void setResult_set(List<ResultSetBean> result_set) {
        this.result_set = result_set;
    }

    public static class ResultSetBean {
        private int rel_id;
        private ProgramBean program;

        public int getRel_id() {
            return rel_id;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public ProgramBean getProgram() {
            return program;
        }

        public void setProgram(ProgramBean program) {
            this.program = program;
        }
    }
}
