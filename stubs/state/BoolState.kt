// Stand-in for a Compose state that reads as a Boolean (a focus state's isFocused) under an invented name.
package state

interface BoolState {
    fun current(): Boolean
}
