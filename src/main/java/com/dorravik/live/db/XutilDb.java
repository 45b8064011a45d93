/*
 * Builds xUtils database managers whose files live in a CacheFile directory under the app's files
 * directory, and runs a recursive chmod on a path. getCachePath calls
 * StartApplication.getInstance(), so database setup needs that instance to be available.
 */
package com.dorravik.live.db;

import android.support.design.widget.LogUtils;

import com.dorravik.live.app.StartApplication;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class XutilDb {
	public static final String TAG = "XutilDb";
	public static final String DB_NAME_USER_VOD = "user_live.db";
	public static final String DB_FAV = "fav1.db";
	public static String CACHE_DIRECTORY = "CacheFile";

	/**
	 * Turns on write-ahead logging each time the database opens and sets the schema version to 1.
	 * A failure while configuring or opening is printed and yields null.
	 */
	public static DbManager getDbManager(final String dbName) {
		DbManager.DaoConfig daoConfig = null;
		try {
			daoConfig = new DbManager.DaoConfig()

			.setDbName(dbName)
			.setDbDir(new File(getCachePath()))
			// 设置数据库路径，默认存储在app的私有目录
			.setDbOpenListener(new DbManager.DbOpenListener() {

						@Override
						public void onDbOpened(DbManager db) {
							db.getDatabase().enableWriteAheadLogging();
						}
					});
			daoConfig.setDbVersion(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		DbManager dbManager = null;
		try {
			dbManager = x.getDb(daoConfig);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbManager;
	}

	public static String getCachePath() {
		File file = new File(StartApplication.getInstance().getFilesDir()
				+ "/CacheFile");
		// Creates the directory when it is absent or when the path is a plain file.
		if (!file.exists() || file.isFile()) {
			file.mkdirs();
		}
		LogUtils.i("aaaa", "file.getAbsolutePath()=" + file.getAbsolutePath());
		return file.getAbsolutePath();
	}

	/**
	 * 修改路径的权限
	 * 
	 * @param path
	 */
	public static boolean chmodPath(String path) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("chmod -R 777 " + path);
			// Waits for the chmod process to finish. Exit status 0 gives true; any other status or
			// an exception gives false.
			int status = process.waitFor();
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the child's pipes.
			if (process != null) process.destroy();
		}
		return false;
	}

}
