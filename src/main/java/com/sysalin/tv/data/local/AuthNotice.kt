package com.sysalin.tv.data.local

/** A signed-out notice the home screen shows: the app's own account, or Trakt. */
enum class AuthNotice {
    SYSALIN_LOGGED_OUT,
    TRAKT_LOGGED_OUT,
}
