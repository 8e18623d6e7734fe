/*
 * Builds report parameters as a JSON object; put returns this, so calls can be chained.
 */
package com.meizu.cloud.pushsdk.common.params;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Report parameters, written out as a JSON object; a map value becomes a nested object. */
public class ParamMap {
    private final JSONObject json = new JSONObject();

    public ParamMap put(String key, Object value) {
        try {
            // A Map value becomes a nested JSONObject. Other values go in as they are, and a null
            // value removes the key.
            json.put(key, value instanceof Map ? new JSONObject((Map<?, ?>) value) : value);
        } catch (JSONException ignored) {
            // a null key is left out
        }
        return this;
    }

    @Override
    public String toString() {
        // Each call serializes the current contents afresh.
        return json.toString();
    }
}
