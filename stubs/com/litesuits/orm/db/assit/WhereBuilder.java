// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: objects kept in SQLite, one table a class.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    final Class<?> tableClass;
    final StringBuilder where = new StringBuilder();
    final List<String> args = new ArrayList<>();

    WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /** Adds "column = value", joined to what is there with AND. */
    public WhereBuilder equals(String column, Object value) {
        return where(column + "=?", new Object[]{value});
    }

    /** Adds a condition with ? placeholders, joined to what is there with AND. */
    public WhereBuilder where(String clause, Object[] values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (values != null) {
            for (Object v : values) {
                args.add(v == null ? null : String.valueOf(v));
            }
        }
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
