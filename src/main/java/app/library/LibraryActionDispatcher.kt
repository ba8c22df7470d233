/*
 * Turns a bound receiver plus an integer callbackIndex into a no-argument function object, so UI
 * code can hold library, update, server, add-on and identity actions as plain Function0 values.
 * Each secondary constructor picks the reported method name and JVM signature from the index, and
 * invoke switches on that same index, casts receiver to the type it expects and runs the action.
 * Most state changes read the current value, build a copy and retry compareAndSet until no
 * concurrent write slipped in between. The private extensions at the end map the names used here
 * onto LibraryViewModel, LibraryUiState and LibraryEditorState members.
 */
package app.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import app.catalog.AddonViewModel
import app.events.IndexedEvent
import app.library2.LibraryEditorMode
import app.library2.LibraryEditorState
import app.library2.LibraryUiState
import app.library2.LibraryViewModel
import app.listeditor.SaveListLambda
import app.privavia.CoroutineTask
import app.settings.BackgroundTaskLambda
import app.sync2.ClientIdentityProvider
import app.sync4.ServerConnectionViewModel
import app.update.DownloadUpdateLambda
import app.update.UpdateViewModel
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ServerConfigProvider
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * Only callbackIndex decides what invoke does; the name and signature strings go to the superclass
 * and are never read by invoke. Arity is 0 because every action takes no arguments. A receiver of
 * the wrong type for its index fails with ClassCastException when invoked, not when constructed.
 */
class LibraryActionDispatcher(arity: Int, instance: Any?, cls: Class<*>, name: String, signature: String, flags: Int, val callbackIndex: Int) : FunctionReferenceImpl(arity, instance, cls, name, signature, flags), Function0<Any?> {

    /**
     * Chosen when the receiver's static type is neither LibraryMetaSyncer nor LibraryViewModel;
     * the owner class is still LibraryViewModel, and only 21 and 22 get their own names.
     */
    constructor(instance: Any, callbackIndex: Int) : this(
        0,
        instance,
        LibraryViewModel::class.java,
        when (callbackIndex) {
            // Any index other than 21 or 22, such as 20, reports refreshWelveLix.
            21 -> "onOpenManageLists"
            22 -> "onRefresh"
            else -> "refreshWelveLix"
        },
        when (callbackIndex) {
            21 -> "onOpenManageLists()V"
            22 -> "onRefresh()V"
            else -> "refreshWelveLix()V"
        },
        0,
        callbackIndex,
    )

    /**
     * Index 1 reports cancelDestructiveRemoval and any other index reports
     * confirmDestructiveRemoval, although invoke gives LibraryMetaSyncer behaviour only to index
     * 1.
     */
    constructor(syncer: LibraryMetaSyncer, callbackIndex: Int) : this(
        0,
        syncer,
        LibraryMetaSyncer::class.java,
        when (callbackIndex) {
            1 -> "cancelDestructiveRemoval"
            else -> "confirmDestructiveRemoval"
        },
        when (callbackIndex) {
            1 -> "cancelDestructiveRemoval()V"
            else -> "confirmDestructiveRemoval()V"
        },
        0,
        callbackIndex,
    )

    /**
     * Indices 24 to 29 have their own names; anything else, including 23, reports
     * onStartCreateList, which matches what branch 23 of invoke does.
     */
    constructor(viewModel: LibraryViewModel, callbackIndex: Int) : this(
        0,
        viewModel,
        LibraryViewModel::class.java,
        when (callbackIndex) {
            24 -> "onStartEditList"
            25 -> "onMoveSelectedListUp"
            26 -> "onMoveSelectedListDown"
            27 -> "onCloseManageLists"
            28 -> "onSubmitEditor"
            29 -> "onCancelEditor"
            else -> "onStartCreateList"
        },
        when (callbackIndex) {
            24 -> "onStartEditList()V"
            25 -> "onMoveSelectedListUp()V"
            26 -> "onMoveSelectedListDown()V"
            27 -> "onCloseManageLists()V"
            28 -> "onSubmitEditor()V"
            29 -> "onCancelEditor()V"
            else -> "onStartCreateList()V"
        },
        0,
        callbackIndex,
    )

    // Runs the callback selected by callbackIndex on the bound receiver; state updates retry until compareAndSet succeeds.
    override fun invoke(): Any? = when (callbackIndex) {
        // Drops the held pendingChanges first, then empties removalConfirmations in the state.
        1 -> {
            val stateData = receiver as LibraryMetaSyncer
            stateData.pendingChanges = null
            val state = stateData.mutableState
            // Re-reads the value on each pass, so if another writer changes the state between the
            // read and compareAndSet, the copy is rebuilt from the newer value instead of
            // overwriting it.
            while (true) {
                val currentStateValue = state.value
                if (state.compareAndSet(currentStateValue, currentStateValue.copy(removalConfirmations = emptyList()))) {
                    break
                }
            }
            Unit
        }
        2 -> {
            val stateData = receiver as UpdateViewModel
            val state = stateData.mutableState
            // Snapshot taken before the reset; the tag used below comes from this value, i.e. the
            // update as it stood when the action fired.
            val currentStateValue = state.value

            while (true) {
                val currentStateValueInner = state.value
                // Hides the banner, drops the availability flag and clears any error in one atomic
                // step.
                if (state.compareAndSet(currentStateValueInner, currentStateValueInner.copy(isUpdateAvailable = false, showBanner = false, errorMessage = null))) {
                    break
                }
            }

            val tag = currentStateValue.update?.tag
            // With no update or no tag, only the state is reset and no background task starts.
            if (tag != null) {
                stateData.viewModelScope.launch(block = BackgroundTaskLambda(16, stateData, tag, null))
            }
            Unit
        }
        3 -> {
            val stateData = receiver as UpdateViewModel
            val update = stateData.mutableState.value.update
            // Starts a download only when an update is known; otherwise the call does nothing.
            if (update != null) {
                stateData.viewModelScope.launch(block = DownloadUpdateLambda(stateData, update, null, 1))
            }
            Unit
        }
        4 -> {
            val stateData = receiver as UpdateViewModel
            stateData.installUpdate()
            Unit
        }
        5 -> {
            val stateData = receiver as UpdateViewModel
            val state = stateData.mutableState
            while (true) {
                val currentStateValue = state.value
                // Only the unknown-sources dialog flag changes; every other field is kept.
                if (state.compareAndSet(currentStateValue, currentStateValue.copy(showUnknownSourcesDialog = false))) {
                    break
                }
            }
            Unit
        }
        6 -> {
            val stateData = receiver as UpdateViewModel
            val context = stateData.context
            // listOfNotNull drops the per-app entry before Android 8.0 (API 26), where that
            // settings action does not exist, leaving only the general security screen.
            val candidates = listOfNotNull(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The package: URI points at this app's own entry; FLAG_ACTIVITY_NEW_TASK lets
                    // startActivity run from a context that is not an Activity.
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    null
                },
                Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            for (intent in candidates) {
                // runCatching absorbs a failed launch, such as no matching activity, so the loop
                // moves to the next candidate; if every launch fails the action ends silently.
                if (runCatching { context.startActivity(intent) }.isSuccess) {
                    break
                }
            }
            Unit
        }
        7 -> {
            val stateData = receiver as UpdateViewModel
            val state = stateData.mutableState
            while (true) {
                val currentStateValue = state.value
                // Clears just the error message.
                if (state.compareAndSet(currentStateValue, currentStateValue.copy(errorMessage = null))) {
                    break
                }
            }
            Unit
        }
        9 -> {
            val serverConnectionViewModel = receiver as ServerConnectionViewModel
            // Nothing happens unless the active server is custom. The nested dispatcher with index
            // 10 is handed to runWhenNotSwitching, which decides when it runs.
            if (serverConnectionViewModel.mutableUiState.value.activeServer.isCustom) {
                serverConnectionViewModel.runWhenNotSwitching(LibraryActionDispatcher(0, serverConnectionViewModel.configurationStore, ServerConfigProvider::class.java, "useOfficial", "useOfficial()Z", 0, 10))
            }
            Unit
        }
        // Wipes every key in the server_configuration preferences synchronously; commit's Boolean
        // becomes the return value, matching the Z return in the signature built by branch 9.
        10 -> {
            (receiver as ServerConfigProvider).context.getSharedPreferences("server_configuration", Context.MODE_PRIVATE).edit().clear().commit()
        }
        11 -> {
            (receiver as AddonViewModel).onConfirm()
            Unit
        }
        12 -> {
            (receiver as AddonViewModel).onDismiss()
            Unit
        }
        // Indices 14 and 15 call the same AddonViewModel actions as 11 and 12.
        14 -> {
            (receiver as AddonViewModel).onConfirm()
            Unit
        }
        15 -> {
            (receiver as AddonViewModel).onDismiss()
            Unit
        }
        // Returns whatever getOrCreateClientInstanceId yields rather than Unit.
        17 -> {
            (receiver as ClientIdentityProvider).getOrCreateClientInstanceId()
        }
        20 -> {
            val libraryViewModel = receiver as LibraryViewModel
            libraryViewModel.refreshWelveLix()
            Unit
        }
        21 -> {
            val libraryViewModel = receiver as LibraryViewModel
            val select = libraryViewModel.uiStateFlow.value
            // Without listManagement the dialog is not opened and currentSourceKey is left as it
            // was.
            if (select.listManagement != null) {
                // Records the profile and source in effect now. The editor branches (23, 24) act
                // only while isListActionAllowed still accepts this key.
                libraryViewModel.currentSourceKey = IndexedEvent(libraryViewModel.profileManager.activeProfileId.value, select.sourceMode)
                while (true) {
                    val stateData = libraryViewModel.uiStateFlow.value
                    // Keeps an existing selection; otherwise takes the first PERSONAL tab, and
                    // with none the key stays null. Example: no selection and PERSONAL tabs keyed
                    // a then b gives a.
                    val selectedListKey = stateData.manageSelectedListKey ?: stateData.listTabs.firstOrNull { it.type == LibraryListTab.Type.PERSONAL }?.key
                    if (libraryViewModel.uiStateFlow.compareAndSet(stateData, stateData.copy(
                            showManageDialog = true,
                            manageSelectedListKey = selectedListKey,
                        ))) {
                        break
                    }
                }
            }
            Unit
        }
        22 -> {
            val stateData = receiver as LibraryViewModel
            // Skips while isSyncing is true, so repeated presses during a sync do not launch a
            // second coroutine.
            if (!(stateData.uiStateFlow.value.isRefreshing)) {
                stateData.viewModelScope.launch(block = CoroutineTask(stateData, null, 25))
            }
            Unit
        }
        23 -> {
            val stateData = receiver as LibraryViewModel
            // Proceeds only while isListActionAllowed accepts the key stored by branch 21; if that
            // branch never stored one, the null key is passed as is.
            if (stateData.isCurrentSource(stateData.currentSourceKey)) {
                val state = stateData.uiStateFlow
                while (true) {
                    val currentStateValue = state.value
                    // Opens a blank CREATE editor with privacy PRIVATE; setting editorError to
                    // null also clears the state's errorMessage through the copy extension below.
                    if (state.compareAndSet(currentStateValue, currentStateValue.copy(
                            editorError = null,
                            editorState = LibraryEditorState(
                                mode = LibraryEditorMode.CREATE,
                                targetTabKey = null,
                                title = "",
                                description = "",
                                privacy = LibraryListPrivacy.PRIVATE,
                            ),
                        ))) {
                        break
                    }
                }
            }
            Unit
        }
        24 -> {
            val stateData = receiver as LibraryViewModel
            val trackingSourceKey = stateData.currentSourceKey
            if (stateData.isCurrentSource(trackingSourceKey)) {
                // With no selected personal list there is nothing to edit and the state is left
                // unchanged.
                val libraryListTab = stateData.selectedListTab()
                if (libraryListTab != null) {
                    while (true) {
                        val state = stateData.uiStateFlow.value
                        // Prefills from the tab: a missing description becomes an empty string, a
                        // missing privacy becomes PRIVATE, and the tab key is carried into listId.
                        if (stateData.uiStateFlow.compareAndSet(state, state.copy(
                                editorError = null,
                                editorState = LibraryEditorState(
                                    mode = LibraryEditorMode.EDIT,
                                    targetTabKey = libraryListTab.key,
                                    title = libraryListTab.title,
                                    description = libraryListTab.description.orEmpty(),
                                    privacy = libraryListTab.privacy ?: LibraryListPrivacy.PRIVATE,
                                ),
                            ))) {
                            break
                        }
                    }
                }
            }
            Unit
        }
        25 -> {
            (receiver as LibraryViewModel).moveTab(moveUp = true)
            Unit
        }
        26 -> {
            (receiver as LibraryViewModel).moveTab(moveUp = false)
            Unit
        }
        27 -> {
            (receiver as LibraryViewModel).closeListManager()
            Unit
        }
        28 -> {
            val libraryViewModel = receiver as LibraryViewModel
            val uiState = libraryViewModel.uiStateFlow.value.editorState
            // No open editor means there is nothing to submit.
            if (uiState != null) {
                // Trimming happens before both the blank check and the save, so "  Films " is
                // saved as "Films" and "   " counts as blank.
                val trimmedTitle = uiState.title.trim()
                if (trimmedTitle.isBlank()) {
                    // On a blank name only the message is shown; this branch leaves the editor
                    // state untouched.
                    libraryViewModel.showMessage(libraryViewModel.appContext.getString(R.string.library_error_list_name_required))
                } else {
                    // CREATE mode reports library_list_created and EDIT reports
                    // library_list_updated. SaveListLambda receives the trimmed title separately
                    // because the title stored in the editor state is still untrimmed.
                    libraryViewModel.runListAction(
                        successRes = if (uiState.mode == LibraryEditorMode.CREATE) R.string.library_list_created else R.string.library_list_updated,
                        failureRes = R.string.library_error_save_list_failed,
                        SaveListLambda(uiState, libraryViewModel, trimmedTitle, null, 7),
                    )
                }
            }
            Unit
        }
        // Cases 0, 8, 13, 16, 18 and 19, and the HomeViewModel constructor, stand in left-out LibraryActionDispatcherPending.kt:
        // they need names that are not in the build.
        0, 8, 13, 16, 18, 19 -> TODO("LibraryActionDispatcher case $callbackIndex: see LibraryActionDispatcherPending.kt")
        else -> {
            // Reached by 29 and by any index not listed above; it closes the editor by nulling
            // listEditorState and clears errorMessage at the same time.
            val libraryViewModel = receiver as LibraryViewModel
            val state = libraryViewModel.uiStateFlow
            while (true) {
                val currentStateValue = state.value
                if (state.compareAndSet(currentStateValue, currentStateValue.copy(editorError = null, editorState = null))) {
                    break
                }
            }
            Unit
        }
    }
}

// The library view model, its state and its list editor under the names this dispatcher calls them by.
private fun LibraryViewModel.refreshWelveLix() = refreshLibrary()
/**
 * Delegates to isListActionAllowed, passing a null key through unchanged.
 */
private fun LibraryViewModel.isCurrentSource(key: IndexedEvent<LibrarySourceMode>?) = isListActionAllowed(key)
private fun LibraryViewModel.selectedListTab() = selectedPersonalList()
private fun LibraryViewModel.moveTab(moveUp: Boolean) = moveListTab(moveUp)
private val LibraryViewModel.appContext: Context get() = context
/**
 * The action receives an IndexedEvent of the source mode; branch 28 passes SaveListLambda in this
 * slot.
 */
private fun LibraryViewModel.runListAction(successRes: Int, failureRes: Int, action: suspend (IndexedEvent<LibrarySourceMode>) -> Unit) = runLibraryAction(successRes, failureRes, action)
private val LibraryUiState.isRefreshing: Boolean get() = isSyncing
private val LibraryUiState.editorState: LibraryEditorState? get() = listEditorState
/**
 * Both arguments are required, so every call sets errorMessage and listEditorState together;
 * passing editorError = null always wipes the general error message too.
 */
private fun LibraryUiState.copy(editorError: String?, editorState: LibraryEditorState?) = copy(errorMessage = editorError, listEditorState = editorState)
private val LibraryEditorState.title: String get() = name
/** targetTabKey is the edited list's key (null for a new list), title its name. */
private fun LibraryEditorState(mode: LibraryEditorMode, targetTabKey: String?, title: String, description: String, privacy: LibraryListPrivacy) =
    LibraryEditorState(mode = mode, listId = targetTabKey, name = title, description = description, privacy = privacy)
