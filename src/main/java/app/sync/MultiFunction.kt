/*
 * Builds replacement preferences for one profile after its DataStore file is found corrupted,
 * packaged as a callback whose kind picks the behaviour, with kind 5 doing this recovery. It tries
 * to parse a backup file stored next to the profile's datastore file. If that backup is missing,
 * empty or fails to parse, it adds the profile key to the store's resetProfiles and returns empty
 * preferences instead.
 */
package app.sync

import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.core.emptyPreferences
import com.sysalin.tv.data.local.PreferencesStore
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.runBlocking
import okio.Buffer

/** Several small callbacks sharing one class; [kind] selects the one that runs. */
class MultiFunction(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    /**
     * first and second hold the captured values and p1 is the callback's argument; the casts below
     * throw ClassCastException if a caller passes other types.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        5 -> {
            val profileKey = first as String
            val store = second as PreferencesStore
            val ex = p1 as CorruptionException
            Log.e(
                "ProfileDataStoreFactory",
                "DataStore corrupted ($profileKey): ${ex.message} \u2014 attempting shadow copy recovery"
            )
            // For profile key work, the backup path is filesDir/datastore/work.preferences_pb.bak.
            val backup = File(File(store.context.filesDir, "datastore"), "$profileKey.preferences_pb.bak")
            var recovered: Any? = null
            // A zero-length backup counts as absent, so it goes straight to the reset path.
            if (backup.exists() && backup.length() != 0L) {
                try {
                    // Copies the whole file into memory so the stream is closed before parsing
                    // starts.
                    val buffer = FileInputStream(backup).use { stream ->
                        val copy = Buffer()
                        copy.readFrom(stream)
                        copy
                    }
                    // readFrom is a suspend function, so it runs blocking on the calling thread.
                    val preferences = runBlocking(
                        block = { PreferencesSerializer.readFrom(buffer.inputStream()) }
                    )
                    Log.i(
                        "ProfileDataStoreFactory",
                        "Parsed shadow copy for " + profileKey + " (" + preferences.asMap().size + " keys)"
                    )
                    recovered = preferences
                } catch (error: Exception) {
                    Log.e("ProfileDataStoreFactory", "Shadow copy recovery failed for $profileKey: ${error.message}")
                }
            }
            if (recovered != null) {
                Log.i("ProfileDataStoreFactory", "DataStore recovered from shadow copy (" + profileKey + ")")
            } else {
                Log.e(
                    "ProfileDataStoreFactory",
                    "DataStore shadow copy unavailable (" + profileKey + ") \u2014 resetting to empty preferences"
                )
                // Only the reset path adds the key; a successful recovery leaves resetProfiles
                // unchanged.
                store.resetProfiles.add(profileKey)
                recovered = emptyPreferences()
            }
            recovered
        }
        // The other kinds stand in left-out MultiFunctionPending.kt: they need names that are in no file of the build.
        else -> TODO("MultiFunction kind $kind: see MultiFunctionPending.kt")
    }
}
