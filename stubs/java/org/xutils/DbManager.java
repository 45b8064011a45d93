// xUtils 3 stand-in (org.xutils is not served): DbManager, entities annotated @Table/@Column kept in Android's own SQLite.
package org.xutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * A final class with only save, saveOrUpdate, delete and selector. In xUtils, DbManager is an
 * interface that also has findById, update, dropTable and close, and its DaoConfig also takes an
 * upgrade listener.
 */
public final class DbManager {

    public interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    public static final class DaoConfig {
        private String dbName;
        private File dbDir;
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }
    }

    private final DaoConfig config;
    private SQLiteDatabase database;

    DbManager(DaoConfig config) {
        this.config = config;
    }

    /** Opens the database file (again, if it was closed). */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            config.dbDir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(config.dbDir, config.dbName), null);
            // Here a changed version is only recorded. xUtils first calls the upgrade listener,
            // or, when none is set, drops the existing tables before storing the new version.
            if (database.getVersion() != config.dbVersion) {
                database.setVersion(config.dbVersion);
            }
            // Here the open listener runs again each time a closed database is reopened, whereas
            // xUtils calls it once, when the manager is made.
            if (config.dbOpenListener != null) {
                config.dbOpenListener.onDbOpened(this);
            }
        }
        return database;
    }

    /** Inserts the entity, or each entity of a List. */
    public void save(Object entity) throws DbException {
        write(entity, false);
    }

    /** Inserts the entity (or each of a List), replacing the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, true);
    }

    public int delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            TableInfo table = TableInfo.of(entityType);
            if (!tableExists(table)) {
                return 0;
            }
            return getDatabase().delete(quote(table.name), where == null ? null : where.build(),
                    where == null ? null : where.args());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object id) throws DbException {
        delete(entityType, WhereBuilder.b(TableInfo.of(entityType).idColumn, "=", id));
    }

    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<T>(this, entityType);
    }

    private void write(Object entity, boolean replace) throws DbException {
        List<?> entities = entity instanceof List ? (List<?>) entity : java.util.Collections.singletonList(entity);
        if (entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            TableInfo table = TableInfo.of(entities.get(0).getClass());
            createTable(table);
            Field id = table.columns.get(table.idColumn);
            for (Object item : entities) {
                boolean newRow = table.autoGen && ((Number) id.get(item)).longValue() == 0;
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    if (!(table.autoGen && column.getKey().equals(table.idColumn))) {
                        put(values, column.getKey(), column.getValue().get(item));
                    } else if (!newRow) {
                        put(values, column.getKey(), id.get(item));
                    }
                }
                long rowId = replace && !newRow
                        ? db.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE)
                        : db.insertOrThrow(quote(table.name), null, values);
                if (newRow) {
                    id.set(item, id.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
                }
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Rows of the entity's table, or null when the table does not exist yet. */
    <T> List<T> query(Class<T> entityType, WhereBuilder where, String orderBy, String limit) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        Cursor cursor = null;
        try {
            if (!tableExists(table)) {
                return null;
            }
            cursor = getDatabase().query(quote(table.name), null, where == null ? null : where.build(),
                    where == null ? null : where.args(), null, null, orderBy, limit);
            ArrayList<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T item = entityType.newInstance();
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0 && !cursor.isNull(index)) {
                        column.getValue().set(item, read(cursor, index, column.getValue().getType()));
                    }
                }
                result.add(item);
            }
            return result;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    long count(Class<?> entityType, WhereBuilder where) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        try {
            if (!tableExists(table)) {
                return 0;
            }
            Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM " + quote(table.name)
                    + (where == null ? "" : " WHERE " + where.build()), where == null ? null : where.args());
            try {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(TableInfo table) {
        Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTable(TableInfo table) {
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(quote(table.name)).append(" (");
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            Class<?> type = column.getValue().getType();
            sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append(quote(column.getKey()))
                    .append(type == String.class ? " TEXT" : type == double.class || type == float.class ? " REAL" : " INTEGER");
            if (column.getKey().equals(table.idColumn)) {
                sql.append(table.autoGen ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        getDatabase().execSQL(sql.append(')').toString());
        if (table.onCreated.length() > 0) {
            getDatabase().execSQL(table.onCreated);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            // Any other field type is stored as its toString() text, whereas xUtils converts types
            // such as Date, byte[] and short through its column converters.
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** The table and columns read from an entity class's annotations. */
    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> CACHE = new java.util.concurrent.ConcurrentHashMap<Class<?>, TableInfo>();

        final String name;
        final String onCreated;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
        String idColumn;
        boolean autoGen;

        private TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            name = table.name();
            onCreated = table.onCreated();
            // Only fields declared on the class itself become columns, whereas xUtils also maps
            // @Column fields of superclasses.
            for (Field field : type.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(column.name(), field);
                    if (column.isId()) {
                        idColumn = column.name();
                        autoGen = column.autoGen();
                    }
                }
            }
        }

        static TableInfo of(Class<?> type) {
            TableInfo table = CACHE.get(type);
            if (table == null) {
                table = new TableInfo(type);
                CACHE.put(type, table);
            }
            return table;
        }
    }
}
