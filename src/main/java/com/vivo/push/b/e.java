/*
 * Command with id 2001 that has no fields, so writing and reading leave the bundle untouched; only
 * the id and toString text set it apart.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class e extends com.vivo.push.BasePushCommand {
    public e() {
        super(2001);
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
