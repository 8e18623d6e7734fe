/*
 * Push command that carries a list of strings on top of the fields c handles. The constructor flag
 * picks id 2002 or 2003, and the list goes into the bundle and comes back out of it under one key.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class a extends c {
    private ArrayList<String> a;

    public a(boolean isFirst, String str, ArrayList<String> list) {
        super(isFirst ? 2002 : 2003, str);
        // The caller's list is kept by reference, so changes made to it later show up in the next
        // writeFields.
        this.a = list;
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putStringArrayList(XorStringDecoder._se_v1("").intern(), this.a);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        this.a = bundle.getStringArrayList(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + getCommandId();
    }
}
