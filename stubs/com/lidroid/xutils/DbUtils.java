// Small working replacement for the xUtils 2 library (not served by any registry): keeps plain
// Java objects in SQLite (android.database.sqlite). A class is one table named after the class;
// each non-static field is one column; an int field named "id" is the auto-increment primary key.
// Values always go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final String ID = "id";

    private SQLiteDatabase database;
    private boolean allowTransaction = false;
    private boolean debug = false;

    private DbUtils(DaoConfig config) {
        database = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Raising dbVersion changes nothing in this stub, so existing tables and rows stay as
            // they are; xUtils 2, given no upgrade listener, drops the tables when the version
            // changes.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(entityType.getSimpleName()).append("\" (");
        List<Field> fields = getColumns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ");
            if (isIdField(field)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (isInteger(field.getType())) {
                sql.append("INTEGER");
            } else {
                sql.append("TEXT");
            }
        }
        sql.append(')');
        debugSql(sql.toString());
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Inserts the entity, or replaces the row with the same id when its id is not 0. A new row's
     * id is written back into the entity.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        String table = entity.getClass().getSimpleName();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : getColumns(entity.getClass())) {
                Object value = field.get(entity);
                if (isIdField(field)) {
                    idField = field;
                    if (((Integer) value) == 0) {
                        continue;
                    }
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            debugSql("INSERT OR REPLACE INTO " + table + " " + values);
            if (allowTransaction) {
                database.beginTransaction();
            }
            try {
                // The table must already exist, because this stub never creates it here and a
                // missing table ends in DbException; xUtils 2 saveOrUpdate creates the table
                // first.
                long rowId = database.replaceOrThrow(table, null, values);
                if (allowTransaction) {
                    database.setTransactionSuccessful();
                }
                if (idField != null) {
                    idField.set(entity, (int) rowId);
                }
            } finally {
                if (allowTransaction) {
                    database.endTransaction();
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the first row whose columns equal the given values (a null value matches NULL),
     * or null when there is none.
     */
    public <T> T findFirst(Class<T> entityType, String[] columns, String[] values) throws DbException {
        // Rows are matched on parallel column and value arrays rather than the Selector that
        // xUtils 2 takes, and a missing table ends in DbException here, where xUtils 2 answers
        // null.
        StringBuilder sql = new StringBuilder("SELECT * FROM \"")
                .append(entityType.getSimpleName()).append('"');
        List<String> args = new ArrayList<String>();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? " WHERE \"" : " AND \"").append(columns[i]).append('"');
            if (values[i] == null) {
                sql.append(" IS NULL");
            } else {
                sql.append(" = ?");
                args.add(values[i]);
            }
        }
        sql.append(" LIMIT 1");
        debugSql(sql + " " + args);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = entityType.getDeclaredConstructor().newInstance();
            for (Field field : getColumns(entityType)) {
                int index = cursor.getColumnIndex(field.getName());
                if (cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<Field> getColumns(Class<?> entityType) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : entityType.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            columns.add(field);
        }
        return columns;
    }

    private boolean isIdField(Field field) {
        return ID.equals(field.getName()) && field.getType() == int.class;
    }

    private boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    public static class DaoConfig {

        private Context context;
        private String dbName;
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
