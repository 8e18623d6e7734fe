/*
 * Defines command 2001 with no fields of its own, so only its id goes into the command.
 */
package com.vivo.push.command;

import com.vivo.push.PushCommand;

/** The empty command 2001 (as {@code b.e}): sent to the push service in place of a disabled client's command. */
public final class HeartbeatCommand extends PushCommand {
    public HeartbeatCommand() {
        super(2001);
    }
}
