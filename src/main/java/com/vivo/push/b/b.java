package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public final class b extends c {
    private String a;
    private String d;
    private String c;
    private boolean e = false;
    private String b;

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.a(XorStringDecoder._se_v1("").intern(), 323L);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.c);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.d);
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
        this.a = bundle.a(XorStringDecoder._se_v1("").intern());
        this.c = bundle.a(XorStringDecoder._se_v1("").intern());
        this.b = bundle.a(XorStringDecoder._se_v1("").intern());
        this.d = bundle.a(XorStringDecoder._se_v1("").intern());
    }

    public final void e() {
        this.b = null;
    }

    public final void d() {
        this.c = null;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + b();
    }

    public b(boolean isFirst, String str) {
        super(isFirst ? 2006 : 2007, str);
    }
}
