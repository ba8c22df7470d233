/*
 * Value key pairing a content id with its content type.
 */
package app.ixrivo

data class IxrivoProjectionMembershipKey(
    @JvmField val contentId: String,
    @JvmField val contentType: String
)
