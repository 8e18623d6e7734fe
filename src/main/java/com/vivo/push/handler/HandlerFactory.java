/*
 * Works in two steps for the receiver: createCommand reads a command code from an intent's extras,
 * builds the matching empty command and fills its fields from those same extras; create then picks
 * a handler by the command's class and gives it the app's callback. Intents with no extras or an
 * unknown code give null, so the caller must check before calling create.
 */
package com.vivo.push.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.BaseCommandHandler;
import com.vivo.push.PushCommand;
import com.vivo.push.CommandBundle;
import com.vivo.push.command.LongIdCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.NotificationMessageCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.TransparentMessageCommand;
import com.vivo.push.command.VersionCommand;
import com.vivo.push.sdk.PushMessageCallback;

/** Turns a command intent into its command, and a command into the handler that runs it. */
public final class HandlerFactory {
    public static PushCommand createCommand(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        PushCommand command;
        // The code is read with -1 as fallback, so an intent without the code key falls to default
        // and yields null; for example code 12 builds a version command, while code 7 returns
        // null.
        switch (extras.getInt(XorStringDecoder.decodeString("").intern(), -1)) {
            case 3:
                command = new TransparentMessageCommand();
                break;
            case 4:
                command = new NotificationItemCommand();
                break;
            case 5:
                command = new NotificationMessageCommand();
                break;
            case 8:
                command = new StringListCommand(8);
                break;
            case 12:
                command = new VersionCommand();
                break;
            case 20:
                command = new LongIdCommand();
                break;
            default:
                return null;
        }
        // Each command fills itself from a bundle built on the same extras the code was read from.
        command.readFields(new CommandBundle(null, null, extras));
        return command;
    }

    // Commands from the push service go to their handlers; any other command is the app's, sent on to the service.
    public static BaseCommandHandler create(PushCommand command, PushMessageCallback callback) {
        BasePushTask task;
        if (command instanceof NotificationItemCommand) {
            task = new NotificationHandler(command);
        } else if (command instanceof TransparentMessageCommand) {
            task = new PassThroughHandler(command);
        } else if (command instanceof NotificationMessageCommand) {
            task = new NotifySkipHandler(command);
        } else if (command instanceof LongIdCommand) {
            task = new RepealNotifyHandler(command);
        } else if (command instanceof StringListCommand) {
            task = new TagsCommandHandler(command);
        } else if (command instanceof VersionCommand) {
            task = new StatsReporter(command);
        } else {
            // This handler is built without the callback, unlike every handler chosen above.
            return new ClientCommandHandler(command);
        }
        // Each handler chosen above gets the same callback, which its tasks later call.
        task.setCallback(callback);
        return task;
    }
}
