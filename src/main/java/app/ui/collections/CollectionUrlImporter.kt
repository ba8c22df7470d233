/*
 * Downloads import text from a URL on the IO dispatcher and writes the outcome into the shared
 * import state. On success it stores the body, clears the fetching flag and then passes the body
 * to parse. A non-success HTTP response records an error that carries the status code. An
 * exception records an error that carries its message. Cancellation clears the flag and is
 * rethrown.
 */
package app.ui.collections

import android.content.Context
import app.fetch.NoDelaySocketFactory
import com.sysalin.tv.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches import text from a URL and hands the body to [parse].
 * Failures are reported through the import state.
 */
internal class CollectionUrlImporter(
    private val state: MutableStateFlow<CollectionActiveState>,
    private val context: Context,
    private val parse: (String) -> Unit,
) {
    /**
     * Only the network call runs on Dispatchers.IO. The state updates and parse run on the
     * caller's context.
     */
    suspend fun run(url: String) {
        try {
            // A new client is built on each call, with the system DNS and its own socket factory.
            val client = OkHttpClient.Builder()
                .dns(Dns.SYSTEM)
                .socketFactory(NoDelaySocketFactory.instance)
                .build()
            val request = Request.Builder().url(url).build()
            // The body is read inside use, before the response is closed. A successful response
            // with no body also yields null text, so it takes the HTTP error branch with a success
            // code such as 200.
            val (code, body) = withContext(Dispatchers.IO) {
                client.newCall(request).execute().use { response ->
                    val text = if (response.isSuccessful) response.body?.string() else null
                    response.code to text
                }
            }
            // The state is updated before parse is called, so the stored text and the cleared flag
            // are already in place while parsing runs.
            if (body != null) {
                state.update {
                    it.copy(
                        importText = body,
                        importFetching = false,
                    )
                }
                parse(body)
            } else {
                state.update {
                    it.copy(
                        importError = context.getString(
                            R.string.collections_import_failed_fetch_http,
                            code,
                        ),
                        importFetching = false,
                    )
                }
            }
        } catch (e: CancellationException) {
            // This catch comes before the general one because CancellationException is an
            // Exception. Without it, cancellation would be reported as a fetch error and swallowed
            // instead of propagating.
            state.update { it.copy(importFetching = false) }
            throw e
        } catch (e: Exception) {
            // Covers network failures and a malformed URL rejected by Request.Builder.url. A null
            // message falls back to the unknown-error string.
            state.update {
                it.copy(
                    importError = context.getString(
                        R.string.collections_import_failed_fetch_url,
                        e.message ?: context.getString(R.string.error_unknown),
                    ),
                    importFetching = false,
                )
            }
        }
    }
}

/** copy with the import's fetching flag under the name this importer writes it by (isLoadingImport). */
private fun CollectionManagementUiState.copy(importText: String = this.importText, importError: String? = this.importError, importFetching: Boolean) =
    copy(importText = importText, importError = importError, isLoadingImport = importFetching)
