/*
 * Builds an encoded browse route for a TMDB entity from its id, kind, name and source type.
 * buildEntityBrowseUrl runs each text part through urlEncode before joining them with the fixed
 * path pieces.
 */
package app.navigation

import app.graphics.StringHelpers
import app.library.PreferenceKeys
import java.net.URLEncoder
import util2.HashCombiner

abstract class TmdbEntityUrls : PreferenceKeys() {

    companion object {
        @JvmStatic
        fun buildEntityBrowseUrl(tmdbId: Int, entityKind: String, entityName: String, sourceType: String): String {
            val encodedType = urlEncode(entityKind)
            val encodedName = urlEncode(entityName)
            val encodedCatalog = urlEncode(sourceType)
            // Only the three text parts are encoded. tmdbId goes in as an int, and sourceType is
            // sent as a query parameter after the name.
            return HashCombiner.concat(StringHelpers.concatIntBetween(tmdbId, "tmdb_entity_browse/", encodedType, "/", "/").toString(), encodedName, "?sourceType=", encodedCatalog)
        }

        /** URL-encodes [value] as UTF-8, writing spaces as %20 instead of +. */
        @JvmStatic
        fun urlEncode(value: String): String {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
        }
    }
}
