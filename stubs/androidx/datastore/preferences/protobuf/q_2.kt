// Stand-in for androidx.datastore.preferences.protobuf.q_2, the minified name of protobuf's CodedOutputStream size
// helpers: r is the size of a field's tag, s the size of a field's varint value.
package androidx.datastore.preferences.protobuf

object q_2 {
    @JvmStatic
    fun r(fieldNumber: Int): Int = s(fieldNumber shl 3)

    @JvmStatic
    fun s(value: Int): Int {
        var rest = value
        var size = 1
        while (rest and 0x7f.inv() != 0) {
            rest = rest ushr 7
            size++
        }
        return size
    }
}
