package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class l extends s {
    private int a = -1;
    private int b = -1;

    public l() {
        super(2016);
    }

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.b);
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
        this.a = bundle.b(XorStringDecoder._se_v1("").intern(), 1);
        this.b = bundle.b(XorStringDecoder._se_v1("").intern(), 1);
    }

    public final int d() {
        return this.a;
    }

    public final int e() {
        return this.b;
    }
}
