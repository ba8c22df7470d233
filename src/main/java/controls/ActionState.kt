package controls

/** A control's action state: busy while an action runs, or holding an item that waits for one. */
data class ActionState(
    val isBusy: Boolean = false,
    val pendingItem: Any? = null,
)
