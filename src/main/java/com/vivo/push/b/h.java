/*
 * Command with id 2013 that carries one string under a single bundle key.
 */
package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.CommandBundle;

public final class h extends com.vivo.push.BasePushCommand {
    private String a;

    public h() {
        super(2013);
    }

    public h(String str) {
        // Chains to the no-argument constructor first so the id is set before the string is
        // stored; that constructor alone leaves it null.
        this();
        this.a = str;
    }

    @Override
    public final void writeFields(CommandBundle bundle) {
        bundle.putString(XorStringDecoder._se_v1("").intern(), this.a);
    }

    @Override
    public final void readFields(CommandBundle bundle) {
        this.a = bundle.getString(XorStringDecoder._se_v1("").intern());
    }
}
