/*
 * Defines command 6, a labeled command whose save and load only pass on to the labeled command's,
 * so its bundle holds just the label and code.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

public final class PingCommand extends LabeledCommand
{
    public PingCommand()
    {
        super(6);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        super.save(pushBundle);
    }

    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
