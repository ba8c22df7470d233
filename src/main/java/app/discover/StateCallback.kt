package app.discover

import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import android.widget.Toast
import app.common.CollectionLambda
import app.dialogs.ComposeSwitchLambda
import app.player.ComposableLambdas
import app.player.ContentItemComposable
import app.player.ItemReorderJob
import app.player.StreamListAccessor
import app.settings.HubKind
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.settings.SettingsSectionDestination
import app.settings.SettingsCategory
import app.settings.SettingsSectionSpec
import app.settings.StateChecks
import app.ui.collections.CollectionEditorContent2
import app.ui.collections.CollectionEditorContent3
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.CollectionItemContent
import app.ui2.PosterCardStyle
import b2.a0
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import app.list.items.i0_2
import app.list.items.i_2
import g1.i1_2
import g1.o1_2
import g1.p1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import q1.t_2

/**
 * One class serves several callers. The type field picks the branch in invoke, and the fields
 * first to sixth hold different objects for each type, so each constructor must fill them exactly
 * as its branch casts them back.
 */
class StateCallback : Function1<Any?, Any?> {
    val type: Int
    val first: Any?
    val second: Any?
    val state: i1_2
    val sixth: Any?
    val fourth: Any?
    val fifth: Any?
    val third: Any?

    constructor(
        context: Context,
        deniedMessage: String,
        permissionGranted: i1_2,
        isListening: i1_2,
        recognizer: SpeechRecognizer?,
        intentFactory: Function0<*>,
        failedMessage: String,
    ) {
        type = 0
        first = context
        second = deniedMessage
        state = permissionGranted
        sixth = isListening
        fourth = recognizer
        fifth = intentFactory
        third = failedMessage
    }

    constructor(
        callback: Function0<*>,
        enabledState: i1_2,
        hubState: i1_2,
        otherHubState: i1_2,
        categoryState: i1_2,
        otherCategoryState: i1_2,
        refreshCounter: p1_2,
    ) {
        this.type = 1
        this.fifth = callback
        this.state = enabledState
        this.sixth = hubState
        this.first = otherHubState
        this.second = categoryState
        this.third = otherCategoryState
        this.fourth = refreshCounter
    }

    /**
     * Types 2 and 3 use this constructor, where the caller passes the type. Any type that matches
     * no earlier branch falls through to the last branch and is cast as its fields.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, state: i1_2, sixth: i1_2, fifth: Any?, type: Int) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.state = state
        this.sixth = sixth
        this.fifth = fifth
    }

    constructor(
        folder: CollectionFolder,
        viewModel: CollectionEditorViewModel,
        focusRequester: a0?,
        focusRequesters: List<*>,
        sourceRequesters: Map<*, *>,
        uiState: CollectionEditorUiState,
        state: i1_2,
    ) {
        this.type = 4
        this.first = folder
        this.second = viewModel
        this.third = focusRequester
        this.sixth = focusRequesters
        this.fourth = sourceRequesters
        this.fifth = uiState
        this.state = state
    }

    /**
     * The argument also changes with the type: a granted flag for 0, a section for 1, a nullable
     * category for 2, and a list scope for the rest.
     */
    override fun invoke(p1: Any?) {
        val type = this.type
        val state = this.state
        when (type) {
            0 -> {
                val context = first as Context
                val deniedMessage = second as String
                val isListening = sixth as i1_2
                val recognizer = fourth as SpeechRecognizer?
                val intentFactory = fifth as Function0<*>
                val failedMessage = third as String
                val granted = p1 as Boolean
                // The permission result is stored before acting on it, so a denial is kept in
                // state as well.
                state.value = granted
                if (granted) {
                    // Listening is set before the start attempt and reset if cancel or start
                    // throws, so a failed start never leaves it on.
                    isListening.value = true
                    val result: Result<Unit?> = try {
                        // Any earlier recognition session is cancelled before a new one starts.
                        recognizer?.cancel()
                        Result.success(recognizer?.startListening(intentFactory.invoke() as Intent))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    if (result.exceptionOrNull() != null) {
                        isListening.value = false
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, failedMessage, 0).show()
                    }
                    return
                } else {
                    Toast.makeText(context, deniedMessage, 0).show()
                    return
                }
            }
            1 -> {
                val hubState = sixth as i1_2
                val otherHubState = first as i1_2
                val categoryState = second as i1_2
                val otherCategoryState = third as i1_2
                val refreshCounter = fourth as p1_2
                val section = p1 as SettingsSectionSpec
                val renderMode = SettingsSectionDestination.Inline
                val category = section.category
                val inlineMode = SettingsSectionDestination.Inline
                // Integration sections also reset both hub states to Hub before the category
                // changes.
                if (category == SettingsCategory.INTEGRATION) {
                    val hub = HubKind.Hub
                    hubState.value = hub
                    otherHubState.value = hub
                }
                StateChecks.setEnabled(state, true)
                categoryState.value = category
                otherCategoryState.value = category
                // The counter rises on every call, even when the same category is chosen again.
                refreshCounter.i(refreshCounter.h() + 1L)
                return
            }
            2 -> {
                val focusRequesters = first as List<a0>
                val requestersByCategory = second as Map<String, a0>
                val scope = third as CoroutineScope
                val onSelectedCategoryChanged = fourth as (String?) -> Unit
                val scrollJob = sixth as i1_2
                val listState = fifth as i0_2
                val category = p1 as String?
                state.value = true
                // A null category falls back to the requester at index 1. getOrNull gives null
                // instead of throwing when the list is shorter.
                val target = if (category == null) {
                    focusRequesters.getOrNull(1)
                } else {
                    requestersByCategory[category]
                }
                // Any pending scroll job is cancelled, so only the latest selection moves the
                // list.
                val job = scrollJob.value as Job?
                if (job != null) {
                    job.cancel()
                }
                // UNDISPATCHED runs the job up to its first suspension before launch returns. The
                // job is stored so the next call can cancel it.
                scrollJob.value = scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = ItemReorderJob(listState, focusRequesters, target, null, 2)
                )
                // The listener is told only after the scroll job has been launched.
                onSelectedCategoryChanged.invoke(category)
                return
            }
            3 -> {
                val collection = first as Collection
                val posterCardStyle = second as PosterCardStyle
                val requestersByKey = third as Map<*, *>
                val counter = fourth as o1_2
                val folderState = sixth as i1_2
                val otherState = fifth as i1_2
                val scope = p1 as i_2
                val folders = collection.folders
                val keyLambda = CollectionLambda(collection, 21)
                // Count, key and content type are all derived from the same folders list, so their
                // indices line up.
                val size = folders.size
                val key = IndexedLambdaAdapter(keyLambda, folders, 11)
                val contentType = ItemAccessor(folders, 6)
                val content = ContentItemComposable(folders, collection, posterCardStyle, requestersByKey, counter, state, folderState, otherState)
                scope.q(size, key, contentType, t_2(2039820996, content, true))
                return
            }
            else -> {
                val folder = first as CollectionFolder
                val viewModel = second as CollectionEditorViewModel
                val focusRequester = third as a0?
                val focusRequesters = sixth as List<*>
                val sourceRequesters = fourth as Map<*, *>
                val uiState = fifth as CollectionEditorUiState
                val scope = p1 as i_2
                // Items go to the scope in a fixed order: header, three sections, folder section,
                // one item per source, then the closing action.
                val header = ComposableLambdas(folder, viewModel, focusRequester, 25)
                i_2.p(scope, null, t_2(499712391, header, true), 3)
                val firstSection = CollectionEditorContent2(0, folder, viewModel)
                i_2.p(scope, null, t_2(1846109182, firstSection, true), 3)
                val secondSection = CollectionEditorContent2(1, folder, viewModel)
                i_2.p(scope, null, t_2(1335097023, secondSection, true), 3)
                val thirdSection = CollectionEditorContent2(2, folder, viewModel)
                i_2.p(scope, null, t_2(824084864, thirdSection, true), 3)
                val folderSection = CollectionEditorContent3(0, folder)
                i_2.p(scope, null, t_2(313072705, folderSection, true), 3)
                val sources = folder.sources
                val sourceAccessor = StreamListAccessor(focusRequesters, 3, 0.toByte())
                val size = sources.size
                val key = IndexedLambdaAdapter(sourceAccessor, sources, 21)
                val contentType = ItemAccessor(sources, 15)
                val item = CollectionItemContent(sources, focusRequesters, sourceRequesters, uiState, viewModel, folder, state)
                scope.q(size, key, contentType, t_2(2039820996, item, true))
                val action = ComposeSwitchLambda(viewModel, 20)
                i_2.p(scope, null, t_2(-197939454, action, true), 3)
                return
            }
        }
    }
}
