package download

/** Told the bytes received so far and the total. */
fun interface ProgressCallback {
    fun onProgress(current: Long, total: Long)
}
