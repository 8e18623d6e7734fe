/*
 * Command on top of s that carries three strings, with the id given by the caller. writeFields and
 * readFields call super first and then handle the strings in matching order. d() and e() expose
 * the first and third strings, while the middle one is only written and read.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class i extends s {
    private String a;
    private String b;
    private String c;

    public i(int commandId) {
        super(commandId);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.c);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        this.a = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.b = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.c = bundle.getString(XorStringDecoder._se_v1("").intern());
    }

    public final String d() {
        return this.a;
    }

    public final String e() {
        return this.c;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
