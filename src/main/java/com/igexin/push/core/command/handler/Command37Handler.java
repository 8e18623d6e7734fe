/*
 * Deletes every record in the task store whose id matches the acknowledged id, then reports the
 * packet as handled; any other packet type returns false.
 */
package com.igexin.push.core.command.handler;

import com.igexin.push.core.action.TaskRecord;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.core.storage.TaskStore;
import com.igexin.push.protocol.packet.AckPacket;

/**
 * The server's acknowledgement (type 37) of an upload: the stored record it was sent from (its sequence id is
 * the record's id, cut to an int) is not sent again.
 */
public final class Command37Handler extends CommandBase {
    @Override
    public boolean handle(Object task) {
        if (!(task instanceof AckPacket)) {
            return false;
        }
        long id = ((AckPacket) task).id;
        TaskStore store = TaskStore.getInstance();
        for (TaskRecord record : store.tasks) {
            // Both ids are cut to int before comparing, so records that differ only above the low
            // 32 bits all match. For example, ids 5 and 4294967301 both match an ack of 5, and
            // every match is deleted.
            if ((int) record.id == (int) id) {
                store.deleteTask(record.id, false);
            }
        }
        return true;
    }
}
