package com.sysalin.tv.data.local

/**
 * Which player a stream opens in: the internal one (the default; a media server's stream always),
 * the in-app one, an external app, or ask each time.
 */
enum class PlayerPreference { INTERNAL, IN_APP, EXTERNAL, ASK_EVERY_TIME }
