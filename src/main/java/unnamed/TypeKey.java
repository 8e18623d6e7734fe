/*
 * Pairs a Class with a name, but equals and hashCode use only the class, so keys that differ only
 * in name are equal. toString is the class's string followed by a fixed string from H0340455e.
 */
package unnamed;

import apkmanager.stringen.v1.H0340455e;

public final class TypeKey implements TypeDescriptor {
    public final Class<?> type;
    public final String name;

    public TypeKey(final Class<?> type, final String name) {
        Intrinsics.checkNotNullParameter(type, H0340455e._se_v1("").intern());
        Intrinsics.checkNotNullParameter(name, H0340455e._se_v1("").intern());
        this.type = type;
        this.name = name;
    }

    @Override
    public Class<?> getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof TypeKey && Intrinsics.areEqual(this.getType(), ((TypeKey) other).getType());
    }

    @Override
    public int hashCode() {
        return this.getType().hashCode();
    }

    @Override
    public String toString() {
        return this.getType().toString() + H0340455e._se_v1("").intern();
    }
}
