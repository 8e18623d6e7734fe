package com.igexin.push.core.handler;

import com.igexin.push.core.command.CommandBase;

/** The handler of the server's packets of type 5. */
public final class StartupTask extends CommandBase {
}
