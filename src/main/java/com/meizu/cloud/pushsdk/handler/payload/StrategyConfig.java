/*
 * Holds a push strategy parsed from JSON: a priority, an active flag and a tag list, plus the raw
 * JSON and a PushPayload target built from the message type, content and template id. Instances
 * can also be rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order and types: int, byte, string list, parcelable, string.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyConfig implements Parcelable {

    private int priority;
    private boolean active;
    private List<String> tags;
    private PushPayload target;
    private String json;

    public StrategyConfig(Parcel in) {
        priority = in.readInt();
        active = in.readByte() != 0;
        // A null tags list written by writeStringList comes back as null here.
        tags = in.createStringArrayList();
        target = in.readParcelable(PushPayload.class.getClassLoader());
        json = in.readString();
    }

    /**
     * Only keys that are present and non-null are copied. A parse error is logged and leaves the
     * fields not yet read at their defaults: priority 0, active false and tags null.
     */
    public StrategyConfig(String json, String messageType, String content, String templateId) {
        String tagskey=XorStringDecoder.decodeString("").intern();

        String activekey=XorStringDecoder.decodeString("").intern();

        String prioritykey=XorStringDecoder.decodeString("").intern();


        this.json = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull(prioritykey)) {
                this.priority = jsonObject.getInt(prioritykey);
            }
            if (!jsonObject.isNull(activekey)) {
                this.active = jsonObject.getBoolean(activekey);
            }
            // tags stays null when the key is missing, so callers of getTags must handle null.
            // Otherwise the list keeps the array's order.
            if (!jsonObject.isNull(tagskey)) {
                JSONArray jsonArray = jsonObject.getJSONArray(tagskey);
                this.tags = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.tags.add(jsonArray.getString(i));
                }
            }
        }catch (JSONException e){
            DebugLogger.e(XorStringDecoder.decodeString("").intern(),
                          XorStringDecoder.decodeString("")
                              .intern() + e.getMessage());
        }
        // Built after the try block, so a target exists whether or not the JSON parsed.
        this.target = new PushPayload(messageType, content, templateId);
    }

    public static final Creator<StrategyConfig> CREATOR = new Creator<StrategyConfig>() {
        public StrategyConfig createFromParcel(Parcel source) {
            return new StrategyConfig(source);
        }

        public StrategyConfig[] newArray(int size) {
            return new StrategyConfig[size];
        }
    };

    public int getPriority() {
        return priority;
    }

    public boolean isActive() {
        return active;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushPayload getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return XorStringDecoder.decodeString("").intern()+priority+""+XorStringDecoder.decodeString("").intern() +active+""+XorStringDecoder.decodeString("").intern() +tags+""+"" +XorStringDecoder.decodeString("").intern() +target
                +""+"" +XorStringDecoder.decodeString("").intern() +json
                +"";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        // The flag goes out as 1 or 0, and the Parcel constructor reads any nonzero byte as true.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeParcelable(target, flags);
        dest.writeString(json);
    }
}
