// Only a frame for kinds and a constructor of app.sync.ReferenceInvoker (ReferenceInvoker.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function, class and when lines around them are only a frame.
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
 * Runs the call bound to this reference by its kind: kinds 0, 2 and the fallback pass the
 * continuation on to a suspend call and return its result, while kinds 1 and 5 finish inline; any
 * kind other than 0, 1, 2 and 5 is handled as the episode-shuffle call.
 */
internal fun ReferenceInvoker.invokePending(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val state = first as AuthState
                val continuation = second as Continuation<*>
                return OverviewLoader.loadOverviewFor(receiver as OverviewLoader, state, continuation)
            }
            1 -> {
                val options = first as OptionSet
                val index = (second as Number).toInt()
                val filter = receiver as OptionFilter
                val matches: Boolean
                // An option matches only when it is both not hidden and enabled, and the answer is
                // stored on the filter before it is returned.
                if (!options.isHidden(index) && options.option(index).isEnabled()) {
                    matches = true
                } else {
                    matches = false
                }
                filter.lastResult = matches
                return matches
            }
            2 -> {
                val key = first as String
                val continuation = second as Continuation<*>
                return (receiver as LookupService).lookup(key, continuation)
            }
            5 -> {
                val previous = first as FocusStatus
                val current = second as FocusStatus
                val node = receiver as FocusPinNode
                // A detached node ignores focus changes and keeps whatever token it holds.
                if (node.isAttached) {
                    val focused = (current as FocusStatusValue).isFocused()
                    // The node acts only when focus actually flips, so repeated updates with the
                    // same state never acquire or release twice.
                    if (focused != (previous as FocusStatusValue).isFocused()) {
                        var token: PinToken? = null
                        if (focused) {
                            val ref = Ref.ObjectRef<PinToken>()
                            // The token is read from ref after the observed lookup; when the
                            // lookup leaves nothing there, the node stores null.
                            ReadObserver.observe(node, PinLookup(ref, node))
                            val element = ref.element
                            if (element != null) {
                                // The token is acquired before the node keeps it, so every held
                                // token is an acquired one that the unfocus branch can release.
                                element.acquire()
                                token = element
                            }
                            node.pinToken = token
                        } else {
                            // On losing focus, the held token is released once and then cleared,
                            // so a later loss finds null and releases nothing.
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


class ReferenceInvokerPending : FunctionReferenceImpl {
    /**
     * Binds setEpisodeShuffle on viewModel as a two-argument reference: the settings and the
     * continuation that the lowered suspend signature adds.
     */
    constructor(viewModel: MetaDetailsViewModel) : super(
        2,
        viewModel,
        MetaDetailsViewModel::class.java,
        "setEpisodeShuffle",
        "setEpisodeShuffle(Lcom/sysalin/tv/domain/model/EpisodeShuffleSettings;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0,
    ) {
        // Kind 6 matches none of the explicit branches, so invokePending sends it to the else
        // branch, which calls setEpisodeShuffle.
        this.kind = 6
    }
}
