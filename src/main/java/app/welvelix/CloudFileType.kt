package app.welvelix

/** The kind of a cloud download item; its name is part of a WelveLixItem's key. */
enum class CloudFileType {
    Torrent,
    Usenet,
    WebDownload,
}
