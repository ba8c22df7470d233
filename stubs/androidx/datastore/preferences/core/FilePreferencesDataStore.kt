// Stand-in for the file-backed store inside Android DataStore (not served on Maven Central):
// keeps the preferences in memory and writes each change to its file before the edit returns.
package androidx.datastore.preferences.core

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.Dispatchers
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
        load()
        emitAll(state.filterNotNull())
    }

    /**
     * A free store runs the update here at once, its write included, so the caller goes on without a
     * dispatch in between. A store held by another update is waited for on IO threads, never on the
     * caller's dispatcher: a caller blocked on Main can't hold up the holder's release.
     */
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        if (mutex.tryLock()) {
            try { update(transform) } finally { mutex.unlock() }
        } else {
            withContext(Dispatchers.IO) { mutex.withLock { update(transform) } }
        }

    private suspend fun update(transform: suspend (t: Preferences) -> Preferences): Preferences {
        val old = load()
        val new = transform(old)
        if (new != old) {
            // The file and the data readers see the change together.
            write(new)
            state.value = new
        }
        return new
    }

    /** The first read of the file, once; a blocking read, so no reader waits on another's dispatcher. */
    private fun load(): Preferences = state.value ?: synchronized(this) {
        state.value ?: try {
            read()
        } catch (e: CorruptionException) {
            val handler = corruptionHandler ?: throw e
            handler.handleCorruption(e).also { write(it) }
        }.also { state.value = it }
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
