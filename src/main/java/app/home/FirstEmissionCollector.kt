/*
 * Collects the owner's source updates with a CueTrack that shares a mutable flag starting as true.
 */
package app.home

import kotlin.jvm.internal.Ref

class FirstEmissionCollector(
    val owner: HomeViewModel
) {
    suspend fun collectFirst() {
        val first = Ref.BooleanRef()
        first.element = true
        owner.source.updates.collect(CueTrack(first, owner))
    }
}
