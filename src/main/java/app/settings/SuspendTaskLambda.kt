package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The key submit, focus restores, genre toggle and key save of this file stand in left-out SuspendTaskLambdaPending.kt.

internal suspend fun AnimeSkipViewModel.collectToasts(context: Context, genericErrorMessage: String) {
    events.collect(ToastCollector(context, 0, genericErrorMessage))
}

internal suspend fun Context.clearCwEnrichCacheTask(cwEnrichCacheCleared: MutableState<Boolean>) {
    val cache =
        EntryPointAccessors.fromApplication(
            applicationContext,
            CatalogFlowFactory::class.java,
        )
            .cwEnrichCacheMethod()
    withContext(Dispatchers.IO) { cache.clear() }
    // Set only after the clear returns, so it stays unchanged if the clear throws.
    cwEnrichCacheCleared.value = true
}
