/*
 * Maps string keys to retained models and calls onCleared on each model it drops, whether by
 * replacement or by clear.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keeps retained models by key, and clears them all. */
public class RetainedModelStore {
    private final Map<String, RetainedModel> models = new HashMap<>();

    public RetainedModel get(String key) {
        return models.get(key);
    }

    public void put(String key, RetainedModel model) {
        // A replaced model is cleared after the new one is stored; the first put for a key clears
        // nothing.
        RetainedModel old = models.put(key, model);
        if (old != null) {
            old.onCleared();
        }
    }

    public void clear() {
        // Every model is cleared, in HashMap order, before the map is emptied.
        for (RetainedModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
