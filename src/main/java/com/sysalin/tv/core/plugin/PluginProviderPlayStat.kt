/*
 * Immutable value pair of a count and a latest index.
 */
package com.sysalin.tv.core.plugin

data class PluginProviderPlayStat(
    val count: Int,
    val latestIndex: Int
)
