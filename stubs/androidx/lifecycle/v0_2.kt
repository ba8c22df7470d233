// Stand-in for the minified name v0_2 of androidx.lifecycle.ViewModelKt (lifecycle-viewmodel-ktx): i = viewModelScope.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

object v0_2 {
    @JvmStatic
    fun i(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
