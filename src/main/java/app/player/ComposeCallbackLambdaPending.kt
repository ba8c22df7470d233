// Only a frame for the constructors of types 3, 2, 4 and 7 and the types 0-4 and 7 (the last) of
// app.player.ComposeCallbackLambda (ComposeCallbackLambda.kt) moved aside unchanged: they need names no file of src or
// stubs holds (see leftout.txt); the class, function and when lines around them are only a frame.
package app.player

import android.content.Context
import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.data.ResetPinTask
import app.ui.profile.PinResultHandler
import app.ui.profile.ProfileProvider
import app.ui.profile.ProfileViewModel
import app.profile.ResetProfilePin
import app.ui.profile.SetProfilePin
import app.ui.profile.UnlockProfile
import app.ui.profile.VerifyCurrentForDelete
import app.ui.profile.VerifyCurrentPin
import app.settings.DispatchLambda2
import app.settings.SettingsListItemContent
import app.settings.HomeViewModel
import app.settings.ThemeSettingsViewModel
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.settings.LabelMapper
import app.settings.ThemeSettingsUiState
import app.search.SearchSubmitted
import app.discover.SearchUiState
import app.search.SearchViewModel
import app.discover.VoiceRecognitionListener
import app.di.SidebarScreen
import app.ui.PinVerifiedCallback
import app.ui.SetPinTask
import kotlinx.coroutines.launch

/**
 * Holds one type number and eight untyped slots. Each constructor fills the slots for one type,
 * and invokePending casts them back for that type.
 */
class ComposeCallbackLambdaPending {
    /**
     * Type 3 forwards its arguments reordered, so the Context, the three strings and the three
     * states land in the slots that branch 3 reads. The recognizer may be null.
     */
    constructor(player: SpeechRecognizer?, onContinueWatching: MutableState<*>, wrapper: Context, viewModel: String, context: String, state: String, onChannel: MutableState<*>, extra: MutableState<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        3
    ) {
    }
    /**
     * Type 2 swaps its last two parameters on the way through. The Function1 lands in the slot
     * read as state, and the MutableState lands in the slot read as context, which is how the
     * UnlockProfile and VerifyCurrentForDelete branches read them.
     */
    constructor(player: ProfileProvider, wrapper: ProfileViewModel, viewModel: Context, onContinueWatching: MutableState<*>, onChannel: MutableState<*>, extra: MutableState<*>, state: Function1<*, *>, context: MutableState<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        2
    ) {
    }
    /**
     * Type 4 forwards the final MutableState third, into the viewModel slot that branch 4 sets
     * from the catalog rows, while state carries the search UI state.
     */
    constructor(player: SearchViewModel, wrapper: String, onContinueWatching: MutableState<*>, onChannel: MutableState<*>, extra: MutableState<*>, context: MutableState<*>, state: MutableState<*>, viewModel: MutableState<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        4
    ) {
    }
    /**
     * Type 7 is handled by the else branch, which reads state as the current route and accepts a
     * null player.
     */
    constructor(player: x2.m2_2?, wrapper: Function1<*, *>, viewModel: m5.n0_2, state: String?, onContinueWatching: MutableState<*>, onChannel: MutableState<*>, extra: MutableState<*>, context: MutableState<*>) : this(
        player,
        wrapper,
        viewModel,
        onContinueWatching,
        onChannel,
        extra,
        context,
        state,
        7
    ) {
    }
    /**
     * Returns a ListenerRemover for type 0, a DisposableEffectHandle for type 3 and Unit for the
     * rest. input is the scope for type 1, the PIN for type 2, the query for type 4 and the route
     * for the else branch.
     */
    fun invokePending(input: Any?): Any {
        when (type) {
            0 -> {
                val exoPlayer = player as ExoPlayer
                val playerView = wrapper as PlayerView
                val vm = viewModel as PlayerViewModel
                val listener1 = PlayerStateListener(vm, playerView, onContinueWatching as MutableState<*>, onChannel as MutableState<*>, extra as MutableState<*>, context as MutableState<*>, state as MutableState<*>)
                // The listener is added before the post, and the same listener instance goes into
                // the returned ListenerRemover together with the player.
                exoPlayer.addListener(listener1)
                playerView.post(PlayerViewStateRunnable(playerView, onContinueWatching, onChannel, extra, 0))
                return ListenerRemover(exoPlayer, listener1, 1)
            } 1 -> {
                val list = player as List<*>
                val scope = input as f0.i_2
                val itemKey = DelayLambda(16)
                // A single call on the scope registers list.size entries. The key and content-type
                // helpers are built over that same list, and the content lambda receives the
                // remaining slots as callbacks.
                val size = list.size
                val key = IndexedKeyAdapter(itemKey, list, 6)
                val contentType = CodecSupport(list, 9)
                val content = ContentItemComposable(list, wrapper as Map<*, *>, viewModel as Function0<*>, onContinueWatching as Function0<*>, onChannel as Function1<*, *>, extra as Function2<*, *, *>, context as Function2<*, *, *>, state as Function1<*, *>)
                scope.q(size, key, contentType, q1.t_2(802480018, content, true))
                return Unit
            } 2 -> {
                val pin = input as String
                val request = player as ProfileProvider
                val profileViewModel = wrapper as ProfileViewModel
                val isLoading = profileViewModel.isLoading
                val context1 = viewModel as Context
                when (request) {
                    is SetProfilePin -> {
                        val profileId = request.profile.id
                        val currentPin = request.pin
                        val onComplete = PinResultHandler(context1, request, onContinueWatching as MutableState<*>, onChannel as MutableState<*>, extra as MutableState<*>, 0)
                        // A submit that arrives while the view model is loading is dropped with no
                        // callback. The unlock and verify branches below call submitPin without
                        // this check.
                        if (!isLoading.value) {
                            profileViewModel.viewModelScope.launch(block = SetPinTask(profileViewModel, profileId, pin, currentPin, onComplete))
                        }
                    } is UnlockProfile -> {
                    profileViewModel.submitPin(pin, request.profile.id, PinVerifiedCallback(state as Function1<*, *>, request, context1, onChannel as MutableState<*>, onContinueWatching as MutableState<*>, 5))
                } is VerifyCurrentPin -> {
                    profileViewModel.submitPin(pin, request.profile.id, PinVerifiedCallback(request, pin, context1, onChannel as MutableState<*>, onContinueWatching as MutableState<*>, 6))
                } is ResetProfilePin -> {
                    val profileId = request.profile.id
                    val onComplete = PinResultHandler(context1, request, onChannel as MutableState<*>, onContinueWatching as MutableState<*>, extra as MutableState<*>, 1)
                    if (!isLoading.value) {
                        profileViewModel.viewModelScope.launch(block = ResetPinTask(profileViewModel, profileId, pin, onComplete))
                    }
                } is VerifyCurrentForDelete -> { profileViewModel.submitPin(pin, request.profile.id, PinResultHandler(request, context1, onChannel as MutableState<*>, onContinueWatching as MutableState<*>, context as MutableState<*>)) } }
                // A request of any other kind does nothing.
                return Unit
            } 3 -> {
                val recognizer = player as SpeechRecognizer?
                val listener = VoiceRecognitionListener(onContinueWatching as MutableState<*>, wrapper as Context, viewModel as String, context as String, state as String, onChannel as MutableState<*>, extra as MutableState<*>)
                // With a null recognizer no listener is set, but a handle is still returned.
                recognizer?.setRecognitionListener(listener)
                return DisposableEffectHandle(recognizer, 6)
            } 4 -> {
                val searchViewModel = player as SearchViewModel
                val currentQuery = wrapper as String
                val query = input as String
                // The submit event and the two cleared flags run for every query, whatever its
                // length.
                searchViewModel.onEvent(SearchSubmitted)
                (onContinueWatching as MutableState<Boolean>).value = false
                (onChannel as MutableState<Boolean>).value = false
                // A query under two characters clears the stored value to null, so "ab" is kept
                // but "a" is not. The second length test uses wrapper, the query this object was
                // built with, not input.
                if (query.length >= 2) {
                    (extra as MutableState<String?>).value = query
                    (context as MutableState<Boolean>).value = false
                    // True when the current query already has at least one non-empty catalog row
                    (viewModel as MutableState<Boolean>).value = currentQuery.length >= 2 && ((state as State<*>).value as SearchUiState).catalogRows.any { it.items.isNotEmpty() }
                } else { (extra as MutableState<String?>).value = null; (context as MutableState<Boolean>).value = false; (viewModel as MutableState<Boolean>).value = false }
                return Unit
            } else -> { val keyboardController = player as x2.m2_2?
                val route = wrapper as (String) -> Any?
                val navController = viewModel as m5.n0_2
                // Any type without its own branch, 7 included, lands here. If currentRoute is
                // null, context ends false for any nav.
                val currentRoute = state as String?
                val nav = input as String
                // A non-null keyboard slot is cast to a second type before a() is called, so it
                // must also be of that type.
                if (keyboardController != null) { (keyboardController as x2.m1_2).a() }
                route.invoke(nav)
                // Navigation follows the route callback with the same string. Afterwards three
                // flags are cleared, and context is set true only when nav equals the current
                // route, for example "home" chosen while already on "home".
                SidebarScreen.navigateToRoute(navController, currentRoute, nav)
                (onContinueWatching as MutableState<Boolean>).value = false
                (onChannel as MutableState<Boolean>).value = false
                (extra as MutableState<Boolean>).value = false
                (context as MutableState<Boolean>).value = currentRoute == nav
                return Unit
            } }
    }
}
