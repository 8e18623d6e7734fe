/*
 * Builds command 2013 around one string, which save writes into a push bundle under its fixed key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

/** Command 2013 with one string (as {@code b.h}): the acknowledgement of a received message id. */
public final class ContentCommand extends PushCommand {
    private String content;

    /**
     * The string is kept as given, null included, and written as is.
     */
    public ContentCommand(String content) {
        super(2013);
        this.content = content;
    }

    @Override
    public void save(PushBundle pushBundle) {
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), this.content);
    }
}
