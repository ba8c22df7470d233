package app.catalog.prefetch

import com.sysalin.tv.domain.model.Stream

/**
 * A stream together with the name of its host.
 */
data class SharedStream(
    val hostName: String,
    val stream: Stream
)
