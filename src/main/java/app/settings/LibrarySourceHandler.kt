/*
 * Selection callback that, by kind, casts the chosen value to a library source mode, a library DAO
 * or a catalog source and launches the matching background task in the view model's scope.
 */
package app.settings

import androidx.compose.runtime.MutableState
import com.sysalin.tv.data.local.LibraryDao
import com.sysalin.tv.domain.model.LibrarySourceMode
import app.ixrivo.CatalogSource

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Selection callbacks: each starts an update on the view model for the chosen
 * value, then sets the state to false.
 */
internal class LibrarySourceHandler(private val kind: Int,
    private val viewModel: IntegrationsViewModel,
    private val loadingState: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { val newMode = p1 as LibrarySourceMode
                viewModel.viewModelScope.launch(block = BackgroundTaskLambda(9, viewModel, newMode, null))
                // The state is reset as soon as launch returns, not when the background task
                // finishes, so it does not wait for the update to complete.
                loadingState.value = false
            }
            1 -> { val source = p1 as LibraryDao
                viewModel.viewModelScope.launch(block = BackgroundTaskLambda(11, viewModel, source, null))
                loadingState.value = false
            }
            else -> { val source = p1 as CatalogSource
                viewModel.viewModelScope.launch(block = BackgroundTaskLambda(10, viewModel, source, null))
                loadingState.value = false
            }
        }
    }

}
