/*
 * Command built on c that adds four string fields, with id 2006 or 2007 chosen by the constructor
 * flag. writeFields puts the c fields first, then its own strings and a fixed long. readFields
 * reads the four strings back but not the long. e and d null two of the strings, so a later write
 * sends null for them.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class b extends c {
    private String a;
    private String d;
    private String c;
    private boolean e = false;
    private String b;

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.a);
        // The value is the constant 323 rather than a field, so every write sends the same number
        // whatever was read in.
        bundle.putLong(XorStringDecoder._se_v1("").intern(), 323L);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.c);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.d);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        this.a = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.c = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.b = bundle.getString(XorStringDecoder._se_v1("").intern());
        this.d = bundle.getString(XorStringDecoder._se_v1("").intern());
    }

    public final void e() {
        this.b = null;
    }

    public final void d() {
        this.c = null;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + getCommandId();
    }

    public b(boolean isFirst, String str) {
        super(isFirst ? 2006 : 2007, str);
    }
}
