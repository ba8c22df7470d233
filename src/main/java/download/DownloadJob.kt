package download

/** A running download; [listener], while one is attached, is told how many bytes have arrived. */
class DownloadJob {
    @Volatile
    var listener: DownloadListener? = null
}
