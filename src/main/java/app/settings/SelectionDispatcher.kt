package app.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Stores the chosen text in the background and closes the dialog. */
fun textSelectedAction(
    scope: CoroutineScope,
    repository: AddonRepository,
    dialogVisible: MutableState<Boolean>
): (String) -> Unit = { value ->
    scope.launch { repository.saveText(value) }
    dialogVisible.value = false
}

/** Stores the chosen text if there is one and closes the dialog either way. */
fun customTextSelectedAction(
    scope: CoroutineScope,
    repository: AddonRepository,
    dialogVisible: MutableState<Boolean>
): (String?) -> Unit = { value ->
    if (value != null) {
        // A null value stores nothing. The dialog closes right away in every case, without waiting
        // for the launched save to finish.
        scope.launch { repository.saveCustomText(value) }
    }
    dialogVisible.value = false
}

/** Stores the chosen index in the background and closes the dialog. */
fun indexSelectedAction(
    scope: CoroutineScope,
    repository: AddonRepository,
    dialogVisible: MutableState<Boolean>
): (Int) -> Unit = { value ->
    scope.launch { repository.saveIndex(value) }
    dialogVisible.value = false
}

/** Stores the chosen count in the background and closes the dialog. */
fun countSelectedAction(
    scope: CoroutineScope,
    repository: AddonRepository,
    dialogVisible: MutableState<Boolean>
): (Int) -> Unit = { value ->
    scope.launch { repository.saveCount(value) }
    dialogVisible.value = false
}
