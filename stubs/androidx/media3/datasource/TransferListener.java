// Stand-in for androidx.media3.datasource.TransferListener: told of a data source's transfers.
package androidx.media3.datasource;

public interface TransferListener {
}
