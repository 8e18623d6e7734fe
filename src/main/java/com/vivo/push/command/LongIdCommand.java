/*
 * Command of type 20 that adds a timestamp and a status to the id and content of
 * AbstractIdCommand. The value -1 marks an unset timestamp: it is the field's start value, the
 * fallback load uses, and the value getTimestampText turns into null.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;

public final class LongIdCommand  extends AbstractIdCommand
{
    private long timestamp = -1;
    /**
     * Has no setter, so only load gives it a value other than 0.
     */
    private int status;

    public LongIdCommand()
    {
       super(20);
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        super.save(pushBundle);
        long timestamp = this.timestamp;
        pushBundle.putLong(XorStringDecoder._se_v1("").intern(), timestamp);
        int status = this.status;
        pushBundle.putInt(XorStringDecoder._se_v1("").intern(), status);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        super.load(pushBundle);
        // The current value is the fallback, so a bundle without a timestamp leaves the field as
        // it was, which is -1 on a new command.
        long timestamp = this.timestamp;
        this.timestamp = pushBundle.getLong(XorStringDecoder._se_v1("").intern(), timestamp);
        this.status = pushBundle.getInt(XorStringDecoder._se_v1("").intern(), 0);
    }

    /**
     * 以字符串返回，未设置时为null
     */
    public final String getTimestampText() {
        long timestamp = this.timestamp;
        // Example: a timestamp of 1500 gives "1500", while -1 gives null.
        if (timestamp != -1) {
            return String.valueOf(timestamp);
        }
        return null;
    }

    @Override
    public final String toString() {
        return XorStringDecoder._se_v1("").intern();
    }
}
