package download

/** What a [DownloadJob] tells its owner; [progress] gets the bytes received and the total. */
class DownloadListener(val progress: ProgressCallback)
