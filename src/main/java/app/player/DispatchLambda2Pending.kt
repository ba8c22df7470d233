// Only a frame for the ToggleEntry constructor and branch 0 of app.player.DispatchLambda2 (DispatchLambda2.kt) moved
// aside unchanged: they need ToggleEntry, which no file of src or stubs declares; the class, function and when lines
// around them are only a frame.
package app.player

class DispatchLambda2Pending {
    val branch: Int
    val flag: Boolean
    val primary: Any?
    val secondary: Any?
    val state: Any?

    /**
     * This form always selects branch 0. The entry goes in state and onDisabled in secondary, so
     * the positions differ from the parameter order.
     */
    constructor(flag: Boolean, onEnabled: Function1<ToggleEntry, Unit>, entry: ToggleEntry, onDisabled: Function1<ToggleEntry, Unit>) {
        this.branch = 0
        this.flag = flag
        this.primary = onEnabled
        this.state = entry
        this.secondary = onDisabled
    }

    @Suppress("UNCHECKED_CAST")
    fun invokePending(): Any? {
        when (branch) {
            0 -> {
                val e: Function1<ToggleEntry, Unit> = primary as Function1<ToggleEntry, Unit>
                val g: ToggleEntry = state as ToggleEntry
                val f: Function1<ToggleEntry, Unit> = secondary as Function1<ToggleEntry, Unit>
                if (flag) {
                    e.invoke(g)
                } else {
                    f.invoke(g)
                }
                return Unit
            }
        }
        return null
    }
}
