// Stand-in for androidx.media3.datasource.TransferListener: told of a data source's transfers.
package androidx.media3.datasource;

public interface TransferListener {
    /** Called when a source starts opening [dataSpec]. */
    default void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    /** Called when a source has opened [dataSpec] and starts reading it. */
    default void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    /** Called with the count of bytes a source has just read for [dataSpec]; a listener that counts nothing ignores it. */
    default void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }

    /** Called when a source has finished reading [dataSpec] and closes it. */
    default void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
