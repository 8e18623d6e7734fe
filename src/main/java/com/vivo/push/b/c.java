package com.vivo.push.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.a_2;

public class c extends com.vivo.push.o {
    private int d = -1;
    private String b;
    private String f;
    private String a = null;
    private long c = -1;
    private int e;

    public c(int commandId, String str) {
        super(commandId);
        this.b = str;
    }

    // Computed once and cached; falls back to a() when b is empty, and a non-empty f forces 2.
    public final int a(Context context) {
        if (this.d == -1) {
            String str = this.b;
            if (TextUtils.isEmpty(str)) {
                String tag = XorStringDecoder._se_v1("").intern();
                com.vivo.push.util.p.a(tag, XorStringDecoder._se_v1("").intern());
                str = a();
                if (TextUtils.isEmpty(str)) {
                    com.vivo.push.util.p.a(tag, XorStringDecoder._se_v1("").intern());
                    return -1;
                }
            }
            int resolved = com.vivo.push.util.t.b(context, str);
            this.d = resolved;
            if (!TextUtils.isEmpty(this.f)) {
                this.d = 2;
            }
        }
        return this.d;
    }

    @Override
    public void c(a_2 bundle) {
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.b);
        bundle.a(XorStringDecoder._se_v1("").intern(), 323L);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.d);
        if (!TextUtils.isEmpty(this.f)) {
            bundle.a(XorStringDecoder._se_v1("").intern(), this.f);
        }
    }

    @Override
    public void d(a_2 bundle) {
        this.a = bundle.a(XorStringDecoder._se_v1("").intern());
        this.b = bundle.a(XorStringDecoder._se_v1("").intern());
        this.c = bundle.b(XorStringDecoder._se_v1("").intern(), 0L);
        this.d = bundle.b(XorStringDecoder._se_v1("").intern(), 0);
        this.f = bundle.a(XorStringDecoder._se_v1("").intern());
    }

    public final void b(String str) {
        this.a = str;
    }

    public final String h() {
        return this.a;
    }

    public final void g() {
        this.f = null;
    }

    @Override
    public String toString() {
        return XorStringDecoder._se_v1("").intern();
    }

    public final int f() {
        return this.e;
    }

    public final void a(int value) {
        this.e = value;
    }
}
