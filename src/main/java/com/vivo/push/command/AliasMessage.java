/*
 * Carries one alias string as push command 2008, writing it to a PushBundle and reading it back so
 * the command can be rebuilt from the bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

public final class AliasMessage extends PushCommand {
    private String alias;

    /**
     * Leaves alias null until readFromBundle fills it; writeToBundle and readFromBundle must use
     * the same key for the alias to round-trip.
     */
    public AliasMessage() {
        super(2008);
    }

    public AliasMessage(String str) {
        super(2008);
        this.alias = str;
    }

    @Override
    public final void writeToBundle(PushBundle pushBundle) {
        pushBundle.putString(XorStringDecoder.decodeString("")
                .intern(), this.alias);
    }

    @Override
    public final void readFromBundle(PushBundle pushBundle) {
        this.alias = pushBundle.getString(XorStringDecoder.decodeString("")
                .intern());
    }

    @Override
    public final String toString() {
        return XorStringDecoder.decodeString("")
                .intern();
    }
}
