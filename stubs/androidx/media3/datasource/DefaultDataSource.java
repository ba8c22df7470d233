// Stand-in for androidx.media3.datasource.DefaultDataSource: its Factory over an upstream (network) factory; every source it makes reads through that upstream.
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource {
    private DefaultDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        private final DataSource.Factory upstream;

        public Factory(Context context, DataSource.Factory upstream) {
            this.upstream = upstream;
        }

        @Override
        public DataSource createDataSource() {
            return upstream.createDataSource();
        }
    }
}
