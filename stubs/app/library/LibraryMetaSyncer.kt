// PLACEHOLDER: stands in for app.library.LibraryMetaSyncer (src/main/java/app/library/LibraryMetaSyncer.kt, left out: see leftout.txt) with its constructor only, which ScreenViewModelHolder.createScreenModel calls; delete this file when that class comes into the build.
package app.library

import android.content.Context
import app.data.sync.LibraryEntryOps
import app.data.sync.StreamSource
import app.data.sync.WatchProgressOps
import app.metadata.TmdbService
import com.sysalin.tv.data.local.WatchedSeriesStateHolder

class LibraryMetaSyncer(
    private val appContext: Context,
    private val libraryRepository: LibraryEntryOps,
    private val watchProgressRepository: WatchProgressOps,
    private val metaRepository: StreamSource,
    private val watchedSeriesStateHolder: WatchedSeriesStateHolder,
    private val tmdbService: TmdbService
)
