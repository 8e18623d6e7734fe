package com.vivo.push.b;

import com.vivo.push.command.BaseCommand2;

/** The short name of {@link BaseCommand2}: a command with a label and a code. */
public abstract class s extends BaseCommand2 {
    public s(int commandId) {
        super(commandId);
    }
}
