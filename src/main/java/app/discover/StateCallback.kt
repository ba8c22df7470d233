/*
 * Packs several callbacks into one Function1 whose behaviour is picked by an integer type tag, so
 * each use site can pass a single object. Each constructor sets the tag and spreads its arguments
 * over the same seven generic fields, and invoke casts them back according to the tag. A field
 * therefore means different things for different types, and a slot filled in the wrong order only
 * fails when invoke runs. For type 0 it handles the answer to a permission request and then starts
 * speech recognition.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import com.sysalin.tv.domain.model.CollectionFolder
import g1.p1_2

class StateCallback : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke. It is set once in each constructor and never changed.
     */
    val type: Int
    val first: Any?
    val second: Any?
    val state: MutableState<Any?>
    /**
     * The generic slots first to sixth hold constructor arguments whose role depends on type; each
     * constructor shows its own mapping.
     */
    val sixth: Any?
    val fourth: Any?
    val fifth: Any?
    val third: Any?

    constructor(
        context: Context,
        deniedMessage: String,
        permissionGranted: MutableState<Any?>,
        isListening: MutableState<Any?>,
        recognizer: SpeechRecognizer?,
        intentFactory: Function0<*>,
        failedMessage: String,
    ) {
        // Type 0 is the permission-result handler. The failure text goes to third and the
        // listening flag to sixth, which matches the casts in invoke.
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
        enabledState: MutableState<Any?>,
        hubState: MutableState<Any?>,
        otherHubState: MutableState<Any?>,
        categoryState: MutableState<Any?>,
        otherCategoryState: MutableState<Any?>,
        refreshCounter: p1_2,
    ) {
        // Type 1 puts the callback in fifth and the enabled flag in state, and the other
        // MutableStates and the p1_2 value fill the remaining slots.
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
     * The caller chooses the tag here, so the arguments must already be in the slot order that the
     * matching branch of invoke casts them from.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, state: MutableState<Any?>, sixth: MutableState<Any?>, fifth: Any?, type: Int) {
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
        focusRequester: FocusRequester?,
        focusRequesters: List<*>,
        sourceRequesters: Map<*, *>,
        uiState: CollectionEditorUiState,
        state: MutableState<Any?>,
    ) {
        // Type 4 keeps the folder, the view model and the editor UI state together with the focus
        // requesters.
        this.type = 4
        this.first = folder
        this.second = viewModel
        this.third = focusRequester
        this.sixth = focusRequesters
        this.fourth = sourceRequesters
        this.fifth = uiState
        this.state = state
    }

    override fun invoke(p1: Any?) {
        val type = this.type
        val state = this.state
        when (type) {
            0 -> {
                val context = first as Context
                val deniedMessage = second as String
                val isListening = sixth as MutableState<Any?>
                val recognizer = fourth as SpeechRecognizer?
                val intentFactory = fifth as Function0<*>
                val failedMessage = third as String
                // p1 must be a Boolean. Any other value throws ClassCastException here, before any
                // state changes.
                val granted = p1 as Boolean
                // The permission flag is written first, so it reflects the answer whether or not
                // listening starts.
                state.value = granted
                if (granted) {
                    isListening.value = true
                    val result: Result<Unit?> = try {
                        // Cancelling first stops any recognition session still running before a
                        // new one starts. With a null recognizer both calls are skipped, the
                        // result is a success holding null, and isListening stays true.
                        recognizer?.cancel()
                        Result.success(recognizer?.startListening(intentFactory.invoke() as Intent))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    // Any throwable from cancel, from the intent factory or from startListening,
                    // including a failed cast of the factory's result, resets isListening and
                    // shows the failure text as a short toast.
                    if (result.exceptionOrNull() != null) {
                        isListening.value = false
                        Toast.makeText(context, failedMessage, 0).show()
                    }
                    return
                } else {
                    Toast.makeText(context, deniedMessage, 0).show()
                    return
                }
            }
            // Types 1 to 4 stand in left-out StateCallbackPending.kt: they need the settings sections,
            // the collection editor's content classes and the minified lazy-list scope.
            else -> TODO("StateCallback type $type: see StateCallbackPending.kt")
        }
    }
}
