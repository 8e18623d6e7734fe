package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

import java.util.ArrayList;

public final class m extends s {
    private ArrayList<String> a;

    public m() {
        super(8);
    }

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
    }

    public final ArrayList<String> d() {
        return this.a;
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
        this.a = bundle.c(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
