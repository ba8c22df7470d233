// Stand-in for androidx.media3.datasource.okhttp.OkHttpDataSource (media3-datasource-okhttp, Android-only; not on Maven Central): reads a DataSpec's byte range over an OkHttp client.
package androidx.media3.datasource.okhttp;

import android.net.Uri;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSource implements HttpDataSource {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final Map<String, String> defaultRequestProperties;
    /**
     * Listeners are kept but never told of any transfer, unlike media3, which reports opening,
     * start, bytes read and end.
     */
    private final List<TransferListener> transferListeners = new ArrayList<>();
    private Response response;
    private InputStream stream;
    private Uri uri;

    private OkHttpDataSource(Call.Factory callFactory, String userAgent, Map<String, String> defaultRequestProperties) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        Map<String, String> headers = new HashMap<>(defaultRequestProperties);
        headers.putAll(dataSpec.httpRequestHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        // A 200 reply to a ranged request is read from byte 0 here, where media3 skips ahead to
        // the position.
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            String end = dataSpec.length == -1 ? "" : Long.toString(dataSpec.position + dataSpec.length - 1);
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        response = callFactory.newCall(request.build()).execute();
        // Every non-2xx code throws here; media3 treats a 416 at the document's end as an empty
        // read.
        if (!response.isSuccessful()) {
            int code = response.code();
            byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
            Map<String, List<String>> fields = response.headers().toMultimap();
            String message = response.message();
            closeQuietly();
            throw new InvalidResponseCodeException(code, message, null, fields, dataSpec, body);
        }
        stream = response.body().byteStream();
        long contentLength = response.body().contentLength();
        if (dataSpec.length != -1) {
            return dataSpec.length;
        }
        return contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        // Reads past the requested length if the server sends more, where media3 stops at that
        // length.
        int read = stream.read(buffer, offset, length);
        return read == -1 ? -1 : read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void close() {
        closeQuietly();
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
        }
        response = null;
        stream = null;
    }

    public static final class Factory implements HttpDataSource.Factory {
        private final Call.Factory callFactory;
        private final Map<String, String> defaultRequestProperties = new HashMap<>();
        private String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties.clear();
            this.defaultRequestProperties.putAll(defaultRequestProperties);
            return this;
        }

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, userAgent, new HashMap<>(defaultRequestProperties));
        }
    }
}
