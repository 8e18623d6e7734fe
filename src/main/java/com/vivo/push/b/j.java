/*
 * Command with id 12 that adds two ints to what s handles. Both start at -1, and readFields falls
 * back to the current values. For example, reading a bundle that has only the first key gives d()
 * that value and leaves e() at -1, or at whatever an earlier read set.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class j extends s {
    private int a = -1;
    private int b = -1;

    public j() {
        super(12);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.putInt(XorStringDecoder._se_v1("").intern(), this.b);
    }

    // Missing entries keep the current values.
    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        int current = this.a;
        this.a = bundle.getInt(XorStringDecoder._se_v1("").intern(), current);
        int currentB = this.b;
        this.b = bundle.getInt(XorStringDecoder._se_v1("").intern(), currentB);
    }

    public final int d() {
        return this.a;
    }

    public final int e() {
        return this.b;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
