// xUtils 3 stand-in (org.xutils is not served): x.getDb opens a DbManager on Android's own SQLite.
package org.xutils;

import org.xutils.ex.DbException;

public final class x {
    private x() {
    }

    /**
     * A new manager is made on every call, whereas xUtils reuses one manager per DaoConfig.
     */
    public static DbManager getDb(DbManager.DaoConfig config) throws DbException {
        DbManager db = new DbManager(config);
        try {
            db.getDatabase();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return db;
    }
}
