package playback

/** Element IDs of the Matroska (EBML) format that the file probes read, with their marker bits. */
object MatroskaIds {
    const val EBML = 0x1A45DFA3L
    const val SEGMENT = 0x18538067L
    const val SEEK_HEAD = 0x114D9B74L
    const val SEEK = 0x4DBBL
    const val SEEK_ID = 0x53ABL
    const val SEEK_POSITION = 0x53ACL
    const val TRACKS = 0x1654AE6BL
    const val CLUSTER = 0x1F43B675L
}
