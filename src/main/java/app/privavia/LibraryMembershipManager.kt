package app.privavia

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The PrivaVia lists a title can be added to, as the settings page offers them: [lists] and
 * whether they are [isLoading]. Nothing in the build loads them yet (PrivaViaLibraryRemote and
 * PrivaviaListRepository, which would, are left out), and the page part that shows them
 * (TrackingSettingsContent) is left out too.
 */
class LibraryMembershipManager {
    private val mutableLists = MutableStateFlow<List<PrivaViaLibraryListOption>>(emptyList())
    val lists: StateFlow<List<PrivaViaLibraryListOption>> = mutableLists.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableLoading.asStateFlow()
}
