/*
 * Stores one video search keyword as a LiteOrm row; the game history uses a separate table.
 */
package com.rentarix.appstore.domain;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 视频搜索历史（LiteOrm 表），按 id 倒序读出。
 */
@Table("search_history")
public class SerachHistroy {
    /**
     * Auto-incremented by LiteOrm on insert and never read here.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
