package catalog

import com.sysalin.tv.domain.model.MetaPreview

/** Told the item picked in a catalog row and the base URL of the addon that listed it. */
fun interface CatalogRowListener {
    fun onItemSelected(item: MetaPreview, addonBaseUrl: String)
}
