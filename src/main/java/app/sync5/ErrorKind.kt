package app.sync5

/**
 * Why a media-server request failed; ServerErrors maps each kind to its message.
 */
enum class ErrorKind {
    AUTHENTICATION,
    ACCESS,
    CONNECTIVITY,
    PROTOCOL,
    NOT_FOUND,
    INCOMPLETE,
    FAILED,
}
