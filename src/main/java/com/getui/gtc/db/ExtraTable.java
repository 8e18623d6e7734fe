/*
 * Declares one more table on the shared base class, supplying only its decoded name and creation
 * SQL.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.db.AbstractTable;

public class ExtraTable extends AbstractTable {
    @Override
    public String getTableName() {
        return XorStringDecoder.decodeString("").intern();
    }

    @Override
    public String createSql() {
        return XorStringDecoder.decodeString("").intern();
    }

}
