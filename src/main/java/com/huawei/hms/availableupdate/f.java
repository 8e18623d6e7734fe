/*
 * Both operations return nothing, so a caller learns no result from the call itself.
 */
package com.huawei.hms.availableupdate;

// Downloader under its short name: a() cancels, a(g, h) downloads.
public interface f {
    void a();

    void a(g listener, h params);
}
