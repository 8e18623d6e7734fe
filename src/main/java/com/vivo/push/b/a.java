package com.vivo.push.b;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

import java.util.ArrayList;

public final class a extends c {
    private ArrayList<String> a;

    public a(boolean isFirst, String str, ArrayList<String> list) {
        super(isFirst ? 2002 : 2003, str);
        this.a = list;
    }

    @Override
    public final void c(a_2 bundle) {
        super.c(bundle);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
    }

    @Override
    public final void d(a_2 bundle) {
        super.d(bundle);
        this.a = bundle.c(XorStringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern() + b();
    }
}
