// Stand-in for LiteOrm (com.litesuits.orm), which no registry here serves: a small ORM over
// android.database.sqlite. A class's table (@Table name, else the class name) holds one column per
// instance field (static and transient fields are left out); the @PrimaryKey field is the key. The
// table is created on first use, and columns that a later version of the class adds are added to it.
// Values always travel as SQL parameters. Only the members the app calls.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final SQLiteHelper helper;
    private final Map<Class<?>, Entity> entities = new HashMap<>();
    private final Set<String> readyTables = new HashSet<>();

    protected LiteOrm(DataBaseConfig config) {
        this.config = config;
        this.helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
        // Like LiteOrm, the database file is opened (and made) when the instance is built.
        helper.getWritableDatabase();
    }

    /** The app's entities have no relations, so the cascade instance maps single tables. */
    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /**
     * Inserts the object, or replaces the row with the same key. An AUTO_INCREMENT key that is
     * unset (null or <= 0) is left to SQLite and the new id is written back into the object.
     * Returns the row id.
     */
    public long save(Object entity) {
        Entity e = entity(entity.getClass());
        SQLiteDatabase db = ready(e);
        Object key = get(e.key, entity);
        boolean generate = e.assign == AssignType.AUTO_INCREMENT && unset(key);
        ContentValues values = new ContentValues();
        for (Field f : e.columns) {
            if (f == e.key && generate) continue;
            put(values, f.getName(), get(f, entity));
        }
        log("REPLACE INTO " + e.table + " " + values);
        long rowId = db.replaceOrThrow(quote(e.table), null, values);
        if (generate && rowId != -1) {
            set(e.key, entity, rowId);
        }
        return rowId;
    }

    /** Deletes the row with the object's key; returns the number of rows deleted. */
    public int delete(Object entity) {
        Entity e = entity(entity.getClass());
        SQLiteDatabase db = ready(e);
        String sql = "DELETE FROM " + quote(e.table) + " WHERE " + quote(e.key.getName()) + " = ?";
        log(sql);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, 1, get(e.key, entity));
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** The object whose key equals id, or null. */
    public <T> T queryById(long id, Class<T> type) {
        Entity e = entity(type);
        List<T> list = select(e, type, quote(e.key.getName()) + " = ?", new Object[]{id}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        return select(entity(type), type, builder.getWhere(), builder.getWhereArgs(), builder.getOrderBy());
    }

    private <T> ArrayList<T> select(Entity e, Class<T> type, String where, final Object[] args, String orderBy) {
        SQLiteDatabase db = ready(e);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(e.table));
        if (where != null && !where.isEmpty()) sql.append(" WHERE ").append(where);
        if (orderBy != null && !orderBy.isEmpty()) sql.append(" ORDER BY ").append(orderBy);
        log(sql + " " + Arrays.toString(args));
        // The factory binds each value with its own type before the query runs.
        SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) bind(query, i + 1, args[i]);
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db.rawQueryWithFactory(factory, sql.toString(), null, null);
        try {
            while (cursor.moveToNext()) {
                T item = type.cast(e.newInstance());
                for (Field f : e.columns) {
                    int index = cursor.getColumnIndex(f.getName());
                    if (index >= 0) read(cursor, index, f, item);
                }
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ----- mapping -----

    private static final class Entity {
        final Class<?> type;
        final String table;
        final List<Field> columns = new ArrayList<>();
        Field key;
        AssignType assign;
        Constructor<?> constructor;

        Entity(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            this.table = t != null ? t.value() : type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    // A field of any other type makes mapping fail with an exception in this stub,
                    // whereas LiteOrm stores a Serializable field's object as a blob.
                    if (sqlType(f.getType()) == null) {
                        throw new IllegalArgumentException("LiteOrm: field " + f + " has a type that is not stored");
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && key == null) {
                        key = f;
                        assign = pk.value();
                    }
                }
            }
            if (key == null) {
                throw new IllegalArgumentException("LiteOrm: " + type.getName() + " has no @PrimaryKey field");
            }
        }

        /** Uses the no-argument constructor, else the shortest one that accepts default values. */
        Object newInstance() {
            if (constructor != null) return create(constructor);
            Constructor<?>[] all = type.getDeclaredConstructors();
            Arrays.sort(all, new Comparator<Constructor<?>>() {
                @Override
                public int compare(Constructor<?> a, Constructor<?> b) {
                    return a.getParameterTypes().length - b.getParameterTypes().length;
                }
            });
            RuntimeException failure = null;
            for (Constructor<?> c : all) {
                try {
                    c.setAccessible(true);
                    Object o = create(c);
                    constructor = c;
                    return o;
                } catch (RuntimeException ex) {
                    failure = ex;
                }
            }
            throw new IllegalStateException("LiteOrm: cannot create " + type.getName(), failure);
        }

        private static Object create(Constructor<?> c) {
            Class<?>[] params = c.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) args[i] = defaultValue(params[i]);
            try {
                return c.newInstance(args);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private synchronized Entity entity(Class<?> type) {
        Entity e = entities.get(type);
        if (e == null) {
            e = new Entity(type);
            entities.put(type, e);
        }
        return e;
    }

    /** Opens the database and makes sure the entity's table and columns exist. */
    private synchronized SQLiteDatabase ready(Entity e) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (readyTables.contains(e.table)) return db;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(e.table)).append(" (");
        for (int i = 0; i < e.columns.size(); i++) {
            Field f = e.columns.get(i);
            if (i > 0) sql.append(", ");
            sql.append(columnDefinition(e, f));
        }
        sql.append(")");
        log(sql.toString());
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(e.table) + ")", null);
        try {
            int name = info.getColumnIndex("name");
            while (info.moveToNext()) existing.add(info.getString(name).toLowerCase());
        } finally {
            info.close();
        }
        for (Field f : e.columns) {
            if (!existing.contains(f.getName().toLowerCase())) {
                String alter = "ALTER TABLE " + quote(e.table) + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType());
                log(alter);
                db.execSQL(alter);
            }
        }
        readyTables.add(e.table);
        return db;
    }

    private static String columnDefinition(Entity e, Field f) {
        String def = quote(f.getName()) + " " + sqlType(f.getType());
        if (f != e.key) return def;
        return e.assign == AssignType.AUTO_INCREMENT ? def + " PRIMARY KEY AUTOINCREMENT" : def + " PRIMARY KEY";
    }

    private static String sqlType(Class<?> t) {
        if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == byte[].class) return "BLOB";
        return null;
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }

    private static boolean unset(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() <= 0);
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) values.putNull(column);
        else if (v instanceof Long) values.put(column, (Long) v);
        else if (v instanceof Integer) values.put(column, (Integer) v);
        else if (v instanceof Short) values.put(column, (Short) v);
        else if (v instanceof Byte) values.put(column, (Byte) v);
        else if (v instanceof Boolean) values.put(column, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Float) values.put(column, (Float) v);
        else if (v instanceof Double) values.put(column, (Double) v);
        else if (v instanceof byte[]) values.put(column, (byte[]) v);
        else values.put(column, v.toString());
    }

    private static void bind(SQLiteProgram program, int index, Object v) {
        if (v == null) program.bindNull(index);
        else if (v instanceof Boolean) program.bindLong(index, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) program.bindDouble(index, ((Number) v).doubleValue());
        else if (v instanceof Number) program.bindLong(index, ((Number) v).longValue());
        else if (v instanceof byte[]) program.bindBlob(index, (byte[]) v);
        else program.bindString(index, v.toString());
    }

    private static void read(Cursor c, int index, Field f, Object target) {
        Class<?> t = f.getType();
        if (c.isNull(index)) {
            if (!t.isPrimitive()) set(f, target, null);
            return;
        }
        Object v;
        if (t == long.class || t == Long.class) v = c.getLong(index);
        else if (t == int.class || t == Integer.class) v = c.getInt(index);
        else if (t == short.class || t == Short.class) v = c.getShort(index);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(index);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(index) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(index);
        else if (t == double.class || t == Double.class) v = c.getDouble(index);
        else if (t == byte[].class) v = c.getBlob(index);
        else if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            v = s.isEmpty() ? '\0' : s.charAt(0);
        } else v = c.getString(index);
        set(f, target, v);
    }

    private static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Also writes final fields (the app's entities keep their key in a final field). */
    private static void set(Field f, Object target, Object value) {
        try {
            Class<?> t = f.getType();
            if (value instanceof Number && (t == long.class || t == Long.class)) value = ((Number) value).longValue();
            else if (value instanceof Number && (t == int.class || t == Integer.class)) value = ((Number) value).intValue();
            f.set(target, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private void log(String message) {
        if (config.debugged) Log.d(TAG, message);
    }
}
