/*
 * Holds a JSON object together with lists of primary and secondary entries. All three fields are
 * final and set once by the constructor, and getJson returns only the JSON part.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ConfigBundle {
    public final JSONObject json;
    public final List<PrimaryEntry> primaryList;
    public final List<SecondaryEntry> secondaryList;

    public ConfigBundle(JSONObject json, List<PrimaryEntry> primaryList, List<SecondaryEntry> secondaryList) {
        this.json = json;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    public JSONObject getJson() {
        return json;
    }


}
