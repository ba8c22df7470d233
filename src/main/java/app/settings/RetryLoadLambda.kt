/*
 * Polls an availability check for the current retry item until a final result, publishing progress
 * through shared Compose state. Each round waits the item's poll interval and sets the loading
 * flag around the fetcher call. A pending result shows the loading message and polls again.
 * Success, completion, failure and unknown results each set a message or call the callbacks, then
 * stop. A thrown error counts as pending when its text reads as a cancelled request, and as a
 * failure otherwise.
 */
package app.settings

import androidx.compose.runtime.MutableState
import app.bellebex.Completed
import app.bellebex.BellebexProvider
import app.bellebex.BellebexRetryItem
import app.bellebex.Failed
import app.bellebex.Pending
import app.bellebex.Succeeded
import app.bellebex.Unknown
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RetryLoadLambda(
    private val isDisabled: Boolean,
    private val onSuccess: (String) -> Unit,
    private val onFinished: () -> Unit,
    private val loadingMessage: String,
    private val doneMessage: String,
    private val defaultError: String,
    private val currentItemState: MutableState<BellebexRetryItem?>,
    private val loadingState: MutableState<Boolean>,
    private val fetcher: AddonRepository,
    private val request: BellebexProvider,
    private val messageState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing runs when disabled or when no item is set; the item is read once, so later
        // changes to that state do not affect this loop.
        if (isDisabled) return
        val current = currentItemState.value ?: return

        var currentLoading = loadingState
        run {
            while (true) {
                // The interval is clamped to at least one second, so 0 or a negative value waits
                // 1000 ms and 5 waits 5000 ms.
                delay(
                    current.pollIntervalSeconds
                        .coerceAtLeast(1) * 1000L
                )
                currentLoading.value = true
                val checkResult = try {
                    fetcher.checkAvailability(request.id, current.itemId)
                } catch (throwable: Throwable) {
                    // Coroutine cancellation is rethrown so the loop ends instead of being treated
                    // as a failed check.
                    if (throwable is CancellationException) {
                        throw throwable
                    }
                    val errorText = listOfNotNull(throwable.message, throwable.toString())
                        .joinToString(" ")
                        .lowercase(Locale.ROOT)
                    // A cancelled request (code -999 or a cancelled NSURLErrorDomain error) counts as still pending.
                    if (errorText.contains("code=-999") ||
                        (errorText.contains("nsurlerrordomain") &&
                            (errorText.contains("cancelled") || errorText.contains("canceled")))
                    ) {
                        Pending
                    } else {
                        // Failed(null) carries no message, so the Failed branch below falls back
                        // to defaultError.
                        Failed(null)
                    }
                }
                currentLoading.value = false
                when (checkResult) {
                    Pending -> {
                        messageState.value = loadingMessage
                    }
                    is Succeeded -> {
                        // onSuccess receives the result's message before onFinished runs; neither
                        // callback runs for the other final results.
                        onSuccess(checkResult.message)
                        onFinished()
                        return
                    }
                    Completed -> {
                        messageState.value = doneMessage
                        return
                    }
                    is Failed -> {
                        // Only short messages that are not raw transport errors are shown to the user.
                        var errorMessage = defaultError
                        val trimmed = checkResult.message?.trim()?.takeIf { it.isNotBlank() }
                        if (trimmed != null) {
                            val lower = trimmed.lowercase(Locale.ROOT)
                            // For example, a 200-character message, or one containing userInfo=,
                            // is replaced by defaultError.
                            if (trimmed.length <= 180 &&
                                !lower.contains("exception in http request") &&
                                !lower.contains("nsurlerrordomain") &&
                                !lower.contains("userinfo=")
                            ) {
                                errorMessage = trimmed
                            }
                        }
                        messageState.value = errorMessage
                        return
                    }
                    Unknown -> {
                        messageState.value = defaultError
                        return
                    }
                }
            }
        }
    }
}
