package com.sysalin.tv.domain.model

/** A stream feature filter (HDR, Dolby Vision): any stream, only streams with it, or none with it. */
enum class BellebexStreamFeatureFilter { ANY, EXCLUDE, ONLY }
