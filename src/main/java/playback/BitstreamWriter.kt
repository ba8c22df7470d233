package playback

/** The byte buffer that filtered NAL units are copied into. */
typealias BitstreamWriter = java.io.ByteArrayOutputStream
