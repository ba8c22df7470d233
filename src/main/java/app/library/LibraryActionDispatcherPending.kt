// Only a frame for the constructor and cases of app.library.LibraryActionDispatcher (LibraryActionDispatcher.kt) moved aside
// unchanged: they need classes and members that are not in the build (see leftout.txt); the class, function and when
// lines around them are only a frame.
package app.library

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.catalog.AddonViewModel
import app.dispatch.SwitchThunk
import app.events.IndexedEvent
import app.home.HomeViewModel
import app.home.PosterListPickerRower
import app.library2.LibraryEditorMode
import app.library2.LibraryEditorState
import app.library2.LibraryViewModel
import app.listeditor.SaveListLambda
import app.settings.BackgroundTaskLambda
import app.sync.CollectionDetailsBuilder
import app.sync2.ClientIdentityProvider
import app.sync4.ServerConnectionViewModel
import app.update.UpdateViewModel
import com.sysalin.tv.R
import com.sysalin.tv.data.local.ServerConfigProvider
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ServerConfiguration
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * callbackIndex picks both the reported name and signature and the branch that invoke runs, so a
 * new index needs a matching entry in its constructor and in invoke.
 */
class LibraryActionDispatcher(arity: Int, instance: Any?, cls: Class<*>, name: String, signature: String, flags: Int, val callbackIndex: Int) : FunctionReferenceImpl(arity, instance, cls, name, signature, flags), Function0<Any?> {
class LibraryActionDispatcherPendingFrame {
    constructor(viewModel: HomeViewModel, callbackIndex: Int) : this(
        0,
        viewModel,
        PosterListPickerRower::class.java,
        when (callbackIndex) {
            19 -> "cancelPosterListPickerRemoval"
            else -> "confirmPosterListPickerRemoval"
        },
        when (callbackIndex) {
            // Flags 1 and a signature taking HomeViewModel mark these names as functions of
            // PosterListPickerRower that take the view model, not members of it. Any index other
            // than 19 confirms (18).
            19 -> "cancelPosterListPickerRemoval(Lcom/sysalin/tv/ui/screens/home/HomeViewModel;)V"
            else -> "confirmPosterListPickerRemoval(Lcom/sysalin/tv/ui/screens/home/HomeViewModel;)V"
        },
        1,
        callbackIndex,
    )

    fun invoke(): Any? = when (callbackIndex) {
        0 -> {
            val stateData = receiver as LibraryMetaSyncer
            val state = stateData.mutableState
            val pendingEntry = stateData.pendingEntry
            if (pendingEntry != null) {
                val pendingChanges = stateData.pendingChanges
                if (pendingChanges != null) {
                    val removalConfirmations = state.value.removalConfirmations

                    val coroutineScope = stateData.scope
                    if (coroutineScope != null) {
                        while (true) {
                            val currentStateValue = state.value
                            // Each pass rereads state.value, so a concurrent writer's changes
                            // survive and only this flag is added.
                            if (state.compareAndSet(currentStateValue, currentStateValue.copy(isMembershipSaving = true))) {
                                break
                            }
                        }
                        // The removal list is the one read before isMembershipSaving was set. If
                        // the scope is null, nothing is changed or launched.
                        coroutineScope.launch(block = CollectionDetailsBuilder(stateData, pendingEntry, pendingChanges, removalConfirmations, null, 12))
                    }
                }
            }
            Unit
        }
        8 -> {
            val syncer = receiver as ServerConnectionViewModel
            val discoveredServer: ServerConfiguration? = syncer.mutableUiState.value.discoveredServer
            if (discoveredServer != null) {
                syncer.runWhenNotSwitching(SwitchThunk(syncer, discoveredServer, 27))
            }
            Unit
        }
        13 -> {
            (receiver as AddonViewModel).onRetry()
            Unit
        }
        // Indices 14–16 call the same AddonViewModel actions as 11–13.
        16 -> {
            (receiver as AddonViewModel).onRetry()
            Unit
        }
        18 -> {
            val homeViewModel = receiver as HomeViewModel

            // An ongoing save blocks a second one. A save also needs a pending entry, pending
            // changes and at least one removal to confirm.
            if (!(homeViewModel.homeStateFlow.value.isPosterListPickerSaving)) {
                val libraryEntryInput = homeViewModel.pendingLibraryEntry
                if (libraryEntryInput != null) {
                    val listMembershipChanges = homeViewModel.pendingListChanges
                    if (listMembershipChanges != null) {
                        val list = homeViewModel.homeStateFlow.value.posterListPickerRemovals
                        if (list.isNotEmpty()) {
                            homeViewModel.viewModelScope.launch(block = CollectionDetailsBuilder(homeViewModel, libraryEntryInput, listMembershipChanges, list, null, 20))
                        }
                    }
                }
            }
            Unit
        }
        19 -> {
            val homeViewModel = receiver as HomeViewModel
            // Dropping the pending changes means a later confirm (18) finds nothing to save even
            // if removals reappear.
            homeViewModel.pendingListChanges = null
            val state = homeViewModel.homeStateFlow
            while (true) {
                val currentStateValue = state.value
                if (state.compareAndSet(currentStateValue, currentStateValue.copy(posterListPickerRemovals = emptyList()))) {
                    break
                }
            }
            Unit
        }
    }
}
