/*
 * Names the SQLite database and reports schema version 1 to the shared database base class.
 */
package com.getui.gtc.dim.store;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.base.db.AbstractDb;

public class StoreDatabase extends AbstractDb {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDbName() {
        return H0340455e._se_v1("").intern();
    }
}
