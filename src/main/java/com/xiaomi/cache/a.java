package com.xiaomi.cache;

/** The upload cache under its short name. */
public interface a extends UploadCache {
}
