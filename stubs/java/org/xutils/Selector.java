// xUtils 3 stand-in (org.xutils is not served): Selector, a query on one entity's table.
package org.xutils;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * There is no descending orderBy, limit or offset here, unlike xUtils' Selector. findFirst still
 * asks the query for one row.
 */
public final class Selector<T> {
    private final DbManager db;
    private final Class<T> entityType;
    private WhereBuilder where;
    private String orderBy;

    Selector(DbManager db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector<T> where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector<T> and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector<T> or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    /** Ascending; each call adds a further key. */
    public Selector<T> orderBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ",") + '"' + column + '"';
        return this;
    }

    /** All matching rows; null when nothing was ever stored in the table. */
    public List<T> findAll() throws DbException {
        return db.query(entityType, where, orderBy, null);
    }

    public T findFirst() throws DbException {
        List<T> rows = db.query(entityType, where, orderBy, "1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public long count() throws DbException {
        return db.count(entityType, where);
    }
}
