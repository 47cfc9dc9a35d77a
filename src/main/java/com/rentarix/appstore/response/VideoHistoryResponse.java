/*
 * Nests the LiteOrm row class ResultSetBean inside DataBean, inside a response type that adds no
 * data field to code and msg. Both nested classes are static, so rows are built without any outer
 * instance. A row keeps program and episode ids as strings, a format string, icon, title and an
 * int play_time.
 */
package com.rentarix.appstore.response;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 观看历史；记录只存在本地（VideoHistoryDao）。
 */
public class VideoHistoryResponse extends BaseApiResponse {
    /**
     * Holds no fields of its own; it only scopes the row class.
     */
    public static class DataBean {
        /**
         * 一条观看记录（LiteOrm 表）：以节目 id（program_id）为主键，剧集另按 video_id 查；play_time 为秒。
         */
        @Table("video_history")
        public static class ResultSetBean {
            /**
             * BY_MYSELF means LiteOrm does not generate the key, so program_id must be set before
             * saving. As the only key, it allows one row per program id; a different episode id
             * cannot add a second row for the same program.
             */
            @PrimaryKey(AssignType.BY_MYSELF)
            private String program_id;
            private String video_id;
            private int type;
            private int program_type;
            /**
             * A String here, while VideoInfo keeps video_format as an int, so values are converted
             * when copied between them.
             */
            private String video_format;
            private String icon;
            private String title;
            /**
             * Stays 0 when never set.
             */
            private int play_time;

            public String getProgram_id() {
                return program_id;
            }

            public void setProgram_id(String program_id) {
                this.program_id = program_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setProgram_type(int program_type) {
                this.program_type = program_type;
            }

            public String getVideo_format() {
                return video_format;
            }

            public void setVideo_format(String video_format) {
                this.video_format = video_format;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPlay_time() {
                return play_time;
            }

            public void setPlay_time(int play_time) {
                this.play_time = play_time;
            }
        }
    }
}
