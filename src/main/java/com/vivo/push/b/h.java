package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class h extends com.vivo.push.o {
    private String a;

    public h() {
        super(2013);
    }

    public h(String str) {
        this();
        this.a = str;
    }

    @Override
    public final void c(a_2 bundle) {
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
    }

    @Override
    public final void d(a_2 bundle) {
        this.a = bundle.a(XorStringDecoder._se_v1("").intern());
    }
}
