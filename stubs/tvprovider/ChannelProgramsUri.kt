// Stand-in for tvprovider.ChannelProgramsUri, the minified androidx.tvprovider name of the TV provider's preview-programs table.
package tvprovider

import android.media.tv.TvContract
import android.net.Uri

object ChannelProgramsUri {
    @JvmField
    val CONTENT_URI: Uri = TvContract.PreviewPrograms.CONTENT_URI
}
