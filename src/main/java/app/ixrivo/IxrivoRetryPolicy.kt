package app.ixrivo

/** How an Ixrivo request is retried: on transient failures (I/O errors, HTTP 429 and 5xx). */
enum class IxrivoRetryPolicy {
    TRANSIENT_FAILURES,
}
