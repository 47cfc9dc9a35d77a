/*
 * Describes a page of collected items by binding DataResponse.ResultSet to the nested
 * ResultSetBean, which pairs a relation id with the program it points to.
 */
package com.rentarix.appstore.domain;

import com.rentarix.appstore.response.DataResponse;

public class CollectionBean extends DataResponse.ResultSet<CollectionBean.ResultSetBean> {
    public static class ResultSetBean {
        private int rel_id;
        /**
         * This is the package-level ProgramBean.
         */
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
