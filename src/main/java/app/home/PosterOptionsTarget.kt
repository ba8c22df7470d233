package app.home

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.catalogTypeKey

/** The poster whose options dialog is open, with the base url of the addon its row came from. */
data class PosterOptionsTarget(
    val item: MetaPreview,
    val addonBaseUrl: String?,
)

/** The key of an item in the home state's library, watchlist and watched maps: type and id. */
fun posterStatusKey(id: String, type: String): String = "${catalogTypeKey(type)}:$id"
