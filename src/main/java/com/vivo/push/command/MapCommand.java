/*
 * Command of type 2012 that extends PushCommand directly and carries a map of string extras and a
 * numeric id. save and load move both through a PushBundle, with the map stored as a Serializable.
 * logExtras writes a debug line built from the id and one extras value. toString wraps the id in
 * decoded text.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

public final class MapCommand extends PushCommand
{
    /**
     * 扩展字段
     */
    private HashMap<String, String> extras;
    /**
     * Set by the one-argument constructor or by load. The no-argument constructor leaves it 0.
     */
    private long id;

    public MapCommand()
    {
        super(2012);
    }

    public MapCommand(long id)
    {
        this();
        this.id = id;
    }

    /**
     * 设置扩展字段
     */
    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * 序列化
     */
    @Override
    public final void save(PushBundle pushBundle) {
        HashMap<String, String> extras = this.extras;
        pushBundle.putSerializable(XorStringDecoder._se_v1("").intern(), extras);
        long id = this.id;
        pushBundle.putLong(XorStringDecoder._se_v1("").intern(), id);
    }

    /**
     * 输出扩展字段日志
     */
    public final void logExtras()
    {
        String message;
        HashMap<String, String> extras = this.extras;
        String tag = XorStringDecoder._se_v1("").intern();
        // With no extras, only a fixed message is logged, and the id is left out.
        if (extras == null)
        {
            message = XorStringDecoder._se_v1("").intern();
        }
        else
        {
            StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
            sb.append(this.id);
            sb.append(XorStringDecoder._se_v1("").intern());
            // Looks up one key first. If that value is null or empty, it tries a second key, and
            // the second result is appended whatever it is. A null value is appended as the text
            // null by StringBuilder.
            String value = this.extras.get(XorStringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(value))
            {
                value = this.extras.get(XorStringDecoder._se_v1("").intern());
            }
            sb.append(value);
            message = sb.toString();
        }
        LogUtil.d(tag, message);
    }

    /**
     * 反序列化
     */
    @Override
    public final void load(PushBundle pushBundle) {
        // The value from the bundle is cast to HashMap. A null value leaves extras null.
        this.extras = (HashMap) pushBundle.getSerializable(XorStringDecoder._se_v1("").intern());
        // The current id is the fallback, so a missing value keeps whatever the constructor set.
        long id = this.id;
        this.id = pushBundle.getLong(XorStringDecoder._se_v1("").intern(), id);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
        sb.append(this.id);
        sb.append(XorStringDecoder._se_v1("").intern());
        return sb.toString();
    }
}
