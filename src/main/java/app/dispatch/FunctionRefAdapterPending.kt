// Only a frame for variants 5, 7-9, 17-25, 28 and the last branch of app.dispatch.FunctionRefAdapter (FunctionRefAdapter.kt)
// and its PlayerViewModel2, AfrHolder, MetaRepository, PrivaViaAuthViewModel and NotNullGetter constructors, moved aside
// unchanged: their names are not in the build (see leftout.txt); the class and when lines around them are only a frame.
package app.dispatch

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.SubtitleView
import app.callbacks.DeferredActionRunner
import app.content.MetaRepository
import app.fetch.BufferSizer
import app.flow.MultiCaseSuspendLambda
import app.privavia.PrivaViaLibraryListOption
import app.player.AfrHolder
import app.player.LambdaDispatcher
import app.player.PlayerViewModel2
import app.player.SubtitleUtils
import app.settings.CacheClearLambda
import app.settings.DetailPageAction
import app.settings.HomeViewModel
import app.settings.PrivaViaAuthViewModel
import app.settings.SettingsLaunchBlock
import app.settings.SupportersViewModel
import app.settings.ToggleTraktCommentsVisibility
import app.settings.StreamTestLauncher
import app.settings.ContentTab
import app.settings.ActionHandler
import app.catalog.prefetch.PreviewLoader
import app.subtitle.render.FrameBufferPool
import app.sync.AuthState2
import app.sync.GitHubContributor
import app.sync.SnapshotData
import app.sync4.ServerConnectionViewModel
import app.tracking.WatchProgressSource
import app.ui.collections.CatalogViewModel
import app.util.NotNullGetter
import app.values.PropertyValue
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
 * A one-argument function reference whose invoke switches on variant and casts the bound receiver
 * and p1 to the types that variant expects. The secondary constructors fix the variant together
 * with the referenced method's name and JVM signature.
 */
internal class FunctionRefAdapterPending(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * The variant numbers in these constructors must match the branches of invoke:
     * PlayerViewModel2 uses 7, AfrHolder 5, MetaRepository 9, PrivaViaAuthViewModel 20 and
     * NotNullGetter 24.
     */
    constructor(viewModel: PlayerViewModel2) : this(
        1, viewModel, PlayerViewModel2::class.java, "bindExoSubtitleView",
        "bindExoSubtitleView(Landroidx/media3/ui/SubtitleView;)V", 0, 7
    )

    constructor(afrHolder: AfrHolder) : this(1, afrHolder, AfrHolder::class.java, "update", "update(Ljava/util/List;)V", 0, 5)

    constructor(repository: MetaRepository) : this(
        1, repository, MetaRepository::class.java, "playableVideo",
        "playableVideo\$app_fullRelease(Ljava/util/List;)Ljava/util/List;", 0, 9
    )

    constructor(viewModel: PrivaViaAuthViewModel) : this(
        1, viewModel, PrivaViaAuthViewModel::class.java, "onToggleLibraryList",
        "onToggleLibraryList(Lcom/sysalin/tv/data/privavia/PrivaViaLibraryListOption;)V", 0, 20
    )

    constructor(getter: NotNullGetter) : this(
        1, getter, NotNullGetter::class.java, "getterNotNull",
        "getterNotNull(Ljava/lang/Object;)Ljava/lang/Object;", 0, 24
    )

    /**
     * A p1 or receiver of the wrong type for the variant fails with ClassCastException. Branches
     * that only cause a side effect return Unit, and the others return the callee's result.
     */
    override fun invoke(p1: Any?): Any? = when (variant) {
    5 -> { (receiver as AfrHolder).update(p1 as List<*>); Unit }
    // p1 may be null: a SubtitleView binds that view, and null clears the session's view
    // reference.
    7 -> { val p1view = p1 as SubtitleView?; val session = (receiver as PlayerViewModel2).playerSession; val parserFactory = SubtitleUtils.subtitleParserFactory; if (p1view != null) {
            // The view is held through a WeakReference, so this reference alone does not keep a
            // removed view from being collected.
            session.subtitleViewRef = WeakReference(p1view)
        } else if (session.activeSource != null) {
            session.subtitleViewRef = null
        } else {
            session.subtitleViewRef = null
        }
        // Cues are only pushed to a view that is actually attached.
        if (p1view != null && session.activeSource != null && session.cues.isNotEmpty()) {
            // Sends the session's current cues to the view that was just bound, so cues that are
            // already present reach it.
            SubtitleUtils.dispatchCues(session)
        }
        Unit
         }
    8 -> {
        // p1 is the function to observe. The BooleanRef is shared with the LambdaDispatcher (case
        // 4) passed to observe, and execute runs only if the ref is true once observe has
        // returned.
        val function = p1 as Function0<*>
        val runner = receiver as DeferredActionRunner
        val ref = Ref.BooleanRef()
        runner.observer.observe(function, runner.onChanged, LambdaDispatcher(ref, function, 4))
        if (ref.element) {
            runner.execute()
        }
        Unit
    }
    // Returns playableVideo's result for the list in p1.
    9 -> { (receiver as MetaRepository).playableVideo(p1 as List<*>) }
    // update applies the copy atomically and changes only selectedSupporter. Variant 19 does the
    // same for selectedSponsor.
    18 -> {
        val supporter = p1 as SnapshotData
        (receiver as SupportersViewModel).stateFlow.update { it.copy(selectedSupporter = supporter) }
        Unit
    }
    19 -> {
        val sponsor = p1 as AuthState2
        (receiver as SupportersViewModel).stateFlow.update { it.copy(selectedSponsor = sponsor) }
        Unit
    }
    20 -> { (receiver as PrivaViaAuthViewModel).onToggleLibraryList(p1 as PrivaViaLibraryListOption); Unit }
    // p1 may be any Number, and toInt truncates, so 2.7 acquires slot 2.
    22 -> { (receiver as FrameBufferPool).acquire((p1 as Number).toInt()) }
    // Variants 23 and 24 return the same getter result typed as PropertyValue? or Int?. A non-null
    // value of another type fails the cast.
    23 -> { (receiver as NotNullGetter).getterNotNull(p1) as PropertyValue? }
    24 -> { (receiver as NotNullGetter).getterNotNull(p1) as Int? }
    25 -> {
        val url = p1 as String
        val viewModel = receiver as ServerConnectionViewModel
        val state = viewModel.uiStateFlow
        // No new connection attempt starts while one is loading or connecting, so repeated calls
        // do not stack jobs. The launched job is kept in loadJob.
        if (!state.value.isLoading && !state.value.isConnecting) {
            viewModel.loadJob = viewModel.viewModelScope.launch(block = SettingsLaunchBlock(27, viewModel, url, null))
        }
        Unit
    }
    28 -> {
        val preview = p1 as MetaPreview
        val viewModel = receiver as CatalogViewModel
        // Skips ids that are already loaded, in flight, failed, or equal to the last preview, so
        // selecting the same item again starts nothing.
        if (!viewModel.loadedIds.contains(preview.id) && !viewModel.loadingIds.contains(preview.id)
            && !viewModel.failedIds.contains(preview.id)
            && viewModel.lastPreviewId != preview.id) {
            // The id is recorded and the earlier job is cancelled before the new launch. Moving
            // quickly from item A to item B therefore cancels A's load, and B's load runs on
            // Dispatchers.IO.
            viewModel.lastPreviewId = preview.id
            viewModel.previewJob?.cancel()
            viewModel.previewJob = viewModel.viewModelScope.launch(Dispatchers.IO, block = PreviewLoader(viewModel, preview, null))
        }
        Unit
    }
    else -> { (receiver as CatalogViewModel).onItemSelected(p1 as String?); Unit }
    }
}
