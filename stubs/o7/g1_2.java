// Stands in for Guava's ImmutableMap.Builder (minified o7.g1_2): puts keep their order; a(true)
// builds, refusing a key put twice.
package o7;

import java.util.LinkedHashMap;

public final class g1_2 {
    private final LinkedHashMap<Object, Object> entries;

    public g1_2(int expectedSize) {
        entries = new LinkedHashMap<>(expectedSize);
    }

    public g1_2 c(Object key, Object value) {
        if (entries.containsKey(key)) {
            throw new IllegalArgumentException("Multiple entries with same key: " + key);
        }
        entries.put(key, value);
        return this;
    }

    public o2_2 a(boolean throwOnDuplicateKey) {
        return new o2_2(entries);
    }
}
