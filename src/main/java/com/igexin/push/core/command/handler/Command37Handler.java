package com.igexin.push.core.command.handler;

import com.igexin.push.core.command.CommandBase;

/** The handler of the server's packets of type 37. */
public final class Command37Handler extends CommandBase {
}
