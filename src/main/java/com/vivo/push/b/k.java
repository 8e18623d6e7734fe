/*
 * Command with id 9 that adds nothing of its own; writeFields and readFields only pass the bundle
 * on to s, and toString supplies its own text.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class k extends s {
    public k() {
        super(9);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
