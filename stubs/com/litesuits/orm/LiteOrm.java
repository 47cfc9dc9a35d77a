// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: objects kept in SQLite, one table a class
// (@Table name, else the class name), one column a field (superclass fields too; static and transient ones
// left out). Numbers and text are stored as they are; other values (lists, beans) as fastjson text.
// The @PrimaryKey field is the key: AUTO_INCREMENT keys are given by the database and written back into the
// object. Tables are made, and missing columns added, on first use.
package com.litesuits.orm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private final SQLiteDatabase db;
    private final Set<Class<?>> checkedTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Inserts the object, or replaces the row with the same key; returns the row id, -1 on failure. */
    public synchronized long save(Object entity) {
        Class<?> c = entity.getClass();
        ensureTable(c);
        Field key = primaryKey(c);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(c)) {
                Object v = f.get(entity);
                if (f.equals(key) && isAutoIncrement(f) && v instanceof Number && ((Number) v).longValue() == 0) {
                    continue;
                }
                put(values, f, v);
            }
            long id = db.insertWithOnConflict(tableName(c), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (id != -1 && key != null && isAutoIncrement(key)) {
                setNumber(key, entity, id);
            }
            log("save " + tableName(c) + " " + values);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized <T> ArrayList<T> query(Class<T> c) {
        return query(new QueryBuilder<>(c));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Class<T> c = qb.getQueryClass();
        ensureTable(c);
        WhereBuilder w = qb.getWhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(tableName(c), null, w.getWhere(), w.getWhereArgs(), null, null, qb.getOrderBy())) {
            while (cursor.moveToNext()) {
                list.add(read(c, cursor));
            }
        }
        log("query " + tableName(c) + " " + w.getWhere() + ": " + list.size());
        return list;
    }

    public synchronized <T> T queryById(String id, Class<T> c) {
        Field key = primaryKey(c);
        if (key == null) {
            return null;
        }
        ArrayList<T> list = query(new QueryBuilder<>(c).whereEquals(key.getName(), id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the object's row (by its key). */
    public synchronized int delete(Object entity) {
        if (entity instanceof Class) {
            return deleteAll((Class<?>) entity);
        }
        if (entity instanceof WhereBuilder) {
            WhereBuilder w = (WhereBuilder) entity;
            ensureTable(w.getTableClass());
            return db.delete(tableName(w.getTableClass()), w.getWhere(), w.getWhereArgs());
        }
        Class<?> c = entity.getClass();
        Field key = primaryKey(c);
        if (key == null) {
            return 0;
        }
        ensureTable(c);
        try {
            Object id = key.get(entity);
            return db.delete(tableName(c), key.getName() + "=?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int delete(Class<?> c) {
        return deleteAll(c);
    }

    public synchronized int delete(WhereBuilder where) {
        return delete((Object) where);
    }

    public synchronized int deleteAll(Class<?> c) {
        ensureTable(c);
        return db.delete(tableName(c), null, null);
    }

    private void log(String msg) {
        if (debugged) {
            Log.d(TAG, msg);
        }
    }

    static String tableName(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null ? t.value() : c.getName().replace('.', '_').replace('$', '_');
    }

    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        return null;
    }

    private static boolean isAutoIncrement(Field f) {
        PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
        return pk != null && pk.value() == AssignType.AUTO_INCREMENT;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private void ensureTable(Class<?> c) {
        if (checkedTables.contains(c)) {
            return;
        }
        String table = tableName(c);
        List<Field> fields = fields(c);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Field f : fields) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
            if (f.getAnnotation(PrimaryKey.class) != null) {
                sql.append(isAutoIncrement(f) && sqlType(f.getType()).equals("INTEGER")
                        ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        if (fields.isEmpty()) {
            sql.append("_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        checkedTables.add(c);
    }

    private static void put(ContentValues values, Field f, Object v) {
        String name = f.getName();
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, (Boolean) v ? 1 : 0);
        } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            values.put(name, ((Number) v).intValue());
        } else if (v instanceof Long) {
            values.put(name, (Long) v);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof String) {
            values.put(name, (String) v);
        } else {
            values.put(name, JSON.toJSONString(v));
        }
    }

    private static void setNumber(Field f, Object entity, long n) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(entity, (int) n);
        } else if (t == long.class || t == Long.class) {
            f.set(entity, n);
        } else if (t == String.class) {
            f.set(entity, String.valueOf(n));
        }
    }

    private static <T> T read(Class<T> c, Cursor cursor) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Field f : fields(c)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) {
                    f.set(obj, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(obj, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(obj, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(obj, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(obj, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(obj, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(obj, cursor.getDouble(i));
                } else if (t == String.class) {
                    f.set(obj, cursor.getString(i));
                } else {
                    f.set(obj, JSON.parseObject(cursor.getString(i), f.getGenericType()));
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + c.getName(), e);
        }
    }
}
