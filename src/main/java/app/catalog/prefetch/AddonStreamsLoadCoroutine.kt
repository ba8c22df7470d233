/*
 * Runs one stream load for the view model's current content and finishes it once the flow ends.
 * Each emission goes to a StreamStateCollector that shares this object's Ref flags and result
 * holder. After collection returns, those flags decide the final steps. If no emission marked the
 * load completed, the last successful list is applied once more with the final argument true.
 * Then, after a refresh, a pending auto-play that found nothing is cancelled and the UI state is
 * reset.
 */
package app.catalog.prefetch

import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.domain.model.AddonStreams
import kotlin.jvm.internal.Ref

class AddonStreamsLoadCoroutine(
    private val viewModel: BellebexSettingsDataStore,
    private val forceRefresh: Boolean,
    private val lookupKey: String?,
    private val completedFlag: Ref.BooleanRef,
    private val resultHolder: Ref.ObjectRef<Any?>,
    private val foundFlag: Ref.BooleanRef,
    private val finishedFlag: Ref.BooleanRef,
    private val forceFlag: Boolean,
    private val allowAutoPick: Boolean,
    private val addons: List<String>,
    private val excludedIds: Set<String>,
    private val settings: PlayerSettings,
    private val primaryId: String,
    private val secondaryId: String,
    private val autoPlayed: Ref.BooleanRef
) {
    suspend fun run() {
        // The flow is keyed on the view model's content type, id, season and episode, plus
        // forceRefresh and lookupKey, so these must be set before run is called.
        val flow = viewModel.streamRepository.streams(
            viewModel.contentType,
            viewModel.contentId,
            viewModel.season,
            viewModel.episode,
            forceRefresh,
            lookupKey
        )
        val collector = StreamStateCollector(
            resultHolder,
            completedFlag,
            foundFlag,
            viewModel,
            finishedFlag,
            forceFlag,
            allowAutoPick,
            lookupKey,
            addons,
            excludedIds,
            settings,
            primaryId,
            secondaryId,
            autoPlayed,
            forceRefresh
        )
        // collect suspends until the flow completes, so every step below sees the flags as the
        // last emission left them.
        flow.collect(collector)

        if (!completedFlag.element) {
            // Setting the flag before applying means this final pass can run at most once per run.
            completedFlag.element = true
            // The collector stores each success payload here, so this is the last list received;
            // it stays null when only loading or error results came, and then nothing is applied.
            val items = resultHolder.element as List<AddonStreams>?
            if (items != null) {
                OptionLambda.applyAddonStreams(
                    addons,
                    excludedIds,
                    viewModel,
                    foundFlag,
                    lookupKey,
                    primaryId,
                    secondaryId,
                    settings,
                    items,
                    true
                )
            }
        }

        BellebexSettingsDataStore.refresh(viewModel)
        // The cancel happens only when neither an emission nor the final apply set foundFlag; for
        // example, a pending auto-play with foundFlag true is left alone.
        if (viewModel.autoPlayPending && !foundFlag.element) {
            viewModel.autoPlayPending = false
            val uiState = viewModel._uiState
            // The loop retries compareAndSet on the newest value, so a concurrent update to
            // _uiState between the read and the write is not overwritten.
            while (true) {
                val current = uiState.value
                val updated = current.copy(
                    isLoading = false,
                    isDirectAutoPlayFlow = false,
                    showDirectAutoPlayOverlay = false,
                    autoPlayDecided = false
                )
                if (uiState.compareAndSet(current, updated)) break
            }
            viewModel.refreshSignal.trigger(true)
        }
    }
}
