package party

/** Which shared stream URLs are played: http(s) URLs of remote hosts only, never this device's. */
object StreamUrlPolicy {
    fun isAllowed(url: String): Boolean = RemoteHttpUrlPattern.containsMatchIn(url)
}
