// Stands in for Guava's RegularImmutableMap (minified o7.o2_2): an unmodifiable map.
package o7;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class o2_2 extends AbstractMap<String, Object> {
    private final Map<String, Object> entries;

    @SuppressWarnings("unchecked")
    o2_2(Map<?, ?> entries) {
        // Keeps null keys and values, which Guava's ImmutableMap rejects.
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>((Map<String, Object>) entries));
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return entries.entrySet();
    }
}
