package app.ui.detail

import com.sysalin.tv.domain.model.Meta

/** What the details screen shows: the meta once loaded, the load state, an error text and the tab. */
data class MetaDetailsUiState(
    val meta: Meta? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTab: SeasonTab? = null,
)
