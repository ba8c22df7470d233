// Only a frame for members of app.ui.collections.ContentLambda (ContentLambda.kt) moved aside unchanged: they need
// app.fetch.RetryAfterSupport, ColorStripe/ColorStripeDefaults, app.ui.library.LibraryPlaceholder and
// LayoutTokenDefaults.Default.sectionSpacing, which no file of src or stubs declares, and nothing calls them; the
// object line around them is only a frame.
package app.ui.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.fetch.RetryAfterSupport
import app.theme.LayoutTokenDefaults
import app.ui.library.LibraryPlaceholder
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

object ContentLambdaPendingFrame {
    // Only idempotent requests (GET/HEAD and read-only sync RPCs) are retried, and only on retryable statuses.
    val shouldRetryRequest: HttpRetryShouldRetryContext.(HttpRequest, HttpResponse) -> Boolean = { request, response ->
        val method = request.method.value
        val encodedPath = request.url.encodedPath
        val retryableRequest = if (method.equals("GET", ignoreCase = true) || method.equals("HEAD", ignoreCase = true)) {
            true
        } else if (!method.equals("POST", ignoreCase = true)) {
            // Every method other than GET, HEAD and POST, such as PUT, PATCH or DELETE, is never
            // retried, whatever the status.
            false
        } else {
            // This takes the segment after "/rpc/" and cuts it at the next '/' or '?'. For
            // example, "/rest/v1/rpc/sync_pull_items/x" gives "sync_pull_items". A path with no
            // "/rpc/" is kept whole, so a leading '/' keeps it from matching the prefixes below.
            val rpcName = encodedPath.substringAfter("/rpc/").substringBefore('/').substringBefore('?')
            // Any RPC named with these prefixes is retried without being listed. All other RPCs
            // must appear in retryableRpcNames.
            rpcName.startsWith("sync_pull_") || rpcName.startsWith("sync_get_") ||
                RetryAfterSupport.retryableRpcNames.contains(rpcName)
        }
        retryableRequest && RetryAfterSupport.isRetryableStatus(response.status.value)
    }

    /**
     * This draws a full-width rectangular bar in the stripe's colour. Its thickness and spacing
     * come from ColorStripeDefaults.
     */
    val colorStripe: @Composable (ColorStripe) -> Unit = { stripe ->
        Box(
            Modifier
                .padding(vertical = ColorStripeDefaults.verticalPadding)
                .fillMaxWidth()
                .height(ColorStripeDefaults.height)
                .background(stripe.color, RectangleShape)
        )
    }

    val placeholderItem: @Composable LazyItemScope.() -> Unit = {
        LibraryPlaceholder()
    }

    val sectionSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(LayoutTokenDefaults.Default.sectionSpacing))
    }
}
