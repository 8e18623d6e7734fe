/*
 * Adds a label string and an int code to a push command: save writes both under fixed keys, and
 * load reads them back under the same keys.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;

/**
 * vivo推送sdk，命令基类
 */
public class LabeledCommand extends PushCommand
{
    /**
     * 默认为null
     */
    private String label = null;
    /**
     * 默认为0
     */
    private int code = 0;

    public LabeledCommand(int commandType)
    {
       super(commandType);
    }

    /**
     * 序列化
     */
    @Override
    public void save(PushBundle pushBundle) {
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), this.label);
        pushBundle.putInt(XorStringDecoder._se_v1("").intern(), this.code);
    }

    /**
     * 反序列化
     */
    @Override
    public void load(PushBundle pushBundle) {
        this.label = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        // Passing the current code as the fallback means a missing key leaves a new command's code
        // at 0.
        this.code = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), this.code);
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Gives a fixed text, not the label or the code, so these do not show in logs made through
        // toString.
        return XorStringDecoder._se_v1("").intern();
    }
}
