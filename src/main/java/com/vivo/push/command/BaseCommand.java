/*
 * Carries one token string with a command: it writes the token into a push bundle under a fixed
 * key and reads it back under the same key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

/** A request of the app to the push service, answered under its token. */
public class BaseCommand extends PushCommand {
    private String token;

    /**
     * The token may be given here or filled in later by reading a bundle.
     */
    public BaseCommand(int type, String token) {
        super(type);
        this.token = token;
    }

    public final String getToken() {
        return this.token;
    }

    @Override
    public void writeToBundle(PushBundle pushBundle) {
        pushBundle.putString(XorStringDecoder.decodeString("").intern(), this.token);
    }

    @Override
    public void readFromBundle(PushBundle pushBundle) {
        this.token = pushBundle.getString(XorStringDecoder.decodeString("").intern());
    }
}
