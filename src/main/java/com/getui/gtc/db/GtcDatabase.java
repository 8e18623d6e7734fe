/*
 * Supplies the decoded database name and schema version 1 to the base database class.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractDb;

public class GtcDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
