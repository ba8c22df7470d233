// Stand-in for androidx.datastore.preferences.core.PreferencesSerializer (Android DataStore, not served on Maven Central).
// Its file format is its own (typed entries written with DataOutputStream), not the protobuf one.
package androidx.datastore.preferences.core

import androidx.datastore.core.CorruptionException
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

/** Reads and writes preferences as a count followed by (type, name, value) entries. */
object PreferencesSerializer {
    private const val MAGIC = 0x53505046 // "SPPF"
    private const val BOOLEAN = 1
    private const val INT = 2
    private const val LONG = 3
    private const val FLOAT = 4
    private const val DOUBLE = 5
    private const val STRING = 6
    private const val STRING_SET = 7

    val defaultValue: Preferences get() = emptyPreferences()

    fun readFrom(input: InputStream): Preferences {
        val data = DataInputStream(input)
        val prefs = MutablePreferences()
        try {
            if (data.readInt() != MAGIC) throw CorruptionException("Not a preferences file.")
            repeat(data.readInt()) {
                val type = data.readByte().toInt()
                val name = data.readUTF()
                val value: Any = when (type) {
                    BOOLEAN -> data.readBoolean()
                    INT -> data.readInt()
                    LONG -> data.readLong()
                    FLOAT -> data.readFloat()
                    DOUBLE -> data.readDouble()
                    STRING -> data.readUTF()
                    STRING_SET -> LinkedHashSet<String>().apply { repeat(data.readInt()) { add(data.readUTF()) } }
                    else -> throw CorruptionException("Unknown value type $type for $name.")
                }
                prefs.preferencesMap[Preferences.Key<Any>(name)] = value
            }
        } catch (e: EOFException) {
            throw CorruptionException("Preferences file ends early.", e)
        }
        return prefs.toPreferences()
    }

    fun writeTo(t: Preferences, output: OutputStream) {
        val data = DataOutputStream(output)
        val entries = t.asMap()
        data.writeInt(MAGIC)
        data.writeInt(entries.size)
        // writeUTF throws UTFDataFormatException for a name or string over 65535 encoded bytes, a
        // limit the library's protobuf format does not have.
        for ((key, value) in entries) {
            when (value) {
                is Boolean -> { data.writeByte(BOOLEAN); data.writeUTF(key.name); data.writeBoolean(value) }
                is Int -> { data.writeByte(INT); data.writeUTF(key.name); data.writeInt(value) }
                is Long -> { data.writeByte(LONG); data.writeUTF(key.name); data.writeLong(value) }
                is Float -> { data.writeByte(FLOAT); data.writeUTF(key.name); data.writeFloat(value) }
                is Double -> { data.writeByte(DOUBLE); data.writeUTF(key.name); data.writeDouble(value) }
                is String -> { data.writeByte(STRING); data.writeUTF(key.name); data.writeUTF(value) }
                is Set<*> -> {
                    data.writeByte(STRING_SET); data.writeUTF(key.name); data.writeInt(value.size)
                    for (item in value) data.writeUTF(item as String)
                }
                else -> throw IllegalStateException("Unsupported preference type: ${value.javaClass.name}")
            }
        }
        data.flush()
    }
}
