package app.ixrivo

import app.tracking.Destination

/**
 * Holds only the target Destination; it carries no item identity of its own.
 */
data class IxrivoMove(
    val destination: Destination,
) : IxrivoMutation
