package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class i extends s {
    private String a;
    private String b;
    private String c;

    public i(int commandId) {
        super(commandId);
    }

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.c);
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
        this.a = bundle.a(XorStringDecoder._se_v1("").intern());
        this.b = bundle.a(XorStringDecoder._se_v1("").intern());
        this.c = bundle.a(XorStringDecoder._se_v1("").intern());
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
