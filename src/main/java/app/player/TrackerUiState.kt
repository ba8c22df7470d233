package app.player

import com.sysalin.tv.domain.model.MetaPreview

/** What the player's tracker panel shows over a paused title: the titles related to it. */
data class TrackerUiState(val relatedItems: List<MetaPreview> = emptyList())
