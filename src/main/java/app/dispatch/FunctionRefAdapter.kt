/*
 * Wraps one-argument callbacks as Kotlin function references that carry an owner class, member
 * name and JVM signature, and routes every call by the number in variant. The constructors fill in
 * the reference metadata and invoke does the work. Setter-style variants return Unit, while query
 * variants return the called member's result. The view-model variants launch coroutines in
 * viewModelScope, so the call returns before that work runs.
 */
package app.dispatch

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.SubtitleView
import app.content.MetaRepository
import app.fetch.BufferSizer
import app.flow.MultiCaseSuspendLambda
import app.privavia.PrivaViaLibraryListOption
import app.player.PlayerViewModel2
import app.settings.DetailPageAction
import app.settings.CacheClearLambda
import app.settings.HomeViewModel
import app.settings.PrivaViaAuthViewModel
import app.settings.SupportersViewModel
import app.settings.StreamTestLauncher
import app.settings.ContentTab
import app.settings.ActionHandler
import app.settings.ToggleTraktCommentsVisibility
import app.sync.GitHubContributor
import app.sync4.ServerConnectionViewModel
import app.catalog.AddonViewModel
import app.tracking.WatchProgressSource
import app.ui.collections.CatalogViewModel
import party.WatchPartyManager
import stream.badge.BadgePlacement
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.WatchedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.net.Socket
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

/**
 * Bound one-argument function reference; [variant] selects which receiver and member are invoked.
 */
class FunctionRefAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * Variant 2 never reads the receiver at call time, so BufferSizer and the grantFor signature
     * only fill the reference metadata.
     */
    constructor() : this(1, BufferSizer, BufferSizer::class.java, "grantFor", "grantFor(I)I", 0, 2)

    constructor(context: Context) : this(1, context, Context::class.java, "getString", "getString(I)Ljava/lang/String;", 0, 6)

    /**
     * The metadata comes from the companion helpers, which list only variants 1, 3, 26 and 27. Any
     * other variant gets the setHostOnly owner, name and signature, but invoke still dispatches on
     * the real variant.
     */
    constructor(receiver: Any?, variant: Int) : this(1, receiver, ownerFor(variant), nameFor(variant), signatureFor(variant), 0, variant)

    constructor(source: WatchProgressSource) : this(
        1, source, WatchProgressSource::class.java, "retainsLocalWatchedEpisode",
        "retainsLocalWatchedEpisode(Lcom/sysalin/tv/domain/model/WatchedItem;)Z", 0, 4
    )

    /**
     * The receiver and argument are cast to the types the variant expects. A mismatched pairing
     * fails with ClassCastException when called, not when constructed.
     */
    override fun invoke(p1: Any?): Any? = when (variant) {
    0 -> { (receiver as WatchPartyManager).setHostOnly(p1 as Boolean); Unit }
    1 -> { (receiver as WatchPartyManager).setSharing(p1 as Boolean); Unit }
    // Opens an unconnected socket, requests the given receive buffer size and reads it back. The
    // result is the size the platform actually granted, so a request of 65536 may return a
    // different number. The use block closes the socket even if setting the size throws.
    2 -> { Socket().use {  socket -> socket.receiveBufferSize = (p1 as Number).toInt(); socket.receiveBufferSize } }
    3 -> { (receiver as WatchProgressSource).retainsLocalProgress(p1 as String) }
    4 -> { (receiver as WatchProgressSource).retainsLocalWatchedEpisode(p1 as WatchedItem) }
    6 -> { (receiver as Context).getString((p1 as Number).toInt()) }
    // Variants 10, 11 and 13 differ only in the case number passed to CacheClearLambda (28, 26 and
    // 27). Each returns Unit at once, and the launched work is cancelled with the view model.
    10 -> { (receiver as HomeViewModel).viewModelScope.launch(block = CacheClearLambda((receiver as HomeViewModel), p1 as Boolean, null, 28)); Unit }
    11 -> { (receiver as HomeViewModel).viewModelScope.launch(block = CacheClearLambda((receiver as HomeViewModel), p1 as Boolean, null, 26)); Unit }
    12 -> { (receiver as HomeViewModel).viewModelScope.launch(block = MultiCaseSuspendLambda(18, (receiver as HomeViewModel), p1 as BadgePlacement, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit); Unit }
    13 -> { (receiver as HomeViewModel).viewModelScope.launch(block = CacheClearLambda((receiver as HomeViewModel), p1 as Boolean, null, 27)); Unit }
    14 -> { (receiver as HomeViewModel).viewModelScope.launch(block = StreamTestLauncher((receiver as HomeViewModel), p1 as String, null, 0)); Unit }
    15 -> { (receiver as HomeViewModel).onEvent(p1 as DetailPageAction); Unit }
    16 -> {
        val contributor = p1 as GitHubContributor
        (receiver as SupportersViewModel).stateFlow.update { it.copy(selectedContributor = contributor) }
        Unit
    }
    17 -> {
        val tab = p1 as ContentTab
        val viewModel = receiver as SupportersViewModel
        val state = viewModel.stateFlow
        state.update { it.copy(selectedTab = tab) }
        // Load the selected tab's data unless it is already loaded or loading.
        when (tab.ordinal) {
            // Ordinals 0, 1 and 2 map to supporters, sponsors and contributors. Any further
            // ordinal reaches else and throws.
            0 -> {
                // state.value is read after the update, so it already holds the new tab. A load
                // starts only when both the loaded and loading flags are false, which stops
                // repeated selection from starting a duplicate load.
                val current = state.value
                if (!current.supportersLoaded && !current.isSupportersLoading) {
                    viewModel.loadSupporters(false)
                }
            }
            1 -> {
                val current = state.value
                if (!current.sponsorsLoaded && !current.isSponsorsLoading) {
                    viewModel.loadSponsors(false)
                }
            }
            2 -> {
                val current = state.value
                if (!current.contributorsLoaded && !current.isContributorsLoading) {
                    viewModel.loadContributors(false)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        Unit
    }
    21 -> { (receiver as ActionHandler).viewModelScope.launch(block = ToggleTraktCommentsVisibility((receiver as ActionHandler), p1 as Boolean, null, 1)); Unit }
    // Variants 26 and 27 call the same method and share one metadata entry in the companion.
    26 -> { (receiver as AddonViewModel).onInstallUrlChange(p1 as String); Unit }
    27 -> { (receiver as AddonViewModel).onInstallUrlChange(p1 as String); Unit }
    // Variants 5, 7-9, 18-20, 22-25, 28 and the last, and the PlayerViewModel2, AfrHolder, MetaRepository,
    // PrivaViaAuthViewModel and NotNullGetter constructors, stand in left-out FunctionRefAdapterPending.kt.
    else -> TODO("FunctionRefAdapter variant $variant: see FunctionRefAdapterPending.kt")
    }

    private companion object {
        /**
         * Each helper falls back to the setHostOnly entry, so variant 0 and every unlisted variant
         * share it.
         */
        fun ownerFor(variant: Int): Class<*> = when (variant) {
            3 -> WatchProgressSource::class.java
            26, 27 -> AddonViewModel::class.java
            else -> WatchPartyManager::class.java
        }

        fun nameFor(variant: Int): String = when (variant) {
            1 -> "setSharing"
            3 -> "retainsLocalProgress"
            26, 27 -> "onInstallUrlChange"
            else -> "setHostOnly"
        }

        fun signatureFor(variant: Int): String = when (variant) {
            1 -> "setSharing(Z)V"
            3 -> "retainsLocalProgress(Ljava/lang/String;)Z"
            26, 27 -> "onInstallUrlChange(Ljava/lang/String;)V"
            else -> "setHostOnly(Z)V"
        }
    }
}
