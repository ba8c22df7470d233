/*
 * Turns a catalog request's parameters into a cold Flow whose body is a CatalogFlowBlock.
 * fetchCatalog is the home-screen shortcut: it passes no extra arguments and the HOME source type.
 * Building a flow fetches nothing; the block runs each time the flow is collected. The repository
 * keeps its context, add-on API, layout preferences and server catalog source as internal fields,
 * next to helpers for server base URLs and argument encoding, so code in the same module can reach
 * them.
 */
package app.sync

import android.content.Context
import app.sync5.CatalogSource
import app.poster.CatalogSourceType
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.remote.api.AddonApi
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CatalogRepository(
   internal val context: Context,
   internal val addonApi: AddonApi,
   internal val layoutPreferenceDataStore: LayoutPreferenceDataStore,
   internal val serverCatalog: CatalogSource
) {
   /** A media server's catalogs stand under a base URL "server.<connection id>" (see [CatalogSource.toAddon]). */
   internal fun isServerUrl(url: String): Boolean = url.startsWith("server.")

   /** An extra argument's value as one path segment: percent-encoded, a space as %20. */
   internal fun enc(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

   // Home-screen catalog without extra arguments.
   fun fetchCatalog(
      addonBaseUrl: String,
      addonId: String,
      addonName: String,
      catalogId: String,
      catalogName: String,
      type: String,
      skip: Int,
      skipSize: Int,
      ignoreFilter: Boolean
   ): Flow<*> {
      // An empty map means the request carries no extra arguments.
      return this.buildCatalogFlow(
         addonBaseUrl, addonId, addonName, catalogId, catalogName, type, skip, skipSize, emptyMap(), ignoreFilter, CatalogSourceType.HOME
      );
   }

   fun buildCatalogFlow(
      addonBaseUrl: String,
      addonId: String,
      addonName: String,
      catalogId: String,
      catalogName: String,
      type: String,
      skip: Int,
      skipSize: Int,
      extraArgs: Map<String, String>,
      ignoreFilter: Boolean,
      posterScreen: CatalogSourceType
   ): Flow<*> {
      // CatalogFlowBlock takes its arguments in a different order than this method's parameters:
      // the repository comes second and extraArgs comes before skipSize. Keep that order when
      // changing either signature.
      return flow(
         CatalogFlowBlock(
            addonBaseUrl, this, addonId, addonName, catalogId, catalogName, type, skip, extraArgs, skipSize, ignoreFilter, posterScreen
         )
      );
   }
}
