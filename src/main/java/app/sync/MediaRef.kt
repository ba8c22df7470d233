/*
 * Holds a media reference as three strings and gives it value equality, so two references are
 * equal and hash alike exactly when provider, id and mediaType all match.
 */
package app.sync

class MediaRef(val provider: String, val id: String, val mediaType: String) {
    override fun toString(): String = "MediaRef(provider=" + provider + ", id=" + id + ", mediaType=" + mediaType + ")"
    override fun hashCode(): Int {
        // Fields are folded in the same order that equals compares them.
        var result = provider.hashCode()
        result = result * 31 + id.hashCode()
        result = result * 31 + mediaType.hashCode()
        return result
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaRef) return false
        if (provider != other.provider) return false
        if (id != other.id) return false
        if (mediaType != other.mediaType) return false
        return true
    }
}
