/*
 * Emits one pair to the collector: the stored kind number and the ids joined with "||" separators.
 */
package app.sync2

class JoinedIdsFlowLambda(
    private val kind: Int
) {
    suspend operator fun invoke(
        collector: kotlinx.coroutines.flow.FlowCollector<Pair<Int, String?>>,
        ids: Array<String?>
    ) {
        val flowId = kind
        val idsLocal = ids.joinToString("||")
        collector.emit(Pair(flowId, idsLocal))
    }
}
