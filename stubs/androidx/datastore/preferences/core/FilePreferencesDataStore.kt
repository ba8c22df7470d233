// Stand-in for the file-backed store inside Android DataStore (not served on Maven Central):
// keeps the preferences in memory and writes each change to its file before the edit returns.
package androidx.datastore.preferences.core

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

internal class FilePreferencesDataStore(
    private val produceFile: () -> File,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
) : DataStore<Preferences> {
    private val mutex = Mutex()
    private val state = MutableStateFlow<Preferences?>(null)
    private val file: File by lazy(produceFile)

    override val data: Flow<Preferences> = flow {
        current()
        emitAll(state.filterNotNull())
    }

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        mutex.withLock {
            val old = loadLocked()
            val new = transform(old)
            if (new != old) {
                // As in DataStore, an update once started is committed even if its caller is
                // cancelled meanwhile: the file and the data readers see it together.
                withContext(NonCancellable) {
                    withContext(Dispatchers.IO) { write(new) }
                    state.value = new
                }
            }
            new
        }

    private suspend fun current(): Preferences = state.value ?: mutex.withLock { loadLocked() }

    private suspend fun loadLocked(): Preferences {
        state.value?.let { return it }
        val loaded = withContext(Dispatchers.IO) {
            try {
                read()
            } catch (e: CorruptionException) {
                val handler = corruptionHandler ?: throw e
                handler.handleCorruption(e).also { write(it) }
            }
        }
        state.value = loaded
        return loaded
    }

    private fun read(): Preferences {
        if (!file.exists()) return emptyPreferences()
        return FileInputStream(file).use { PreferencesSerializer.readFrom(it) }
    }

    /** Writes to a scratch file first and renames it, so a failed write leaves the old file whole. */
    private fun write(prefs: Preferences) {
        file.parentFile?.mkdirs()
        val scratch = File(file.path + ".tmp")
        FileOutputStream(scratch).use { out ->
            PreferencesSerializer.writeTo(prefs, out)
            out.fd.sync()
        }
        if (!scratch.renameTo(file)) {
            file.delete()
            check(scratch.renameTo(file)) { "Could not write ${file.path}" }
        }
    }
}
