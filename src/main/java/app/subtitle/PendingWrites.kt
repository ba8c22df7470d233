/*
 * Queues URL and byte-array pairs until drainTo passes each pair to a callback and empties the
 * queue. It also acts as a Grouping whose keys join a cue group's two counts.
 */
package app.subtitle

internal class PendingWrites(val pending: ArrayList<Pair<String, ByteArray>>) : Grouping<Any?, Any?> {

	constructor(list: List<Pair<String, ByteArray>>?) : this(ArrayList(list ?: ArrayList(0)))

	constructor(mode: Int) : this(if (mode == 2) ArrayList() else ArrayList(3))

	@Synchronized
	fun drainTo(addToNative: (String, ByteArray) -> Unit) {
		pending.forEach { (url, bytes) -> addToNative(url, bytes) }
		pending.clear()
	}

	override fun keyOf(element: Any?): Any? {
		val f = element as AutoSyncCueGroup
		// Example: 2 reference and 3 target cues give the key "2:3".
		return "${f.referenceCount}:${f.targetCount}"
	}

	override fun sourceIterator(): Iterator<Any?> = pending.iterator()
}
