// Stand-in for androidx.compose.foundation.interaction.MutableInteractionSource: a flow of press and focus interactions.
package androidx.compose.foundation.interaction

import kotlinx.coroutines.flow.MutableSharedFlow

interface Interaction

open class MutableInteractionSource {
    val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)

    suspend fun emit(interaction: Interaction) {
        interactions.emit(interaction)
    }

    fun tryEmit(interaction: Interaction): Boolean = interactions.tryEmit(interaction)
}
