// Stand-in for androidx.media3.datasource.DataSpec: where and how much to read, with the request headers.
package androidx.media3.datasource;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;
    public final Map<String, String> httpRequestHeaders;

    public DataSpec(Uri uri) {
        this(uri, 0, -1, Collections.emptyMap());
    }

    /**
     * Unlike media3, checks nothing: media3 rejects a negative position and a length neither
     * positive nor -1.
     */
    public DataSpec(Uri uri, long position, long length, Map<String, String> httpRequestHeaders) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.httpRequestHeaders = httpRequestHeaders;
    }

    public DataSpec withAdditionalHeaders(Map<String, String> additionalHeaders) {
        java.util.HashMap<String, String> headers = new java.util.HashMap<>(httpRequestHeaders);
        headers.putAll(additionalHeaders);
        return new DataSpec(uri, position, length, headers);
    }
}
