// Stand-in for androidx.compose.ui.focus.FocusStateImpl: Active, ActiveParent or Inactive.
package androidx.compose.ui.focus

enum class FocusStateImpl(override val isFocused: Boolean, override val hasFocus: Boolean) : FocusState, state.BoolState, b2.j0_2, focus.FocusStatusImpl {
    Active(true, true),
    ActiveParent(false, true),
    Captured(true, true),
    Inactive(false, false);

    override val isCaptured: Boolean get() = this == Captured

    override fun current(): Boolean = isFocused

    override fun hasFocus(): Boolean = hasFocus
}
