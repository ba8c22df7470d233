// Stand-in for z.v0_2, a minified Compose drag history: write index a over the ring of recent pointer changes b.
package z

class v0_2 {
    @JvmField var a: Int = 0
    @JvmField val b = Samples()

    /** The ring's storage: items a, count b; g adds, o sets at an index, j clears. */
    class Samples {
        @JvmField var a: Array<Any?> = arrayOfNulls(3)
        @JvmField var b: Int = 0

        fun g(item: Any?) {
            if (b == a.size) a = a.copyOf(b * 2)
            a[b++] = item
        }

        fun o(index: Int, item: Any?): Any? {
            val old = a[index]
            a[index] = item
            return old
        }

        fun j() {
            a.fill(null)
            b = 0
        }
    }
}
