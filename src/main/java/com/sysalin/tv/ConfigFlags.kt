package com.sysalin.tv

/** A build-time feature flag; screens read it at composition. */
object ConfigFlags {
    @JvmField
    val enabled: Boolean = true
}
