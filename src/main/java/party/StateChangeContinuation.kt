/*
 * Keeps a key, party, flags and resume result between suspensions of syncMemberState.
 */
package party

// Continuation state for WatchPartyManager.syncMemberState.
class StateChangeContinuation(private val owner: WatchPartyManager) {
    var key: String? = null; var state: ActiveParty? = null; var resumeFlags = 0; var result: Any? = null
    /**
     * Sets the sign bit of resumeFlags before passing this object back.
     */
    suspend operator fun invoke(r: Any?): Any? { result = r; resumeFlags = resumeFlags or Int.MIN_VALUE; return owner.syncMemberState(null, this) }
}
