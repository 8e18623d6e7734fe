/*
 * Notification command of type 5 that extends PushCommand directly. It carries content, a message
 * id, an InsideNotificationItem, an extra string and a byte array. The three-argument constructor
 * fills content, id and item. extra and data are filled only by load. save writes all five values,
 * with the item stored as JSON from NotifyConverter. load reads them back, parses the JSON, and
 * stamps the id onto the item.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotifyConverter;

/**
 * 通知消息包装类
 */
public final class NotificationMessageCommand extends PushCommand
{
    private String content;
    private String extra;
    /**
     * Like extra, it has no setter and no getter here. Only save and load use it.
     */
    private byte[] data;
    /**
     * 消息id
     */
    private long msgId ;
    /**
     * 消息实体
     */
    private InsideNotificationItem item;

    public NotificationMessageCommand()
    {
       super(5);
    }

    public NotificationMessageCommand(String content, long msgId, InsideNotificationItem item)
    {
        this();
        this.content = content;
        this.msgId = msgId;
        this.item = item;
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        String content = this.content;
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), content);
        long msgId = this.msgId;
        pushBundle.putLong(XorStringDecoder._se_v1("").intern(), msgId);
        //序列化消息实体
        String json = NotifyConverter.stringify(this.item);
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), json);
        String extra = this.extra;
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), extra);
        byte[] data = this.data;
        pushBundle.putByteArray(XorStringDecoder._se_v1("").intern(), data);
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        this.content = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        // load passes -1 as the fallback when the bundle lacks the id.
        this.msgId = pushBundle.getLong(XorStringDecoder._se_v1("").intern(), -1L);
        this.extra = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        this.data = pushBundle.getByteArray(XorStringDecoder._se_v1("").intern());
        String json = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        //反序列化消息实体
        if (!TextUtils.isEmpty(json)) {
            // Empty or missing JSON keeps the item already held, so a reused command can still
            // carry an earlier item.
            this.item = NotifyConverter.parse(json);
        }
        // Runs whether or not parsing happened. An item passed to the constructor therefore also
        // gets the id loaded here.
        InsideNotificationItem item = this.item;
        if (item != null) {
            item.setMsgId(this.msgId);
        }
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * 获取消息Id
     */
    public final long getMsgId() {
        return this.msgId;
    }

    /**
     * 获取消息实体
     */
    public final InsideNotificationItem getItem() {
        return this.item;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
