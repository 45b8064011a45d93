// xUtils 3 stand-in (org.xutils is not served): WhereBuilder, a WHERE clause whose values are parameters.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public final class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** op is an SQL operator ("=", "<", "like" ...); "in" takes an array of values. */
    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    /** The clause, with a ? for each value of args(). */
    public String build() {
        return sql.toString();
    }

    public String[] args() {
        return args.toArray(new String[0]);
    }

    /**
     * Values become ? parameters here, read back through args(). xUtils' WhereBuilder instead
     * writes them into its SQL text, and its "in" also accepts a collection.
     */
    private WhereBuilder append(String joint, String column, String op, Object value) {
        if (joint != null) {
            sql.append(' ').append(joint).append(' ');
        }
        sql.append('"').append(column).append('"');
        if (value == null) {
            sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else if ("in".equalsIgnoreCase(op)) {
            Object[] values = (Object[]) value;
            sql.append(" IN (");
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(text(values[i]));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(text(value));
        }
        return this;
    }

    private static String text(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
