/*
 * Holds an immutable value of three strings and compares instances field by field.
 */
package unnamed;

public final class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object object) {
        if(this != object) {
            // An exact class match is required, and the three fields are then compared pairwise
            // through Equality.areEqual.
            if(object != null && StringTriple.class == object.getClass()) {
                StringTriple s = (StringTriple)object;
                return Equality.areEqual(this.first, s.first) && Equality.areEqual(this.second, s.second) && Equality.areEqual(this.third, s.third);
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The result follows 31*(31*h1 + h2) + h3, where a null second or third field counts as 0.
        // The first field is dereferenced directly, so it must be non-null. If every hash is 1,
        // the result is (31+1)*31+1 = 993.
        int result = this.first.hashCode() * 0x1F;
        String v1 = this.second;
        result = (result + (v1 != null ? v1.hashCode() : 0)) * 0x1F;
        String v2 = this.third;
        return result + (v2 != null ? v2.hashCode() : 0);
    }
}
