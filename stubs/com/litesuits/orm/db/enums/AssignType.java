// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: objects kept in SQLite, one table a class.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The database numbers new rows; the number is written back into the object. */
    AUTO_INCREMENT,
    /** The object brings its own key. */
    BY_MYSELF
}
