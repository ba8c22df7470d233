package com.sysalin.tv.domain.model

/** Where the library's entries and lists come from: the local store or a tracking provider. */
enum class LibrarySourceMode {
    LOCAL,
    TRAKT,
    IXRIVO,
    PRIVAVIA,
}
