/*
 * Pairs an optional preferred provider with the ordered providers still to run.
 */
package com.sysalin.tv.core.plugin

data class PluginRunPlan<T>(
    val preferred: T?,
    val others: List<T>
)
