/*
 * Mutable record of a name, label, count, position, enabled flag and optional timestamp, with
 * equality, hashing and a text form built over all six fields. Because count, enabled and
 * timestamp can change after construction, the hash of a record stored in a hash-based collection
 * can change with them.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ItemRecord {
    public final String name;
    public final String label;
    public int count;
    public final int position;
    public boolean enabled;
    public Long timestamp;

    public ItemRecord(String name, String label, int count, int position, boolean enabled, Long timestamp) {
        Intrinsics.checkNotNull(name, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNull(label, XorStringDecoder._se_v1("").intern());
        this.name = name;
        this.label = label;
        this.count = count;
        this.position = position;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    /**
     * Mask bit 16 forces enabled to false and bit 32 forces timestamp to null, whatever was
     * passed; other bits and the marker are ignored. With mask 48, both defaults apply.
     */
    public /* synthetic */ ItemRecord(String name, String label, int count, int position, boolean enabled, Long timestamp, int mask, DefaultsMarker marker) {
        this(name, label, count, position, (mask & 16) != 0 ? false : enabled, (mask & 32) != 0 ? null : timestamp);
    }

    public final int getCount() {
        return count;
    }

    public final String getName() {
        return name;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemRecord)) {
            return false;
        }
        ItemRecord itemRecord = (ItemRecord) obj;
        if (!Intrinsics.equal(this.name, itemRecord.name) || !Intrinsics.equal(this.label, itemRecord.label) || this.count != itemRecord.count || this.position != itemRecord.position || this.enabled != itemRecord.enabled || !Intrinsics.equal(this.timestamp, itemRecord.timestamp)) {
            return false;
        }
        return true;
    }

    /**
     * Replacing the timestamp changes both equals and hashCode.
     */
    public final void set(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; a null timestamp contributes
        // 0.
        int hashCode = ((((((((this.name.hashCode() * 31) + this.label.hashCode()) * 31) + Integer.hashCode(this.count)) * 31) + Integer.hashCode(this.position)) * 31) + Boolean.hashCode(this.enabled)) * 31;
        Long l = this.timestamp;
        return hashCode + (l != null ? l.hashCode() : 0);
    }

    public String toString() {
        // Appends the six fields in declaration order between fixed separator strings.
        StringBuilder sb = new StringBuilder(XorStringDecoder._se_v1("").intern());
        sb.append(this.name);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.label);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.count);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.position);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.enabled);
        sb.append(XorStringDecoder._se_v1("").intern());
        sb.append(this.timestamp);
        sb.append("");
        return sb.toString();
    }
}
