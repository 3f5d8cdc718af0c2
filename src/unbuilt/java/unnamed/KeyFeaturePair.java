/*
 * Immutable pair of an EntryKey and a FeatureDescriptor with value semantics. equals compares both
 * fields through ObjectUtils.areEqual, and hashCode combines the same two fields, so equal pairs
 * hash alike; toString names both fields.
 */
package unnamed;

import java.util.Arrays;

public final class KeyFeaturePair {
    public final EntryKey key;
    public final FeatureDescriptor feature;

    public KeyFeaturePair(EntryKey key, FeatureDescriptor feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof KeyFeaturePair)) {
            return false;
        }
        KeyFeaturePair keyFeaturePair = (KeyFeaturePair) object;
        return ObjectUtils.areEqual(this.key, keyFeaturePair.key) && ObjectUtils.areEqual(this.feature, keyFeaturePair.feature);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes a null element as 0, so a pair with null members still gets a
        // stable hash.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add("key", this.key);
        builder.add("feature", this.feature);
        return builder.toString();
    }
}
