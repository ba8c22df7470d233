// Stand-in for androidx.media3.datasource.HttpDataSource: an HTTP data source and its error for a non-2xx response.
package androidx.media3.datasource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource extends DataSource {

    /** Makes HTTP data sources. */
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    /**
     * Extends IOException directly, unlike media3, where it is an HttpDataSourceException carrying
     * ERROR_CODE_IO_BAD_HTTP_STATUS.
     */
    class InvalidResponseCodeException extends IOException {
        public final int responseCode;
        public final String responseMessage;
        public final Map<String, List<String>> headerFields;
        public final DataSpec dataSpec;
        public final byte[] responseBody;

        public InvalidResponseCodeException(int responseCode, String responseMessage, IOException cause,
                Map<String, List<String>> headerFields, DataSpec dataSpec, byte[] responseBody) {
            super("Response code: " + responseCode, cause);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.headerFields = headerFields;
            this.dataSpec = dataSpec;
            this.responseBody = responseBody;
        }
    }
}
