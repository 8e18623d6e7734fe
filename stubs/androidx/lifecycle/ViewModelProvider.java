package androidx.lifecycle;

import unnamed.RetainedModel;
import unnamed.RetainedModelStore;

/**
 * Stand-in for AndroidX's ViewModelProvider: gives the model of a class kept in a store, made by
 * the factory the first time it is asked for.
 */
public class ViewModelProvider {
    private final RetainedModelStore store;
    private final Factory factory;

    public ViewModelProvider(RetainedModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    /** The model of a class. */
    public <T extends RetainedModel> T get(Class<T> modelClass) {
        // The key here is the bare class name; AndroidX prefixes a default key and uses the
        // canonical name.
        String key = modelClass.getName();
        RetainedModel model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.put(key, model);
        }
        return modelClass.cast(model);
    }

    /** Makes models. */
    public interface Factory {
        <T extends RetainedModel> T create(Class<T> modelClass);
    }
}
