/*
 * Holds the saved locals of TraktEpisodeMapService.mapEpisodes while it is suspended, so each
 * resume re-enters that method with this object in place of its normal arguments; the suppressions
 * let it extend the runtime's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

/**
 * A continuation for a suspend function of [TraktEpisodeMapService] that keeps a Mutex.
 */
class MapEpisodesContinuation(
    val owner: TraktEpisodeMapService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var firstValue: Any? = null
    var secondValue: Any? = null
    var thirdValue: Any? = null
    var fourthValue: Any? = null
    var fifthValue: Any? = null
    var sixthValue: Any? = null
    var seventhValue: Any? = null

    var key: String? = null
    var value1: Any? = null
    var value2: Any? = null
    var value3: Any? = null

    var card: AddonEpisode? = null
    var mutex: Mutex? = null

    var flag1: Int = 0
    var flag2: Int = 0
    var flag3: Int = 0

    var invokeSuspendResult: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.invokeSuspendResult = result
        // ORing in Int.MIN_VALUE sets only the sign bit and keeps the lower bits as the saved
        // state, e.g. label 2 becomes 0x80000002.
        this.label = this.label or Int.MIN_VALUE
        // The five nulls stand in for the arguments because the fields above carry the state.
        return owner.mapEpisodes(null, null, null, null, null, this)
    }
}
