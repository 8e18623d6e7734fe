/*
 * Immutable holder of one active flag that satisfies Active without a delegate; its text form
 * appends decoded fragments, the middle one picked by the flag, and closes with a brace.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ActiveState implements Active {
    public final boolean isActive;

    public ActiveState(boolean isActive) {
        this.isActive = isActive;
    }

    @Override // unnamed.Active
    public StateDelegate getDelegate() {
        return null;
    }

    @Override // unnamed.Active
    public boolean isActive() {
        return this.isActive;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder.decodeString("").intern());
        // Goes through isActive() rather than the field, so both paths read the same stored value.
        sb.append(isActive() ? XorStringDecoder.decodeString("").intern() : XorStringDecoder.decodeString("").intern());
        sb.append('}');
        return sb.toString();
    }
}
