// Only a frame for kinds 5, 7, 17 and 24 of app.settings.ActionLambda (ActionLambda.kt) moved aside
// unchanged: they name AddonRepository.server/flow, CollectionItem, DeviceMemory.toInfo
// and PrivaViaAuthViewModel.libraryStatus/loadLibraryLists, which no built file holds; the function and when lines
// around them are only a frame.
package app.settings

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import app.bellebex.BellebexProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs one of four actions chosen by kind, casting target and argument to that kind's types; a
 * wrong pairing fails with a ClassCastException. Kind 17 returns a list; every other kind, unknown
 * ones included, returns Unit.
 */
@Suppress("UNCHECKED_CAST")
internal fun ActionLambda.invokePending(target: Any?, argument: Any?, kind: Int): Any? {
        when (kind) {
            5 -> {
                // Kind 5 moves focus first, then stops the running server and drops the reference,
                // so the next start begins from null.
                val focusRequester = target as FocusRequester
                val store = argument as AddonRepository
                focusRequester.requestFocus()
                store.server?.stop()
                store.server = null
                val flow = store.flow
                // Retries until no other writer changed the value between read and write, so a
                // concurrent update is never overwritten; the running flag, address and QR code
                // are cleared in one step.
                while (true) {
                    val current = flow.value
                    if (flow.compareAndSet(current, current.copy(isServerRunning = false, serverAddress = null, qrCode = null))) break
                }
            }
            7 -> {
                // Kind 7 submits one CollectionItem built from the manager and the provider's id.
                val manager = target as AddonRepository
                val eventTarget = argument as BellebexProvider
                manager.submit(CollectionItem(manager, eventTarget.id, ""))
            }
            17 -> {
                val connectivityManager = target as ConnectivityManager
                val answer = argument as Network
                // Kind 17 lists the internet-capable networks other than answer; networks whose
                // capabilities come back null are dropped. With networks A, B and C, answer B and
                // C lacking internet, the result is [toInfo(A)].
                return connectivityManager.allNetworks
                    .filter { network -> network != answer }
                    .mapNotNull { network -> connectivityManager.getNetworkCapabilities(network) }
                    .filter { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
                    .map { DeviceMemory.toInfo(it) }
            }
            24 -> {
                // Kind 24 shows a fresh status, starts loadLibraryLists on the IO dispatcher in
                // the view model's scope, and sets the confirmation flag at once, without waiting
                // for the load.
                val store = target as PrivaViaAuthViewModel
                val confirmationState = argument as MutableState<Boolean>
                store.libraryStatus.value = PrivaViaLibraryListsAction()
                store.viewModelScope.launch(Dispatchers.IO) { store.loadLibraryLists() }
                confirmationState.value = true
            }
        }
        return Unit
}
