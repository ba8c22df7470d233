package ixrivo

import app.ixrivo.EntryUtils
import app.ixrivo.IxrivoMedia
import app.tracking.TrackingExternalIds

/** An Ixrivo title's ids under the names AppHelpers reads them by (app.ixrivo.EntryUtils works them out). */
object MediaIdentity {
    fun trackingId(media: IxrivoMedia): String? = EntryUtils.titleOf(media)

    fun contentId(media: IxrivoMedia): String? = EntryUtils.primaryContentId(media)

    fun externalIds(media: IxrivoMedia): TrackingExternalIds = EntryUtils.externalIdsOf(media)

    fun matchesAny(a: TrackingExternalIds, b: TrackingExternalIds): Boolean = EntryUtils.idsMatch(a, b)
}
