package app.settings

import androidx.compose.runtime.Composer
import com.sysalin.tv.R
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.domain.model.LibrarySourceMode

/**
 * The names the tracking sources card (TrackingSourcesContent) shows after its library and progress rows:
 * this device's own source under the local library's name, a tracker's under its name.
 */
object SourceLabels {
    @JvmStatic
    fun libraryLabel(mode: LibrarySourceMode, composer: Composer): String = a.a_2.T(
        when (mode) {
            LibrarySourceMode.LOCAL -> R.string.trakt_library_source_sysalin
            LibrarySourceMode.TRAKT -> R.string.trakt_name
            LibrarySourceMode.IXRIVO -> R.string.ixrivo_name
            LibrarySourceMode.PRIVAVIA -> R.string.privavia_name
        },
        composer,
    )

    @JvmStatic
    fun watchProgressLabel(source: WatchProgressSource, composer: Composer): String = a.a_2.T(
        when (source) {
            WatchProgressSource.SYSALIN_SYNC -> R.string.trakt_library_source_sysalin
            WatchProgressSource.TRAKT -> R.string.trakt_name
            WatchProgressSource.IXRIVO -> R.string.ixrivo_name
            WatchProgressSource.PRIVAVIA -> R.string.privavia_name
        },
        composer,
    )
}
