/*
 * Holds two floats as an immutable value that compares and hashes on both of them.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class FloatPair {
    public final float first;
    public final float second;

    public FloatPair(float first, float second) {
        this.first = Preconditions.requireFinite(first, XorStringDecoder.decodeString("").intern());
        this.second = Preconditions.requireFinite(second, XorStringDecoder.decodeString("").intern());
    }

    public float getSecond() {
        return second;
    }

    public float getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FloatPair)) return false;
        FloatPair pair = (FloatPair) o;
        // The == comparison makes 0.0f equal -0.0f, and a NaN component never equals anything.
        return pair.first == first && pair.second == second;
    }

    @Override
    public int hashCode() {
        // XOR of the bit patterns gives swapped pairs such as (1, 2) and (2, 1) the same hash
        // code.
        return Float.floatToIntBits(first) ^ Float.floatToIntBits(second);
    }

    @Override
    public String toString() {
        // Joins the two values with a fixed separator string.
        return first + XorStringDecoder.decodeString("").intern() + second;
    }
}
