package androidx.lifecycle;

import unnamed.RetainedModel;
import unnamed.RetainedModelStore;

/**
 * Stand-in for AndroidX's ViewModelProvider (obfuscated names): gives the model of a class kept in a store, made by
 * the factory the first time it is asked for.
 */
public class l {
    private final RetainedModelStore store;
    private final b factory;

    public l(RetainedModelStore store, b factory) {
        this.store = store;
        this.factory = factory;
    }

    /** The model of a class. */
    public <T extends RetainedModel> T a(Class<T> modelClass) {
        String key = modelClass.getName();
        RetainedModel model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.a(modelClass);
            store.put(key, model);
        }
        return modelClass.cast(model);
    }

    /** Makes models. */
    public interface b {
        <T extends RetainedModel> T a(Class<T> modelClass);
    }
}
