package unnamed;

import apkmanager.stringen.v1.H0340455e;

public final class TypeKey implements TypeDescriptor {
    public final Class<?> type;
    public final String name;

    public TypeKey(final Class<?> type, final String name) {
        Objects2.checkNotNullParameter(type, H0340455e._se_v1("").intern());
        Objects2.checkNotNullParameter(name, H0340455e._se_v1("").intern());
        this.type = type;
        this.name = name;
    }

    @Override
    public Class<?> getType() {
        return this.type;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof TypeKey && Objects2.areEqual(this.getType(), ((TypeKey) other).getType());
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
