/*
 * Stores a repository, a request and send options when built, then forwards them with the
 * request's plugin id, media type and source to the issue sender each time it is invoked.
 */
package app.sync

import kotlinx.coroutines.channels.Channel

// Deferred call that hands the request's identifiers and options to the repository's issue sender.
internal class IssueSendLambda(
    private val reporter: StreamRepositoryImpl,
    private val info: PluginRequest,
    private val optionalIntA: Int?,
    private val optionalIntB: Int?,
    private val contentKey: String?,
    private val flag: Boolean,
    private val eventChannel: Channel<Any>
) {
    /**
     * As a suspend operator, callers run it as instance() inside a coroutine.
     */
    suspend operator fun invoke() {
        // The repository instance goes in as an explicit first argument rather than as the call's
        // receiver.
        StreamRepositoryImpl.sendIssue(
            reporter,
            info.pluginId,
            info.mediaType,
            info.source,
            optionalIntA,
            optionalIntB,
            contentKey,
            flag,
            eventChannel
        )
    }
}
