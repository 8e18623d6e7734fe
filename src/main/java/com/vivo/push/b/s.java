/*
 * Gives the labeled command a short subclass name; it only passes the command id up.
 */
package com.vivo.push.b;

import com.vivo.push.command.LabeledCommand;

/** The short name of {@link LabeledCommand}: a command with a label and a code. */
public abstract class s extends LabeledCommand {
    public s(int commandId) {
        super(commandId);
    }
}
