/*
 * Pass-through message command of type 3 that holds an UnvarnishedMessage on top of the id and
 * content of AbstractIdCommand. save writes the message as JSON from unpackToJson. load rebuilds
 * it from that JSON and gives it the loaded message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * 透传消息
 */
public final class TransparentMessageCommand  extends AbstractIdCommand
{
    /**
     * 透传消息实体
     */
    public UnvarnishedMessage message;

    public TransparentMessageCommand()
    {
        super(3);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        // Precondition: message must be non-null before save. unpackToJson is called on it with no
        // check, unlike in getMessageJson.
        super.save(pushBundle);
        //序列化透传消息实体
        String json = this.message.unpackToJson();
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), json);
    }

    /**
     * 获取透传消息实体的json字符串
     */
    public final String getMessageJson() {
        UnvarnishedMessage message = this.message;
        if (message == null) {
            return null;
        }
        return message.unpackToJson();
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
        String json = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        // Empty or missing JSON leaves any message already held unchanged.
        if (!TextUtils.isEmpty(json)) {
            this.message = new UnvarnishedMessage(json);
            // super.load has already run, so getMsgId returns the id read from this bundle.
            this.message.setMsgId(getMsgId());
        }
    }

    /**
     * 获取透传消息实体
     */
    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
