/*
 * Command with id 8 that carries one string list on top of s. readFields replaces the list with
 * the bundle's one, and d() returns that same list object, so a caller's changes to it alter what
 * a later writeFields sends.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class m extends s {
    private ArrayList<String> a;

    public m() {
        super(8);
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        super.writeFields(bundle);
        bundle.putStringArrayList(XorStringDecoder._se_v1("").intern(), this.a);
    }

    public final ArrayList<String> d() {
        return this.a;
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        super.readFields(bundle);
        this.a = bundle.getStringArrayList(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
