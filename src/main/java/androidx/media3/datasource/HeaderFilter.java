/*
 * A Guava Predicate whose test is chosen once at construction by kind: 0 checks a Map.Entry with
 * NullFilteringHeadersMap.a, 1 checks a String with NullFilteringHeadersMap.b, and any other kind
 * checks a String with HttpDataSource.a.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class HeaderFilter implements Predicate {
    // Selects which of the bodies below runs.
    public final int kind;

    public HeaderFilter(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        int i = this.kind;
        if (i == 0) {
            return DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) obj);
        }
        if (i == 1) {
            return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) obj);
        }
        return HttpDataSource.a((String) obj);
    }
}
