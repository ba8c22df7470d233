@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import app.content.MetaRepository
import app.ui.detail.MetaDetailsViewModel
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.EpisodeShuffleSettings
import filters.OptionFilter
import focus.FocusStatus
import focus.FocusStatusValue
import ids.VideoIds
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import lookup.LookupService
import nodes.FocusPinNode
import nodes.PinLookup
import observation.ReadObserver
import options.OptionSet
import pinning.PinToken
import streams.StreamAvailability
import app.data.sync.StreamSource

/**
 * Bound function reference; [kind] selects which target the two arguments are forwarded to.
 */
class ReferenceInvoker : FunctionReferenceImpl, Function2<Any?, Any?, Any?>, SuspendFunction {

    /**
     * Selects the branch in invoke. Kinds 0 to 5 have their own branches; 6, set by the view model
     * constructor, and any other value fall to the last branch.
     */
    @JvmField
    val kind: Int

    constructor(
        arity: Int,
        target: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, target, owner, name, signature, flags) {
        this.kind = kind
    }

    /**
     * Arguments are cast without checks, so a wrong type for the active kind throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as AuthState
                val continuation = second as Continuation<*>
                return OverviewLoader.loadOverviewFor(receiver as OverviewLoader, state, continuation)
            }
            1 -> {
                val options = first as OptionSet
                // Any Number is accepted and truncated to Int, so a Long index that does not fit
                // in an Int wraps.
                val index = (second as Number).toInt()
                val filter = receiver as OptionFilter
                val matches: Boolean
                if (!options.isHidden(index) && options.option(index).isEnabled()) {
                    matches = true
                } else {
                    matches = false
                }
                // The result is also kept on the filter as lastResult, so later reads see the
                // latest outcome.
                filter.lastResult = matches
                return matches
            }
            2 -> {
                val key = first as String
                val continuation = second as Continuation<*>
                return (receiver as LookupService).lookup(key, continuation)
            }
            3 -> {
                val type = first as String
                val id = second as String
                return ((receiver as MetaRepository) as CachedMetaRepository).getCachedMeta(type, id)
            }
            4 -> {
                val type = first as String
                val videoId = second as String
                val availability = receiver as StreamAvailability
                val matcher = availability.sourceMatcher
                val store = availability.sourceStore
                // A parsed id is decided only by its own source. If that source is missing or
                // unavailable, the result is false, and the source list is never tried.
                val parsed = VideoIds.parse(videoId)
                var canServe = true
                if (parsed != null) {
                    val source = store.findSource(parsed.sourceId)
                    if (source != null && source.isAvailable) {
                        return canServe
                    }
                } else {
                    // An unparsed id needs at least one source and a resolved key. It returns true
                    // at the first source that matches resolved.key, and false if none match.
                    val list = store.listSources()
                    if (!list.isEmpty()) {
                        val resolved = matcher.resolve(null, null, type, videoId)
                        if (resolved != null && !list.isEmpty()) {
                            val iterator = list.iterator()
                            do {
                                if (!iterator.hasNext()) {
                                    val noMatch = false
                                    return noMatch
                                }
                            } while (!matcher.matches(iterator.next() as StreamSource, resolved.key))
                            return canServe
                        }
                    }
                }
                canServe = false
                return canServe
            }
            5 -> {
                val previous = first as FocusStatus
                val current = second as FocusStatus
                val node = receiver as FocusPinNode
                // Detached nodes ignore focus, and nothing happens unless the focused state
                // actually flips.
                if (node.isAttached) {
                    val focused = (current as FocusStatusValue).isFocused()
                    if (focused != (previous as FocusStatusValue).isFocused()) {
                        var token: PinToken? = null
                        if (focused) {
                            val ref = Ref.ObjectRef<PinToken>()
                            // PinLookup fills ref while reads are observed. The token is acquired
                            // before it is stored, and the stored token becomes null if none is
                            // found.
                            ReadObserver.observe(node, PinLookup(ref, node))
                            val element = ref.element
                            if (element != null) {
                                element.acquire()
                                token = element
                            }
                            node.pinToken = token
                        } else {
                            // The held token is released and the field cleared, so losing focus
                            // twice cannot release it twice.
                            val pinned = node.pinToken
                            if (pinned != null) {
                                pinned.release()
                            }
                            node.pinToken = null
                        }
                    }
                }
                return Unit
            }
            else -> {
                val settings = first as EpisodeShuffleSettings
                val continuation = second as Continuation<*>
                return (receiver as MetaDetailsViewModel).setEpisodeShuffle(settings, continuation)
            }
        }
    }

    /**
     * Only kinds 3 and 4 get their own owner, name and signature. Every other kind is described as
     * loadOverview.
     */
    constructor(target: Any?, kind: Int) : super(
        2,
        target,
        when (kind) {
            3 -> MetaRepository::class.java
            4 -> StreamAvailability::class.java
            else -> OverviewLoader::class.java
        },
        when (kind) {
            3 -> "getCachedMeta"
            4 -> "canServe"
            else -> "loadOverview"
        },
        when (kind) {
            3 -> "getCachedMeta(Ljava/lang/String;Ljava/lang/String;)Lcom/sysalin/tv/domain/model/Meta;"
            4 -> "canServe(Ljava/lang/String;Ljava/lang/String;)Z"
            else -> "loadOverview(Lcom/sysalin/tv/domain/model/AuthState;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        },
        0,
    ) {
        this.kind = kind
    }

    constructor(viewModel: MetaDetailsViewModel) : super(
        2,
        viewModel,
        MetaDetailsViewModel::class.java,
        "setEpisodeShuffle",
        "setEpisodeShuffle(Lcom/sysalin/tv/domain/model/EpisodeShuffleSettings;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0,
    ) {
        // Kind 6 is not matched explicitly and runs the setEpisodeShuffle branch.
        this.kind = 6
    }
}
