package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * A push command: its id and the package it comes from, written to a bundle or an intent through the
 * {@link #c(a_2)} and {@link #d(a_2)} hooks. {@link PushCommand} is the same class under its readable name.
 */
public abstract class o {
    private final int a;
    private String b;

    public o(int commandId) {
        this.a = commandId;
    }

    public final String a() {
        return this.b;
    }

    public final void a(String packageName) {
        this.b = packageName;
    }

    public final int b() {
        return this.a;
    }

    // Commands that go to the push service's second target.
    public boolean c() {
        return false;
    }

    public final void a(a_2 bundle) {
        bundle.a(XorStringDecoder._se_v1("").intern(), this.a);
        bundle.a(XorStringDecoder._se_v1("").intern(), this.b);
        c(bundle);
    }

    public final void a(Intent intent) {
        a_2 bundle = new a_2(this.b, intent.getPackage(), new Bundle());
        a(bundle);
        intent.putExtras(bundle.b());
    }

    public final void b(Intent intent) {
        a(intent);
    }

    public void c(a_2 bundle) {
    }

    public void d(a_2 bundle) {
    }
}
