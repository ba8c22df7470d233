// Stand-in for r2.b_2, a minified Compose velocity tracker: keeps the (time, packed offset) samples it is given.
package r2

class b_2 {
    val samples = ArrayList<Pair<Long, Long>>()

    fun b(time: Long, offset: Long) {
        samples.add(time to offset)
    }
}
