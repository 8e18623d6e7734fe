/*
 * Command with id 2016 that carries two ints on top of s. Both start at -1 in memory.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class l extends s {
    private int a = -1;
    private int b = -1;

    public l() {
        super(2016);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        // The fallback is 1, not the current -1, so a bundle with neither key gives d() = 1 and
        // e() = 1.
        this.a = bundle.getInt(XorStringDecoder._se_v1("").intern(), 1);
        this.b = bundle.getInt(XorStringDecoder._se_v1("").intern(), 1);
    }

    public final int d() {
        return this.a;
    }

    public final int e() {
        return this.b;
    }
}
