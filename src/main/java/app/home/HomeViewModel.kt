package app.home

import androidx.lifecycle.ViewModel
import app.sync.WatchProgressRepository2
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.Collection
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The home feed's view model. Its row logic is in HomeCatalogStateKt and the collectors beside it;
 * this class holds the state they share. [lock] guards the row caches and the row order.
 */
class HomeViewModel : ViewModel() {
    val lock = Any()

    /** Rows by row key, as last loaded. */
    val rowCache = LinkedHashMap<String, CatalogRow>()

    /** Item id -> keys of the rows that hold it. */
    val rowOrderCache = HashMap<String, MutableSet<String>>()

    /** The shown order of row keys: catalog rows, then "collection_<id>" rows. */
    val rowList = ArrayList<String>()

    /** Capped copies of long rows, by legacy row key. */
    val scrollAnchors = HashMap<String, CachedRowEntry>()

    /** Catalog loads held back until the feed asks for them, by row key. */
    val pendingCatalogs = LinkedHashMap<String, Pair<Any?, Any?>>()

    /** Rows waiting to be shown, with their key first. */
    val pendingRowList = ArrayList<Pair<String, Any?>>()

    /** Row keys already requested in this load. */
    val requestedKeys: MutableSet<String> = HashSet()

    /** The running catalog load jobs. */
    val seenKeys = ArrayList<Job>()

    /** Catalog keys the user picked for home, in either key form. */
    var visibleKeys: Set<String> = emptySet()

    /** The saved row order the user arranged. */
    var pendingRows: List<String> = emptyList()

    /** True while the saved order is merged with the addon order rather than put first. */
    var isPaused: Boolean = false

    /** The user's collections shown on home. */
    var rowsSnapshot2: List<Collection> = emptyList()

    /** The stable key of the row that has focus. */
    var activeHomeKey: String? = null

    /** How the Continue Watching row is sorted. */
    var sortMode: ContinueWatchingSortMode = ContinueWatchingSortMode.DEFAULT

    /** True while the Continue Watching row is shown and its previews may load. */
    var isInitialized: Boolean = false

    /** Keys of the previews being loaded now. */
    @JvmField val loadingKeys: MutableSet<String> = HashSet()

    /** The home screen's state; the row builders and collectors update it. */
    val _uiState = MutableStateFlow(HomeUiState())

    /** The watch progress the Continue Watching rows are built from. */
    lateinit var watchProgressRepository: WatchProgressRepository2

    /** The layout preferences: the Continue Watching sort mode and the home layout. */
    lateinit var layoutPreferenceDataStore: LayoutPreferenceDataStore

    /** The home rows' saved focus; a fresh state means no focus is restored. */
    val catalogState = MutableStateFlow(CatalogFocusState())

    /** Counts the times Home was selected again; the screen scrolls back to its start on each. */
    val countFlow = MutableStateFlow(0)

    /** Starts the home screen over from its first row: the focused row is forgotten. */
    fun init() {
        activeHomeKey = null
    }
}
