/*
 * Builds the library tab's media-server shelves. loadShelves asks the repository for its servers,
 * pairs each with its enabled libraries, and loads the pairs one after another through loadRow, so
 * shelves keep server-then-library order. loadRow turns a failed load into a shelf that carries a
 * failure reason, so one bad library does not empty the list. shelves stays null until a whole
 * pass finishes.
 */
package app.library2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.CatalogState
import app.util2.getFailureReason
import app.sync5.CatalogRepository
import app.sync5.CatalogSource
import app.sync5.ServerLibraryRef
import com.sysalin.tv.domain.model.CatalogRow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CatalogViewModel(
    private val serverCatalog: CatalogSource,
    private val repository: CatalogRepository,
) : ViewModel() {
    val stateFlow = repository.state
    private val cache = mutableMapOf<String, CatalogRow>()

    suspend fun loadRow(ref: ServerLibraryRef): LibraryServerShelf {
        val connection = ref.connection
        val library = ref.library
        // Shelf key joins the two ids, so connection "a" with library "b" gives "a:b".
        val id = "${connection.id}:${library.id}"
        return try {
            val row = serverCatalog.loadCatalogRow(connection.id, library.id)
            LibraryServerShelf(
                key = id, 
                title = "${connection.name} · ${library.name}", 
                row = row
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so that a cancelled loadJob stops the pass instead of
            // producing a failure shelf.
            throw error
        } catch (error: Exception) {
            LibraryServerShelf(id, "${connection.name} · ${library.name}", failure = getFailureReason(error))
        }
    }

    private val mutableState = MutableStateFlow<CatalogState?>(null)
    val state = mutableState.asStateFlow()

    private var loadJob: Job? = null
    private var selectedPage: Int? = null
    private var pendingKey: String? = null

    private val mutableShelves = MutableStateFlow<List<LibraryServerShelf>?>(null)

    /** The library tab's media-server shelves; null while they load. */
    val shelves = mutableShelves.asStateFlow()

    /** Loads one shelf for each selected library of the active profile's enabled servers, in order. */
    fun loadShelves() {
        // Cancelling the earlier pass keeps a slower, older pass from overwriting the newer
        // result.
        loadJob?.cancel()
        mutableShelves.value = null
        loadJob = viewModelScope.launch {
            val refs = repository.servers().flatMap { connection -> connection.enabledLibraries.map { ServerLibraryRef(connection, it) } }
            mutableShelves.value = refs.map { loadRow(it) }
        }
    }
}
