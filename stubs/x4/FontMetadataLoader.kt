// Stand-in for x4.FontMetadataLoader, the minified emoji2 FontRequestMetadataLoader: loads the emoji font that
// [request] names from its provider (there is no font provider here, so nothing is fetched).
package x4

import android.content.Context
import g4.FontProviderRequest

class FontMetadataLoader(context: Context, val request: FontProviderRequest) {
    val context: Context = context.applicationContext ?: context
}
