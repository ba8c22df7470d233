package app.data.tvchannel

import com.sysalin.tv.domain.model.WatchProgress

/** Carrier for sort results — holds the sort key alongside the item. */
data class SortableItem(val watchProgress: WatchProgress, val sortKey: Long)
