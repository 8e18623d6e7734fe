/*
 * Labeled command whose type the caller chooses. It carries two string lists, tags and aliases.
 * save writes them after the parent's fields, and load reads them back after the parent has
 * loaded.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符列表命令
 */
public final class StringListCommand extends LabeledCommand
{
    /**
     * Both stay null until load assigns them, because there is no setter. The getters hand out
     * these same list objects, so a caller changing a list changes this command.
     */
    private ArrayList<String> tags = null;
    private ArrayList<String> aliases = null;

    public StringListCommand(int commandType) {
        super(commandType);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        super.save(pushBundle);
        pushBundle.putStringArrayList(XorStringDecoder._se_v1("").intern(), this.tags);
        pushBundle.putStringArrayList(XorStringDecoder._se_v1("").intern(), this.aliases);
    }

    public final ArrayList<String> getTags() {
        return this.tags;
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
        this.tags = pushBundle.getStringArrayList(XorStringDecoder._se_v1("").intern());
        this.aliases = pushBundle.getStringArrayList(XorStringDecoder._se_v1("").intern());
    }

    /**
     * Returns the list typed as List, while getTags returns the same kind of field as ArrayList.
     */
    public final List<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
