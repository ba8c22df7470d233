/*
 * Records one opening of a URI at a start position: lengths, leading bytes and creation uptime.
 */
package app.player

import android.net.Uri

data class BootstrapCacheEntry(
    val requestUri: Uri,
    val startPosition: Long,
    val resolvedUri: Uri?,
    val openLength: Long,
    val totalFileLength: Long,
    val bootstrapData: ByteArray,
    val bootstrapSize: Int,
    val createdAtUptimeMs: Long
)
