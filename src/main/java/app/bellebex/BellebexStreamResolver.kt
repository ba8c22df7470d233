/*
 * Turns streams that need a resolver provider into playable links, and reports whether each one
 * can play. checkStreamAvailability first gates a stream with canResolveStream. It then calls
 * resolveDeduplicated, which builds a cache key from settings and stream fields and returns a
 * cached link younger than fifteen minutes, or else joins or starts one shared resolve per key in
 * the class's own scope. dispatchToProvider sends that resolve to the torbox, realdebrid or
 * premiumize resolver, or to the local-torrent path, which checks cache state and builds a magnet
 * first. One mutex guards both the link cache and the in-flight map, and resolvePlaybackUrl only
 * reads that cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bellebex

import app.library.AppHelpers
import app.library.PreferenceKeys
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import com.sysalin.tv.domain.model.BellebexSettings
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamClientResolve
import com.sysalin.tv.domain.model.StreamBellebexCacheState
import java.net.URLEncoder
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** The stream's magnet link in the call form this file uses. */
private fun Stream.torrentMagnetUri(): String? = torrentMagnetUri

class BellebexStreamResolver(
    private val dataStore: BellebexRepository,
    private val torboxResolver: TorboxResolver,
    private val realBellebexResolver: RealBellebexResolver,
    private val premiumizeResolver: PremiumizeResolver,
    private val localBellebexService: LocalBellebexService,
) {
    /**
     * Shared resolves run here rather than in the caller's job, so a caller that is cancelled does
     * not cancel work that other callers await. SupervisorJob keeps one failing resolve from
     * cancelling the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Guards both maps below. Every read or write of resolvedCache and inFlightResolves in this
     * class happens inside mutex.withLock.
     */
    private val mutex = Mutex()
    /**
     * Holds successful links only, stamped with their store time. An entry is dropped only when it
     * is read after it has expired.
     */
    private val resolvedCache = LinkedHashMap<String, CacheEntry>()
    /**
     * At most one deferred per cache key. Only the caller that inserted it removes it.
     */
    private val inFlightResolves = LinkedHashMap<String, Deferred<ResolveOutcome>>()

    @JvmName("checkStreamAvailabilitySuspend")
    suspend fun checkStreamAvailability(
        stream: Stream,
        season: Int? = null,
        episode: Int? = null,
    ): StreamAvailability =
        suspendCoroutineUninterceptedOrReturn<Any?> { checkStreamAvailability(stream, season, episode, it) } as StreamAvailability

    /** [checkStreamAvailability] in its lowered form (frame: CheckStreamAvailabilityContinuation, which keeps the stream under check). */
    internal fun checkStreamAvailability(stream: Stream?, season: Int?, episode: Int?, continuation: Continuation<Any?>): Any? {
        // A frame of its own kind whose label has the sign bit set is being resumed. Subtracting
        // Int.MIN_VALUE clears that bit, and the stored result is returned without running the
        // body again.
        if (continuation is CheckStreamAvailabilityContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { availabilityOf(stream!!, season, episode) }
        // A continuation that is not a ContinuationImpl gets no frame of its own, and the body
        // runs directly against it.
        val frame = (continuation as? ContinuationImpl)?.let { CheckStreamAvailabilityContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.stream = stream
        return runInFrame(frame, body)
    }

    private suspend fun availabilityOf(stream: Stream, season: Int?, episode: Int?): StreamAvailability {
        // Streams this class will not resolve are reported Ready unchanged, so callers can play
        // them as they are.
        if (!canResolveStream(stream)) {
            return StreamAvailability.Ready(stream)
        }
        return when (val outcome = resolveDeduplicated(stream, season, episode)) {
            is ResolvedStreamLink -> StreamAvailability.Ready(PreferenceKeys.playbackUrl(stream, outcome))
            ResolveOutcome.NoCredential -> StreamAvailability.NoCredential
            ResolveOutcome.NotCached -> StreamAvailability.NotCached
            ResolveOutcome.Unplayable -> StreamAvailability.Unplayable
            ResolveOutcome.Unhandled -> StreamAvailability.Unhandled
        }
    }

    suspend fun resolvePlaybackUrl(
        stream: Stream,
        season: Int? = null,
        episode: Int? = null,
    ): Stream? {
        if (!canResolveStream(stream)) return null
        val key = buildResolveCacheKey(stream, season, episode) ?: return null
        // Only reads the cache and never starts a resolve. It gives null when the entry is missing
        // or older than the TTL.
        return mutex.withLock { getCachedResolve(key) }?.let { PreferenceKeys.playbackUrl(stream, it) }
    }

    // Shares one in-flight resolve per cache key; only the caller that started it caches the result
    // and clears the in-flight entry.
    @JvmName("resolveDeduplicatedSuspend")
    private suspend fun resolveDeduplicated(stream: Stream, season: Int?, episode: Int?): ResolveOutcome =
        suspendCoroutineUninterceptedOrReturn<Any?> { resolveDeduplicated(stream, season, episode, it) } as ResolveOutcome

    /** [resolveDeduplicated] in its lowered form (frame: ResolveDeduplicatedContinuation, which keeps the lock across a suspension). */
    internal fun resolveDeduplicated(stream: Stream?, season: Int?, episode: Int?, continuation: Continuation<Any?>): Any? {
        if (continuation is ResolveDeduplicatedContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { resolveShared(stream!!, season, episode) }
        val frame = (continuation as? ContinuationImpl)?.let { ResolveDeduplicatedContinuation(this, it) } ?: return runInFrame(continuation, body)
        // The mutex is kept in the frame so the lock stays reachable across a suspension.
        frame.savedMutex = mutex
        return runInFrame(frame, body)
    }

    private suspend fun resolveShared(
        stream: Stream,
        season: Int?,
        episode: Int?,
    ): ResolveOutcome {
        // This repeats the gate because resolveShared can be reached without
        // checkStreamAvailability.
        if (!canResolveStream(stream)) return ResolveOutcome.Unplayable
        val key = buildResolveCacheKey(stream, season, episode)
            ?: return dispatchToProvider(stream, season, episode)
        // This fast path avoids creating a deferred when a fresh link is already cached.
        getCachedResolveLocked(key)?.let { return it }

        var isOwner = false
        // The deferred is created lazily and outside the lock, so no provider call begins unless
        // this caller becomes the owner below.
        val deferred = scope.async(start = CoroutineStart.LAZY) {
            dispatchToProvider(stream, season, episode)
        }
        val (ownerDeferred, hit) = mutex.withLock {
            // The cache is checked again under the lock because another owner may have stored a
            // link since the fast path ran.
            getCachedResolve(key)?.let { return@withLock null to it }
            val existing = inFlightResolves[key]
            if (existing != null) {
                return@withLock existing to null
            }
            inFlightResolves[key] = deferred
            isOwner = true
            // Exactly one of the pair is non-null. It is null to a cache hit, the existing
            // deferred when someone else is resolving, or our own deferred when we became the
            // owner.
            deferred to null
        }
        if (hit != null) {
            // The lazy deferred was never started, so cancelling it only discards it.
            deferred.cancel()
            return hit
        }

        val target = ownerDeferred ?: return ResolveOutcome.Unhandled
        // A joiner awaits the owner's deferred and throws away its own unstarted one.
        if (!isOwner) deferred.cancel()
        if (isOwner) target.start()
        return try {
            val result = target.await()
            // Only the owner writes the cache, and only for a ResolvedStreamLink. NotCached,
            // NoCredential and the other outcomes are retried on the next call.
            if (isOwner && result is ResolvedStreamLink) {
                mutex.withLock {
                    resolvedCache[key] = CacheEntry(result, System.currentTimeMillis())
                }
            }
            result
        } finally {
            if (isOwner) {
                // NonCancellable lets this cleanup take the lock even when the owner was cancelled
                // while awaiting. Without it the key could stay stuck in inFlightResolves.
                withContext(NonCancellable) {
                    mutex.withLock {
                        // The identity check removes the entry only if it is still this owner's
                        // deferred.
                        if (inFlightResolves[key] === target) inFlightResolves.remove(key)
                    }
                }
            }
        }
    }

    private suspend fun getCachedResolveLocked(key: String): ResolvedStreamLink? =
        mutex.withLock { getCachedResolve(key) }

    private fun getCachedResolve(key: String): ResolvedStreamLink? {
        val entry = resolvedCache[key] ?: return null
        // The elapsed time must fall within 0..900000 ms. For example, a link stored at 1000000
        // and read at 1900001 is 900001 ms old and expires. A negative age, from a clock that
        // moved back, also counts as expired.
        val expired = System.currentTimeMillis() - entry.timestamp !in 0L..CACHE_TTL_MS
        if (expired) {
            resolvedCache.remove(key)
            return null
        }
        return entry.link
    }

    private suspend fun buildResolveCacheKey(
        stream: Stream,
        season: Int?,
        episode: Int?,
    ): String? {
        // The local-torrent key uses the active credential's provider rather than clientResolve,
        // because such streams are resolved through that credential.
        if (stream.needsLocalBellebexResolve()) {
            val settings = dataStore.settings.first()
            val credential = findLocalTorrentCredential(settings) ?: return null
            val apiKey = credential.apiKey.trim().takeIf { it.isNotBlank() } ?: return null
            // The hash field falls back to the magnet URI and then to the filename. A stream with
            // none of the three gets no key and is resolved uncached.
            val infoHash = stream.effectiveInfoHash ?: stream.torrentMagnetUri()
                ?: stream.behaviorHints?.filename ?: return null
            // The fields are joined with "|", with absent values empty. For example, provider
            // torbox, no file index, file "a.mkv", season 1 and episode 3 give
            // "torbox|<fp>|<hash>||a.mkv|1|3". The API key enters only through
            // PreferenceKeys.fingerprint.
            return listOf(
                credential.provider.id,
                PreferenceKeys.fingerprint(apiKey),
                infoHash.trim().lowercase(),
                stream.effectiveFileIdx?.toString() ?: "",
                stream.behaviorHints?.filename?.trim()?.lowercase().orEmpty(),
                season?.toString() ?: "",
                episode?.toString() ?: "",
            ).joinToString("|")
        }
        val clientResolve = stream.clientResolve ?: return null
        val providerId = AddonRegistry.providerFor(clientResolve.service)?.id ?: return null
        val settings = dataStore.settings.first()
        // A provider that is not the active one yields no key, which matches resolvable, which
        // rejects such streams.
        if (!settings.canResolvePlayableLinks || providerId != settings.activeResolverProviderId) return null
        val apiKey = settings.apiKeyFor(providerId).trim().takeIf { it.isNotBlank() } ?: return null
        val infoHash = clientResolve.infoHash
            ?: clientResolve.magnetUri
            ?: clientResolve.torrentName
            ?: clientResolve.filename
            ?: return null
        return listOf(
            providerId,
            PreferenceKeys.fingerprint(apiKey),
            infoHash.trim().lowercase(),
            clientResolve.fileIdx?.toString() ?: "",
            clientResolve.filename?.trim()?.lowercase()
                ?: stream.behaviorHints?.filename?.trim()?.lowercase().orEmpty(),
            (season ?: clientResolve.season)?.toString() ?: "",
            (episode ?: clientResolve.episode)?.toString() ?: "",
        ).joinToString("|")
    }

    private suspend fun dispatchToProvider(stream: Stream, season: Int?, episode: Int?): ResolveOutcome {
        if (stream.needsLocalBellebexResolve()) {
            return resolveLocalBellebexStream(stream, season, episode)
        }
        // Unknown or missing services map to Unhandled rather than to any default resolver.
        return when (val providerId = AddonRegistry.providerFor(stream.clientResolve?.service)?.id) {
            "torbox" -> torboxResolver.resolve(stream, season, episode)
            "realdebrid" -> realBellebexResolver.resolve(stream, season, episode)
            "premiumize" -> premiumizeResolver.resolve(stream, season, episode)
            else -> ResolveOutcome.Unhandled
        }
    }

    @JvmName("resolveLocalBellebexStreamSuspend")
    private suspend fun resolveLocalBellebexStream(stream: Stream, season: Int?, episode: Int?): ResolveOutcome =
        suspendCoroutineUninterceptedOrReturn<Any?> { resolveLocalBellebexStream(stream, season, episode, it) } as ResolveOutcome

    /** [resolveLocalBellebexStream] in its lowered form (frame: ResolveLocalBellebexStreamContinuation). */
    internal fun resolveLocalBellebexStream(stream: Stream?, season: Int?, episode: Int?, continuation: Continuation<Any?>): Any? {
        if (continuation is ResolveLocalBellebexStreamContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { resolveLocal(stream!!, season, episode) }
        val frame = (continuation as? ContinuationImpl)?.let { ResolveLocalBellebexStreamContinuation(this, it) } ?: return runInFrame(continuation, body)
        return runInFrame(frame, body)
    }

    private suspend fun resolveLocal(
        stream: Stream,
        season: Int?,
        episode: Int?,
    ): ResolveOutcome {
        val settings = dataStore.settings.first()
        val credential = findLocalTorrentCredential(settings) ?: return ResolveOutcome.NoCredential
        val infoHash = stream.effectiveInfoHash?.trim()?.lowercase()

        // An explicit NOT_CACHED state from the stream short-circuits without asking the provider.
        if (stream.bellebexCacheStatus?.state == StreamBellebexCacheState.NOT_CACHED) {
            return ResolveOutcome.NotCached
        }
        // The provider is queried only when a hash is known, the stream is not already marked
        // CACHED, and the provider supports cache checks. A null answer from isCached is not
        // false, so resolving goes ahead.
        if (!infoHash.isNullOrBlank() &&
            stream.bellebexCacheStatus?.state != StreamBellebexCacheState.CACHED &&
            AppHelpers.hasCapability(credential.provider, BellebexCapability.LocalTorrentCacheCheck) &&
            localBellebexService.isCached(credential, infoHash) == false
        ) {
            return ResolveOutcome.NotCached
        }

        // The stream's own non-blank magnet is preferred. If there is none, one is built from the
        // info hash, and with neither the stream is Unplayable.
        val magnet = stream.torrentMagnetUri()?.takeIf { it.isNotBlank() }
            ?: buildMagnet(stream)
            ?: return ResolveOutcome.Unplayable

        // The stream is rewritten as a torrent-type clientResolve tagged with the credential's
        // provider id, so the provider resolvers can handle it like any direct stream.
        val localStream = stream.copy(
            clientResolve = StreamClientResolve(
                type = "torrent",
                infoHash = stream.effectiveInfoHash,
                fileIdx = stream.effectiveFileIdx,
                magnetUri = magnet,
                sources = stream.sources,
                filename = stream.behaviorHints?.filename,
                title = stream.title ?: stream.name,
                season = season,
                episode = episode,
                service = credential.provider.id,
                isCached = stream.bellebexCacheStatus?.state == StreamBellebexCacheState.CACHED,
                torrentName = null,
                mediaType = null,
                mediaId = null,
                mediaOnlyId = null,
                serviceIndex = null,
                serviceExtension = null,
                stream = null,
            ),
        )

        // Only torbox and premiumize are handled on the local path. Any other credential provider
        // gives Unhandled.
        return when (credential.provider.id) {
            "torbox" -> torboxResolver.resolve(localStream, season, episode)
            "premiumize" -> premiumizeResolver.resolve(localStream, season, episode)
            else -> ResolveOutcome.Unhandled
        }
    }

    @JvmName("canResolveStreamSuspend")
    private suspend fun canResolveStream(stream: Stream): Boolean =
        suspendCoroutineUninterceptedOrReturn<Any?> { canResolveStream(stream, it) } as Boolean

    /** [canResolveStream] in its lowered form (frame: CanResolveStreamContinuation, which keeps the stream being checked). */
    internal fun canResolveStream(stream: Stream?, continuation: Continuation<Any?>): Any? {
        if (continuation is CanResolveStreamContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { resolvable(stream!!) }
        val frame = (continuation as? ContinuationImpl)?.let { CanResolveStreamContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.stream = stream
        return runInFrame(frame, body)
    }

    private suspend fun resolvable(stream: Stream): Boolean {
        val settings = dataStore.settings.first()
        // The global setting vetoes everything, including local-torrent streams.
        if (!settings.canResolvePlayableLinks) return false
        if (stream.needsLocalBellebexResolve()) {
            return findLocalTorrentCredential(settings) != null
        }
        // Streams that are not direct, or that already carry a streamUrl, need no resolving.
        if (!stream.isDirectBellebex() || stream.streamUrl != null) return false
        val providerId = AddonRegistry.providerFor(stream.clientResolve?.service)?.id ?: return false
        // The stream's provider must be the active one and have a non-blank API key.
        return providerId == settings.activeResolverProviderId &&
            settings.apiKeyFor(providerId).isNotBlank()
    }

    companion object {
        /**
         * This is 15 minutes: 15 × 60 × 1000 = 900000 ms.
         */
        private const val CACHE_TTL_MS = 15 * 60 * 1000L

        /**
         * Returns the active credential only when its provider has the LocalTorrentResolve
         * capability, and null otherwise.
         */
        fun findLocalTorrentCredential(settings: BellebexSettings): BellebexCredential? =
            settings.activeResolverCredential
                ?.takeIf { AppHelpers.hasCapability(it.provider, BellebexCapability.LocalTorrentResolve) }

        /**
         * Builds a magnet from the trimmed hash, which keeps its case, an optional URL-encoded
         * display name, and trackers. For example, sources ["tracker: T1 ", "dht:X", "T1"] yield a
         * single "&tr=T1": "dht:" entries are dropped, the "tracker:" prefix and spaces are
         * stripped, and duplicates are removed.
         */
        fun buildMagnet(stream: Stream): String? {
            val hash = stream.effectiveInfoHash?.trim()?.takeIf { it.isNotBlank() } ?: return null
            return buildString {
                append("magnet:?xt=urn:btih:")
                append(hash)
                stream.behaviorHints?.filename?.trim()?.takeIf { it.isNotBlank() }?.let { name ->
                    append("&dn=")
                    append(URLEncoder.encode(name, "UTF-8"))
                }
                stream.sources.orEmpty()
                    .mapNotNull { source: String ->
                        source.trim()
                            .takeIf { it.isNotBlank() && !it.startsWith("dht:", ignoreCase = true) }
                            ?.removePrefix("tracker:")
                            ?.trim()
                            ?.takeIf { it.isNotBlank() }
                    }
                    .distinct()
                    .forEach { tracker ->
                        append("&tr=")
                        // URLEncoder's form encoding turns a space into "+" and reserved
                        // characters such as ":" into percent escapes.
                        append(URLEncoder.encode(tracker, "UTF-8"))
                    }
            }
        }
    }
}
