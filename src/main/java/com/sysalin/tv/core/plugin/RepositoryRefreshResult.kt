package com.sysalin.tv.core.plugin

/**
 * Outcome of refreshing a repository: how many scraper files were fetched and how many failed.
 */
data class RepositoryRefreshResult(
    val totalEntries: Int,
    val successfulEntries: Int,
    val failedEntries: Int
)
