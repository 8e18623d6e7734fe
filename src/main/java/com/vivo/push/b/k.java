package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class k extends s {
    public k() {
        super(9);
    }

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
