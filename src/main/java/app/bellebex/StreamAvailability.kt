package app.bellebex

import com.sysalin.tv.domain.model.Stream

/** Whether a stream can play now: [Ready] with its playable form, or why not. */
sealed interface StreamAvailability {
    data class Ready(val stream: Stream) : StreamAvailability
    object NoCredential : StreamAvailability
    object NotCached : StreamAvailability
    object Unplayable : StreamAvailability
    object Unhandled : StreamAvailability
}
