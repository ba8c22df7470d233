/*
 * Holds a single, non-null IxrivoMedia value as a response target.
 */
package app.ixrivo

data class IxrivoResponseTarget(
    val media: IxrivoMedia,
)
