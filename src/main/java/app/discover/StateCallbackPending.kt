// Only a frame for types 1 to 4 of app.discover.StateCallback (StateCallback.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.discover

import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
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
import app.ui.collections.FolderEditorItemContent
import app.ui.collections.FolderEditorContent
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.CollectionItemContent
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.CollectionFolder
import app.list.items.i0_2
import app.list.items.i_2
import g1.o1_2
import g1.p1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import q1.t_2

@Suppress("UNCHECKED_CAST")
internal fun StateCallback.invokePending(p1: Any?) {
        val type = this.type
        val state = this.state
        when (type) {
            1 -> {
                val hubState = sixth as MutableState
                val otherHubState = first as MutableState
                val categoryState = second as MutableState
                val otherCategoryState = third as MutableState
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
                val focusRequesters = first as List<FocusRequester>
                val requestersByCategory = second as Map<String, FocusRequester>
                val scope = third as CoroutineScope
                val onSelectedCategoryChanged = fourth as (String?) -> Unit
                val scrollJob = sixth as MutableState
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
                val folderState = sixth as MutableState
                val otherState = fifth as MutableState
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
                val focusRequester = third as FocusRequester?
                val focusRequesters = sixth as List<*>
                val sourceRequesters = fourth as Map<*, *>
                val uiState = fifth as CollectionEditorUiState
                val scope = p1 as i_2
                // Items go to the scope in a fixed order: header, three sections, folder section,
                // one item per source, then the closing action.
                val header = ComposableLambdas(folder, viewModel, focusRequester, 25)
                i_2.p(scope, null, t_2(499712391, header, true), 3)
                val firstSection = FolderEditorItemContent(0, folder, viewModel)
                i_2.p(scope, null, t_2(1846109182, firstSection, true), 3)
                val secondSection = FolderEditorItemContent(1, folder, viewModel)
                i_2.p(scope, null, t_2(1335097023, secondSection, true), 3)
                val thirdSection = FolderEditorItemContent(2, folder, viewModel)
                i_2.p(scope, null, t_2(824084864, thirdSection, true), 3)
                val folderSection = FolderEditorContent(0, folder)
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
