/*
 * A two-field value that the entry store writes: the name as key and the end time as value.
 */
package com.igexin.push.storage.model;

/** A server-set expiry: the name it applies to and when it ends (ms). */
public class CacheEntry {
    public String key;
    public long expireTime;
}
