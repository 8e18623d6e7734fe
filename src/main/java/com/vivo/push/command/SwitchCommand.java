/*
 * Command of type 2011 that carries one integer code through a PushBundle and reports itself as a
 * special command.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

public final class SwitchCommand extends PushCommand
{
    /**
     * Only load changes it, so a new command saves 0.
     */
    private int code = 0;

    public SwitchCommand()
    {
       super(2011);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        pushBundle.putInt(XorStringDecoder._se_v1("").intern(), this.code);
    }

    @Override
    public final boolean isSpecialCommand() {
        return true;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        // Passes 0 as the fallback, matching the field's start value.
        this.code = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
