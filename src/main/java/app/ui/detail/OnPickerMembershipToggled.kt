/*
 * A detail-screen event that carries a list key; equality and hashing use only that key, so events
 * with equal keys match.
 */
package app.ui.detail

class OnPickerMembershipToggled(val listKey: String) : DetailEvent() {
    override fun toString(): String = "OnPickerMembershipToggled(listKey=$listKey)"

    override fun hashCode(): Int = listKey.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnPickerMembershipToggled) return false
        if (listKey != other.listKey) return false
        return true
    }
}
