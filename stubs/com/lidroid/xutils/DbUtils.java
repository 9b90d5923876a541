// Stand-in for xUtils 2 DbUtils: a small ORM over android.database.sqlite, a table per entity class with an "id" key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final DaoConfig config;
    private SQLiteDatabase database;
    private boolean allowTransaction;

    private DbUtils(DaoConfig config) {
        this.config = config;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(new DaoConfig(context));
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType))
                .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(entityType)) {
            sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType(field.getType()));
        }
        try {
            db().execSQL(sql.append(")").toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * This save writes the new row ID back into the entity's id field; in xUtils, plain save
     * leaves the id alone and only saveBindingId sets it.
     */
    public void save(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        SQLiteDatabase db = db();
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(entityType)) {
                putValue(values, columnName(field), field.get(entity));
            }
            long rowId = db.insertOrThrow("\"" + tableName(entityType) + "\"", null, values);
            Field id = idField(entityType);
            if (id.getType() == long.class || id.getType() == Long.class) {
                id.set(entity, rowId);
            } else {
                id.set(entity, (int) rowId);
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        if (!tableExists(entityType)) {
            return;
        }
        try {
            db().delete("\"" + tableName(entityType) + "\"", "\"id\" = ?",
                    new String[]{String.valueOf(idField(entityType).get(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query((Class<Object>) selector.getEntityType(), selector.getWhere(), selector.getArgs(), " LIMIT 1");
        return rows == null || rows.isEmpty() ? null : (T) rows.get(0);
    }

    // null when nothing was ever stored for the class (no table yet)
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, "");
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args, String limit) throws DbException {
        if (!tableExists(entityType)) {
            return null;
        }
        String sql = "SELECT * FROM \"" + tableName(entityType) + "\"" + (where == null ? "" : " WHERE " + where) + limit;
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                setValue(idField(entityType), entity, cursor, cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    setValue(field, entity, cursor, cursor.getColumnIndex(columnName(field)));
                }
                result.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean tableExists(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)});
            return cursor.moveToFirst();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            // Only the new version number is stored here. xUtils, on a version change, first calls
            // the configured upgrade listener or else drops all tables.
            if (database.getVersion() != config.dbVersion) {
                database.setVersion(config.dbVersion);
            }
        }
        return database;
    }

    private static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getSimpleName();
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    // The fields of simple types in the class and its superclasses, except the "id" key.
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().equals("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) throws DbException {
        for (Class<?> c = entityType; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DbException("no id field in " + entityType.getName());
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void setValue(Field field, Object entity, Cursor cursor, int index) throws IllegalAccessException {
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        }
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
