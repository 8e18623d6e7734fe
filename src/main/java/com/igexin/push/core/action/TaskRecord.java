/*
 * Holds one stored record in memory. The constructor fills id, content, type and time, while count
 * starts at zero and is left for callers to raise.
 */
package com.igexin.push.core.action;

/** A stored upstream record: its content, type, time of its last send and count of sends. */
public final class TaskRecord {
    public long id;
    public String content;
    public byte type;
    public long time;
    public int count;

    public TaskRecord(long id, String content, byte type, long time) {
        this.id = id;
        this.content = content;
        this.type = type;
        this.time = time;
    }
}
