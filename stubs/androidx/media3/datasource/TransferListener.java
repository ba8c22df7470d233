// Stand-in for androidx.media3.datasource.TransferListener: told of a data source's transfers.
package androidx.media3.datasource;

public interface TransferListener {
    /** Called with the count of bytes a source has just read for [dataSpec]; a listener that counts nothing ignores it. */
    default void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }
}
