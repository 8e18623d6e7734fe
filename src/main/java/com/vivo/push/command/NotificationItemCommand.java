/*
 * Notification command of type 4 that holds an InsideNotificationItem and its JSON text on top of
 * the id and content of AbstractIdCommand. save converts the item to JSON through NotifyConverter
 * and stores it. load parses the JSON back and copies the loaded message id into the item. getJson
 * prefers the cached text and otherwise converts the item.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotifyConverter;

/**
 * 通知消息命令
 */
public final class NotificationItemCommand extends AbstractIdCommand
{
    /**
     * 通知消息实体
     */
    public InsideNotificationItem item;
    /**
     * 通知消息实体的字符串形式
     */
    private String json;

    public NotificationItemCommand()
    {
        super(4);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        super.save(pushBundle);
        // Refreshes the cached text from the current item on every save, so the stored JSON
        // follows the item rather than an earlier load.
        this.json = NotifyConverter.stringify(this.item);
        pushBundle.putString(XorStringDecoder._se_v1("").intern(), this.json);
    }

    /**
     * 获取通知消息实体
     */
    public final InsideNotificationItem getItem() {
        return this.item;
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
        this.json = pushBundle.getString(XorStringDecoder._se_v1("").intern());
        // Empty or missing JSON skips parsing and leaves the item as it was.
        if (!TextUtils.isEmpty(this.json)) {
            InsideNotificationItem parsed = NotifyConverter.parse(this.json);
            this.item = parsed;
            if (parsed != null) {
                // Runs after super.load, so getMsgId already returns the id read from this bundle.
                parsed.setMsgId(getMsgId());
            }
        }
    }

    /**
     * 获取通知消息实体的字符串形式
     */
    public final String getJson() {
        // Example: a command built in code and never saved has no cached text, so the item is
        // converted on each call. A null item gives null.
        if (TextUtils.isEmpty(this.json)) {
            InsideNotificationItem item = this.item;
            if (item == null) {
                return null;
            }
            return NotifyConverter.stringify(item);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
