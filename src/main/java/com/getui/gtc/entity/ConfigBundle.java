/*
 * Turns a server reply map into a set of configuration items keyed by item id, and writes them
 * back out as JSON. parse reads a JSON payload from one map entry and builds a ConfigItem for each
 * array element. It then splits a second map entry into a list of ids and flags matching items as
 * shown; this runs only after every item exists, so an id can match any item in the payload.
 * ConfigItem also travels through Parcel, which requires writeToParcel and the Parcel constructor
 * to handle fields in the same order.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完整的配置 Bundle
 */
public final class ConfigBundle {

    /**
     * Filled by parse from the top-level field whose name is also used for each item's key, and
     * written back out by toJson.
     */
    private String clientId;

    // 配置详情
    public SparseArray<ConfigItem> items = new SparseArray<>();

    /**
     * 根据服务端返回的消息构建配置 bundle
     */
    public static ConfigBundle parse(Map<String, String> payloadMap) {
        // The three field names are computed once and reused across all items; sharedFieldName
        // serves both the bundle's clientId and each item's key.
        String expireFieldName = XorStringDecoder._se_v1("").intern();
        String enabledFieldName = XorStringDecoder._se_v1("").intern();
        String sharedFieldName = XorStringDecoder._se_v1("").intern();

        String payload = payloadMap.get(XorStringDecoder._se_v1("").intern());
        // An absent or empty payload yields null rather than an empty bundle, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        // result stays null if any JSON step below throws, so one malformed item discards the
        // whole bundle, and the shown-id pass is then skipped too.
        ConfigBundle result = null;
        try {
            JSONObject jsonObject = new JSONObject(payload);
            ConfigBundle configBundle = new ConfigBundle();
            // getString throws when the field is missing, which lands in the catch and makes parse
            // return null.
            configBundle.clientId = jsonObject.getString(sharedFieldName);
            JSONArray itemsArray = jsonObject.getJSONArray(XorStringDecoder._se_v1("").intern());
            // An empty array still produces a bundle, just one with no items.
            if (itemsArray != null && itemsArray.length() > 0) {
                int itemSize = itemsArray.length();
                for (int i = 0; i < itemSize; i++) {
                    JSONObject itemObject = itemsArray.getJSONObject(i);
                    ConfigItem item = new ConfigItem();
                    // Every field read with getInt or getString here is required; a missing one
                    // aborts the whole parse.
                    item.itemId = itemObject.getInt(XorStringDecoder._se_v1("").intern());
                    item.key = itemObject.getString(sharedFieldName);
                    item.value = itemObject.getString(XorStringDecoder._se_v1("").intern());
                    item.type = itemObject.getString(XorStringDecoder._se_v1("").intern());
                    item.description = itemObject.getString(XorStringDecoder._se_v1("").intern());
                    item.extra = itemObject.getString(XorStringDecoder._se_v1("").intern());
                    item.title = itemObject.getString(XorStringDecoder._se_v1("").intern());
                    // enabled and the expiry are optional, so an absent field keeps the default of
                    // false or 0.
                    if (itemObject.has(enabledFieldName)) {
                        item.enabled = itemObject.getBoolean(enabledFieldName);
                    }
                    if (itemObject.has(expireFieldName)) {
                        String expire = itemObject.getString(expireFieldName);
                        try {
                            // The expiry arrives as seconds in a string and is stored in
                            // milliseconds, e.g. "90" becomes 90000; a non-numeric value is logged
                            // and stored as 0 without aborting the parse.
                            item.expireTime = Long.parseLong(expire) * 1000;
                        } catch (Exception e) {
                            GtcLog.error(e);
                            item.expireTime = 0;
                        }
                    }
                    // put replaces any earlier entry, so with a duplicate itemId the later array
                    // element wins.
                    configBundle.items.put(item.itemId, item);
                }
            }
            result = configBundle;
        } catch (Throwable e) {
            GtcLog.error(e);
        }
        String ids = payloadMap.get(XorStringDecoder._se_v1("").intern());
        if (result != null && !TextUtils.isEmpty(ids)) {
            String[] endPoints = ids.split(XorStringDecoder._se_v1("").intern());
            for (String itemId : endPoints) {
                try {
                    // Ids that parse but match no item are ignored, just like unparsable ones.
                    ConfigItem item = result.getItemById(Integer.parseInt(itemId));
                    if (item != null) {
                        item.shown = true;
                    }
                } catch (Exception e) {
                    // 忽略无法解析的 id
                }
            }
        }
        return result;
    }

    /**
     * index is a position from 0 to size()-1 in ascending-id order, not an item id; with ids 7 and
     * 3 present, itemAt(0) returns the item with id 3.
     */
    public final ConfigItem itemAt(int index) {
        return items.get(items.keyAt(index));
    }

    /**
     * If building fails part way, the warning is logged and the partly filled object is still
     * returned as a string.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();

        // 构建消息 body
        try {
            jsonObject.put(XorStringDecoder._se_v1("").intern(), clientId);
            JSONArray lists = new JSONArray();
            jsonObject.put(XorStringDecoder._se_v1("").intern(), lists);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ConfigItem item = items.get(items.keyAt(i));
                // The item's string is re-parsed so it nests as a JSON object rather than as a
                // quoted string.
                JSONObject itemJson = new JSONObject(item.toJson());
                lists.put(i, itemJson);
            }

        } catch (Exception e) {
            GtcLog.warn(e);
        }
        return jsonObject.toString();
    }

    public final ConfigItem getItemById(int itemId) {
        return items.get(itemId);
    }

    /**
     * Takes a position as used by itemAt, not an item id; removing one shifts every later position
     * down by one.
     */
    public final void removeItem(int positionToRemove) {
        items.removeAt(positionToRemove);
    }

    /**
     * One configuration entry with public mutable fields, filled by parse or rebuilt from a
     * Parcel.
     */
    public static final class ConfigItem implements Parcelable {

        public int itemId; // 配置 Id

        public String key; // 配置 Key

        public String value; // 配置值

        public String type; // 值类型

        public String description; //描述

        public String extra; // 服务端带回

        public boolean enabled = false; // 是否可用

        /**
         * Milliseconds; 0 when the field was absent or not a number.
         */
        public long expireTime; // 过期时间

        public boolean shown = false; // 是否在返回的 id 列表中

        public String title; // 标题

        public ConfigItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as
         * one byte where nonzero means true.
         */
        public ConfigItem(Parcel in) {
            itemId = in.readInt();
            key = in.readString();
            value = in.readString();
            type = in.readString();
            extra = in.readString();
            title = in.readString();
            expireTime = in.readLong();
            description = in.readString();
            enabled = in.readByte() != 0;
            shown = in.readByte() != 0;
        }

        public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
            @Override
            public ConfigItem createFromParcel(Parcel in) {
                return new ConfigItem(in);
            }

            @Override
            public ConfigItem[] newArray(int size) {
                return new ConfigItem[size];
            }
        };

        /**
         * shown is not written here, so that flag survives a Parcel round trip but not this JSON
         * form; expireTime is written as a decimal string of milliseconds.
         */
        public final String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.itemId);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.key);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.value);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.type);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.description);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.enabled);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), String.valueOf(this.expireTime));
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.title);
                jsonObject.put(XorStringDecoder._se_v1("").intern(), this.extra);
            } catch (Exception e) {
                GtcLog.warn(e);
            }
            return jsonObject.toString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // Any change to this order must be mirrored in the Parcel constructor, or every later
            // field is read into the wrong member.
            dest.writeInt(itemId);
            dest.writeString(key);
            dest.writeString(value);
            dest.writeString(type);
            dest.writeString(extra);
            dest.writeString(title);
            dest.writeLong(expireTime);
            dest.writeString(description);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (shown ? 1 : 0));
        }
    }

}
