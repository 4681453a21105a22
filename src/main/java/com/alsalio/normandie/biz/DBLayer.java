/*
 * Process-wide holder of the DAO session for the current user's database. The constructor opens a
 * database named from a fixed prefix plus the userId stored in shared preferences, through
 * StabHelper, and builds a session on its writable database. resetDB recomputes that name and
 * reopens only when it changed.
 */
package com.alsalio.normandie.biz;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.dbupgrade.StabHelper;
import com.alsalio.normandie.database.DaoMaster;
import com.alsalio.normandie.database.DaoSession;

public class DBLayer {

	private static final DBLayer instance = new DBLayer();

	private DaoSession daoSession;

	private String dbName;

	private StabHelper helper;

	public static DBLayer getInstance() {
		return instance;
	}

	private DBLayer() {
		initDB();
	}

	private void initDB() {
		dbName = "alsalio-db" + SharedPreferenceUtil.getString("userId");
		// Closes the previous helper before reopening, so a user switch does not leave the old
		// database open.
		if (helper != null) {
			helper.close();
		}
		helper = new StabHelper(AbsApplication.app, dbName,
				null);
		DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
		daoSession = daoMaster.newSession();
	}

	public void resetDB() {
		String newDb = "alsalio-db" + SharedPreferenceUtil.getString("userId");
		if (!newDb.equals(dbName)) {
			initDB();
		}
	}

	public synchronized DaoSession getDaoSession() {
		return daoSession;
	}

	public void setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
	}
}
