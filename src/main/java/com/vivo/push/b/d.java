/*
 * Command with id 0 that writes and reads nothing; d() reports a flag that starts false and has no
 * setter here.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class d extends com.vivo.push.BasePushCommand {
    private boolean a;

    /**
     * Protected on a final class, so only code in this package can create it.
     */
    protected d() {
        super(0);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
    }

    @Override
    public final void readFields(CommandBundle bundle) {
    }

    public final boolean d() {
        return this.a;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
