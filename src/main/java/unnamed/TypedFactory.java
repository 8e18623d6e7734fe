/*
 * Pairs a Model subclass with a Mapper that creates instances from CreationArgs. The constructor
 * null-checks both, and neither changes afterwards.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

public final class TypedFactory<T extends Model> {
    public final Class<T> type;
    public final Mapper<CreationArgs, T> factory;
    public TypedFactory(Class<T> type, Mapper<? super CreationArgs, ? extends T> factory) {
        super();
        Intrinsics.checkNotNull(type, H0340455e._se_v1("").intern());
        Intrinsics.checkNotNull(factory, H0340455e._se_v1("").intern());
        this.type = type;
        // The unchecked cast is erased at runtime. It holds for calls because the mapper accepts a
        // supertype of CreationArgs and yields a subtype of T.
        this.factory = (Mapper<CreationArgs, T>) factory;
    }

    public final Class<T> getType() {
        return type;
    }

    public final Mapper<CreationArgs, T> getFactory() {
        return factory;
    }
}
