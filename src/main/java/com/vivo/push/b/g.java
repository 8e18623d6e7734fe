package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class g extends com.vivo.push.o {
    public g() {
        super(101);
    }

    @Override
    public final void c(a_2 bundle) {
    }

    @Override
    public final void d(a_2 bundle) {
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
