/*
 * Command of type 7 that carries a name, a count and an enabled flag. Callers fill them through
 * setters. save writes them after the labeled parent's fields, and load reads them back after the
 * parent has loaded.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

public final class ConfigCommand extends LabeledCommand
{
    /**
     * The 0 and false start values hold until a setter or load changes them.
     */
    private int count = 0;
    private boolean enabled = false;
    private String name;

    public ConfigCommand()
    {
        super(7);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        super.save(pushBundle);
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), this.name);
        pushBundle.putInt(XorStringDecoder._se_v1("").intern(), this.count);
        pushBundle.putBoolean(XorStringDecoder._se_v1("").intern(), this.enabled);
    }

    public final String getName() {
        return this.name;
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
        this.name = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        // load passes 0 as the fallback for count, the same as its start value.
        this.count = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
        // Unlike count, the flag is read with no fallback argument.
        this.enabled = pushBundle.getBoolean(XorStringDecoder._se_v1("").intern());
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the same decoded constant on every call and includes none of the fields.
     */
    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
