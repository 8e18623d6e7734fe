package com.tencent.bugly.proguard;

/** The JCE codec a packet keeps beside its output stream. */
public class k {
}
