/*
 * Adds a message id and a text content to a labeled command. save and load move both through a
 * PushBundle after the parent's own fields. Subclasses call super first, so every layer travels in
 * the same bundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

/**
 * 抽象，带id命令
 */
public abstract class AbstractIdCommand extends LabeledCommand
{
    /**
     * Only load assigns it, because this class has no setter. A command built in code therefore
     * reports 0 until a bundle is loaded.
     */
    private long msgId;
    private String content;

    public AbstractIdCommand(int commandType) {
       super(commandType);
    }

    /**
     * 序列化。供子类调用
     */
    @Override
    public void save(PushBundle pushBundle)
    {
        super.save(pushBundle);
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), this.content);
        pushBundle.putLong(XorStringDecoder._se_v1("").intern(), this.msgId);
    }

    /**
     * 反序列化
     */
    @Override
    public void load(PushBundle pushBundle) {
        super.load(pushBundle);
        this.content = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        //取不到时默认-1
        this.msgId = pushBundle.getLong(XorStringDecoder._se_v1("").intern(), -1L);
    }

    /**
     * 获取消息id
     */
    public final long getMsgId() {
        return this.msgId;
    }

    public final String getContent() {
        return this.content;
    }
}
