/*
 * Wraps one provider string as a value whose equals, hashCode and toString depend only on that
 * string, so two instances with equal providers compare equal and hash alike.
 */
package app.settings

import kotlin.jvm.internal.Intrinsics

class MoveRatingUp(@JvmField val provider: String) : LayoutPreferenceDataStore() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MoveRatingUp) {
            return false
        }
        if (!Intrinsics.areEqual(provider, other.provider)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return provider.hashCode()
    }

    override fun toString(): String {
        return "MoveRatingUp(provider=" + provider + ")"
    }

}
