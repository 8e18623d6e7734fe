package com.igexin.push.core.command.message;

import com.igexin.push.core.command.CommandBase;

/** The handler of the server's packets of type 26. */
public final class Command26Handler extends CommandBase {
}
