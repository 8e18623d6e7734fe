/*
 * Command with id 0 and no fields; writeFields and readFields do nothing, so only the id and
 * toString text identify it.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class f extends com.vivo.push.BasePushCommand {
    public f() {
        super(0);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
    }

    @Override
    public final void readFields(CommandBundle bundle) {
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
