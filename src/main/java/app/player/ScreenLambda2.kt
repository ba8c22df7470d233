/*
 * Holds many unrelated one-argument callbacks in one class: each constructor fixes a variant and
 * fills six untyped slots, and invoke casts those slots back according to that variant. Several
 * variants fill a lazy-list scope passed as the argument, adding keyed entries and fixed-key
 * sections. Others update Compose state from a chosen value or a Result, start coroutine work on a
 * view model, or build and return a CollectionsEffectResult. Which slot holds which value differs
 * per variant, so a constructor and its branch in invoke must agree, or the casts throw
 * ClassCastException.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import app.actions.FailureHandler
import app.collections.CollectionEditorState
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.CollectionItemContent
import app.collections.CollectionsEffectResult
import app.collections.CollectionsUiState
import app.collections.CollectionsViewModel
import app.collections.EditorSectionContent
import app.collections.RowItemContent
import app.collections.RowItemKey
import app.details.InfoViewModel
import app.info.InfoData
import app.keys.KeySelector
import app.lists.FolderKeySelector
import app.rows.RowIndexLambda
import app.screens.ScreenViewModel
import app.settings.AddServerItemContent
import app.settings.KeyAtIndex
import app.settings.ServerKeySelector
import app.settings.ServerSectionLabels
import app.settings.ServerSettings
import app.settings.TypeAtIndex
import app.tasks.InfoTask
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LocalDataJob
import com.sysalin.tv.domain.model.FolderViewMode
import com.sysalin.tv.domain.model.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenLambda2 : Function1<Any?, Any?> {
	// Selects which body invoke runs; the six slots hold that body's captured values.
	val variant: Int
	val fourth: Any?
	val fifth: Any?
	val sixth: Any?
	val first: Any?
	val second: Any?
	val third: Any?

	constructor(context: Context, addonNameById: String, pluginNameById: UserProfile, copyMessage: MutableState<String?>, copySucceeded: MutableState<String?>, copyError: MutableState<String?>) {
		// For variant 3, fifth is formatted as a plain string in the success message and sixth
		// supplies the UserProfile whose name is shown.
		variant = 3
		this.fourth = context
		this.fifth = addonNameById
		this.sixth = pluginNameById
		this.first = copyMessage
		this.second = copySucceeded
		this.third = copyError
	}

	/**
	 * Variants 0, 1, 4, 5 and the fallback branch are reachable only through the constructors that
	 * take variant as a parameter.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun invoke(o: Any?): Any? {
		when (variant) {
			0 -> {
				val selections = first as MutableState<Map<String, String>>
				val currentKey = second as MutableState<String>
				val selectedValue = third as MutableState<String?>
				val focusedValue = fourth as MutableState<String?>
				val focusZone = fifth as MutableState<SubtitleFocusZone>
				val pendingSelection = sixth as MutableState<Any?>
				val value = o as String
				// Map plus pair yields a new map with the currentKey entry added or replaced, so
				// the state receives a new map rather than a mutated one; for example
				// {"lang"→"en"} with key "lang" and value "fr" becomes {"lang"→"fr"}.
				selections.value = selections.value + (currentKey.value to value)
				selectedValue.value = value
				focusedValue.value = value
				focusZone.value = SubtitleFocusZone.OPTION
				// Choosing a value puts focus back in the OPTION zone and clears any pending
				// selection.
				pendingSelection.value = null
				return Unit
			}
			1 -> {
				val items = first as List<*>
				val selectedId = second as String?
				val onSelect = third as Function1<*, *>
				val labels = fourth as Map<*, *>
				val onDone = fifth as Function0<*>
				val onAction = sixth as Function1<*, *>
				val scope = o as f0.i_2
				// The item count, key and content-type lambdas built over the same list, and the
				// content passed through q1.t_2 with a fixed numeric tag, all go to scope.q.
				val keySelector = ItemKeySelector(15)
				val size = items.size
				val key = ItemKeyAtIndex(keySelector, items, 5)
				val contentType = ItemTypeAtIndex(items, 8)
				val content = ListItemContent(items, selectedId, onSelect, labels, onDone, onAction)
				scope.q(size, key, contentType, q1.t_2(802480018, content, true))
				return Unit
			}
			2 -> {
				val viewModel = second as ScreenViewModel
				val onStart = third as () -> Any?
				val onComplete = fourth as () -> Any?
				val onError = fifth as () -> Any?
				val context = sixth as Context
				val errorState = first as MutableState<*>
				val intValue = o as Int
				// onStart runs only when the view model is not marked running. The flag is checked
				// again and set to true before LocalDataJob is launched, so further calls do
				// nothing while it stays set.
				if (!viewModel.running) {
					onStart()
					val onFailure = FailureHandler(onError, context, errorState, 8)
					if (!viewModel.running) {
						viewModel.running = true
						viewModel.viewModelScope.launch(block = LocalDataJob(intValue, 1, viewModel, onComplete, onFailure, null))
					}
				}
				return Unit
			}
			3 -> {
				val context = fourth as Context
				val addonId = fifth as String
				val pluginId = sixth as UserProfile
				val copyMessage = first as MutableState<String?>
				val copySucceeded = second as MutableState<String?>
				val copyError = third as MutableState<String?>
				// On success the pending message is cleared, and the success text names the addon
				// string and the profile's name. On failure only copyError is set, so copyMessage
				// and copySucceeded keep their old values.
				if ((o as Result<*>).isSuccess) {
					copyMessage.value = null
					copySucceeded.value = context.getString(R.string.profile_copy_settings_success, addonId, pluginId.name)
				} else {
					copyError.value = context.getString(R.string.profile_copy_settings_error)
				}
				return Unit
			}
			4 -> {
				val servers = third as List<*>
				val settings = fourth as ServerSettings
				val modifier = fifth as Modifier
				val onSelect = sixth as Function1<*, *>
				val selectedState = first as MutableState<*>
				val addState = second as MutableState<*>
				val scope = o as f0.i_2
				// The list is built in this order: the servers label, an empty notice only when
				// servers has no entries, one keyed entry per server, the add label, and then one
				// keyed entry per server in settings.catalog.servers.
				f0.i_2.p(scope, "servers_label", ServerSectionLabels.SERVERS_LABEL, 2)
				if (servers.isEmpty()) {
					f0.i_2.p(scope, "servers_empty", ServerSectionLabels.SERVERS_EMPTY, 2)
				}
				val keySelector = ServerKeySelector(8)
				val size = servers.size
				val key = ItemKeyAtIndex(keySelector, servers, 21)
				val contentType = ItemTypeAtIndex(servers, 22)
				val content = ListItemContent(servers, settings, servers, modifier, onSelect, selectedState)
				scope.q(size, key, contentType, q1.t_2(802480018, content, true))
				f0.i_2.p(scope, "servers_add_label", ServerSectionLabels.SERVERS_ADD_LABEL, 2)
				val available = settings.catalog.servers
				val availableKeySelector = ServerKeySelector(9)
				val availableSize = available.size
				val availableKey = ItemKeyAtIndex(availableKeySelector, available, 22)
				val availableContentType = ItemTypeAtIndex(available, 23)
				val addContent = AddServerItemContent(available, servers, settings, modifier, addState, 0)
				scope.q(availableSize, availableKey, availableContentType, q1.t_2(802480018, addContent, true))
				return Unit
			}
			5 -> {
				val items = first as List<*>
				val selectedId = second as String?
				val currentId = third as String?
				val defaultId = fourth as String?
				val focusRequester = fifth as FocusRequester
				val onSelect = sixth as Function1<*, *>
				val scope = o as f0.i_2
				val size = items.size
				val key = RowItemKey(selectedId, items)
				val content = RowItemContent(focusRequester, currentId, selectedId, defaultId, items, onSelect)
				// Unlike the other list variants, this one calls f0.i_2.r with a RowItemKey built
				// from selectedId and the items. It passes no content-type lambda.
				f0.i_2.r(scope, size, key, q1.t_2(1192179287, content, true), 4)
				return Unit
			}
			6 -> {
				val editorState = first as MutableState<CollectionEditorState>
				val editor = fourth as CollectionEditorViewModel
				val onBack = fifth as Function0<*>
				val folderNames = sixth as Map<*, *>
				val expandedState = second as MutableState<*>
				val dialogState = third as MutableState<*>
				val scope = o as f0.i_2
				// Sections are added under fixed string keys in a set order: header, title,
				// backdrop, pin_to_top, focus_glow, view_mode, an optional show_all_tab,
				// folders_header, the folder entries and add_folder.
				val header = SectionHeaderContent(27, editorState)
				f0.i_2.p(scope, "header", q1.t_2(378580533, header, true), 2)
				val title = SectionRowContent(editor, onBack, editorState, 27)
				f0.i_2.p(scope, "title", q1.t_2(-853070356, title, true), 2)
				val backdrop = EditorSectionContent(editor, editorState, 0)
				f0.i_2.p(scope, "backdrop", q1.t_2(431992173, backdrop, true), 2)
				val pinToTop = EditorSectionContent(editorState, editor, 1)
				f0.i_2.p(scope, "pin_to_top", q1.t_2(1717054702, pinToTop, true), 2)
				val focusGlow = EditorSectionContent(editorState, editor, 2)
				f0.i_2.p(scope, "focus_glow", q1.t_2(-1292850065, focusGlow, true), 2)
				val viewMode = EditorSectionContent(editor, editorState, 3)
				f0.i_2.p(scope, "view_mode", q1.t_2(-7787536, viewMode, true), 2)
				// viewMode is read when this lambda runs, so show_all_tab is added only if the
				// editor state is TABBED_GRID at that moment.
				if (editorState.value.viewMode == FolderViewMode.TABBED_GRID) {
					val showAllTab = EditorSectionContent(editorState, editor, 4)
					f0.i_2.p(scope, "show_all_tab", q1.t_2(1513965072, showAllTab, true), 2)
				}
				val foldersHeader = SectionHeaderContent(23, editorState)
				f0.i_2.p(scope, "folders_header", q1.t_2(1277274993, foldersHeader, true), 2)
				// The folder list is also taken from the editor state's value at call time.
				val folders = editorState.value.folders
				val keySelector = FolderKeySelector(12)
				val size = folders.size
				val key = KeyAtIndex(keySelector, folders, 23)
				val contentType = TypeAtIndex(folders, 17)
				val content = ListItemContent(folders, folderNames, expandedState, editor, editorState, dialogState)
				scope.q(size, key, contentType, q1.t_2(2039820996, content, true))
				val addFolder = SectionRowContent(folderNames, expandedState, editor, 28)
				f0.i_2.p(scope, "add_folder", q1.t_2(-1732629774, addFolder, true), 2)
				return Unit
			}
			7 -> {
				val uiState = first as MutableState<CollectionsUiState>
				val names = fourth as Map<*, *>
				val editingState = second as MutableState<*>
				val onOpen = fifth as Function1<*, *>
				val viewModel = sixth as CollectionsViewModel
				val deleteState = third as MutableState<*>
				val scope = o as f0.i_2
				// collections is read from uiState each time the lambda runs, so every call lists
				// the current collections.
				val collections = uiState.value.collections
				val keySelector = FolderKeySelector(13)
				val size = collections.size
				val key = KeyAtIndex(keySelector, collections, 25)
				val contentType = TypeAtIndex(collections, 26)
				val content = CollectionItemContent(collections, names, editingState, onOpen, viewModel, uiState, deleteState)
				scope.q(size, key, contentType, q1.t_2(2039820996, content, true))
				return Unit
			}
			8 -> {
				val trackedState = first as MutableState<*>
				val onChange = third as Function8<*, *, *, *, *, *, *, *, *>
				val listState = fourth as f0.i0_2
				val keyMap = fifth as Map<*, *>
				val indexMap = sixth as Map<*, *>
				val resultState = second as MutableState<*>
				// This is the only branch that returns something other than Unit: a
				// CollectionsEffectResult built from all six slots.
				return CollectionsEffectResult(trackedState, onChange, listState, keyMap, indexMap, resultState)
			}
			9 -> {
				val items = second as List<*>
				val focusRequester = third as FocusRequester
				val labels = fourth as Map<*, *>
				val selectedState = first as MutableState<*>
				val rowFocusRequester = fifth as FocusRequester
				val counter = sixth as g1.o1_2
				val scope = o as f0.i_2
				// Keys and content types both come from RowIndexLambda over items; the key lambda
				// also takes a KeySelector.
				val keySelector = KeySelector(8)
				val size = items.size
				val key = RowIndexLambda(items, 6, keySelector)
				val contentType = RowIndexLambda(items, 7)
				val content = ListItemContent(items, focusRequester, labels, selectedState, rowFocusRequester, counter)
				scope.q(size, key, contentType, q1.t_2(802480018, content, true))
				return Unit
			}
			else -> {
				val scope = third as CoroutineScope
				val viewModel = fourth as InfoViewModel
				val onResult = fifth as Function1<*, *>
				val context = sixth as Context
				val firstState = first as MutableState<*>
				val secondState = second as MutableState<*>
				val info = o as InfoData
				// The fallback branch starts InfoTask on the captured CoroutineScope with the
				// received InfoData, and launch returns without waiting for the task.
				scope.launch(block = InfoTask(viewModel, onResult, info, context, firstState, secondState, null, 21))
				return Unit
			}
		}
	}

	/**
	 * Variant 2 keeps errorState in first and the view model in second, which matches the casts in
	 * its branch.
	 */
	constructor(viewModel: ScreenViewModel, onStart: Function0<*>, onComplete: Function0<*>, onError: Function0<*>, context: Context, errorState: MutableState<*>) {
		variant = 2
		this.second = viewModel
		this.third = onStart
		this.fourth = onComplete
		this.fifth = onError
		this.sixth = context
		this.first = errorState
	}

	constructor(uiState: MutableState<*>, names: Map<*, *>, editingState: MutableState<*>, onOpen: Function1<*, *>, viewModel: CollectionsViewModel, deleteState: MutableState<*>) {
		variant = 7
		this.first = uiState
		this.fourth = names
		this.second = editingState
		this.fifth = onOpen
		this.sixth = viewModel
		this.third = deleteState
	}

	constructor(trackedState: MutableState<*>, onChange: Function8<*, *, *, *, *, *, *, *, *>, listState: f0.i0_2, keyMap: Map<*, *>, indexMap: Map<*, *>, resultState: MutableState<*>) {
		variant = 8
		this.first = trackedState
		this.third = onChange
		this.fourth = listState
		this.fifth = keyMap
		this.sixth = indexMap
		this.second = resultState
	}

	constructor(editorState: MutableState<*>, editor: CollectionEditorViewModel, onBack: Function0<*>, folderNames: Map<*, *>, expandedState: MutableState<*>, dialogState: MutableState<*>) {
		variant = 6
		this.first = editorState
		this.fourth = editor
		this.fifth = onBack
		this.sixth = folderNames
		this.second = expandedState
		this.third = dialogState
	}

	/**
	 * Takes variant from the caller but fills slots in the fallback branch's layout: scope in
	 * third, view model in fourth, callback in fifth and context in sixth.
	 */
	constructor(scope: Any?, viewModel: androidx.lifecycle.b1, callback: Any?, context: Any?, firstState: MutableState<*>, secondState: MutableState<*>, variant: Int) {
		this.variant = variant
		this.third = scope
		this.fourth = viewModel
		this.fifth = callback
		this.sixth = context
		this.first = firstState
		this.second = secondState
	}

	/**
	 * Stores the arguments in slot order, so callers must pass values in the order that the chosen
	 * variant's branch casts them.
	 */
	constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, variant: Int) {
		this.variant = variant
		this.first = first
		this.second = second
		this.third = third
		this.fourth = fourth
		this.fifth = fifth
		this.sixth = sixth
	}

	/**
	 * Variant 9 puts the selection state in first and the items in second, unlike variant 1, where
	 * first holds the items.
	 */
	constructor(items: List<*>, focusRequester: FocusRequester, labels: Map<*, *>, selectedState: MutableState<*>, rowFocusRequester: FocusRequester, counter: g1.o1_2) {
		variant = 9
		this.second = items
		this.third = focusRequester
		this.fourth = labels
		this.first = selectedState
		this.fifth = rowFocusRequester
		this.sixth = counter
	}
}
