package com.sysalin.tv.data.local

/** Which sources automatic stream selection looks at: all of them, or only the chosen addons or plugins. */
enum class AutoSelectSourceScope { ALL_SOURCES, SELECTED_ADDONS, SELECTED_PLUGINS }

/** The source scope under the name the stream selector uses. */
typealias DetailLocal = AutoSelectSourceScope
