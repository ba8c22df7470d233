/*
 * Wraps each data source the upstream factory creates so that a redirect it reports is stored in
 * redirectedUrl and then passed to onRedirect.
 */
package app.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import java.util.concurrent.atomic.AtomicReference

@OptIn(UnstableApi::class)
class RedirectAwareDataSourceFactory(
    private val upstream: DataSource.Factory,
    private val requestedUrl: String,
    private val onRedirect: (String) -> Unit,
) : DataSource.Factory {
    /**
     * Holds the latest redirect reported by any created source; stays null until one reports, and
     * is shared across threads.
     */
    val redirectedUrl = AtomicReference<String?>(null)

    override fun createDataSource(): DataSource {
        return RedirectTrackingDataSource(
            upstream = upstream.createDataSource(),
            requestedUrl = requestedUrl,
            onRedirect = { redirected ->
                redirectedUrl.set(redirected)
                onRedirect.invoke(redirected)
            }
        )
    }
}
