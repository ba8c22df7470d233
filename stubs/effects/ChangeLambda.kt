// Stand-in for effects.ChangeLambda, an invented-package name of the composition runtime's merged change lambda;
// its one kind here (9) hands the applied change set to one observer of the notifier.
package effects

import runtime.ChangeNotifier

class ChangeLambda(
    private val changes: Set<*>,
    private val notifier: ChangeNotifier,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(observer: Any?) {
        @Suppress("UNCHECKED_CAST")
        (observer as (Set<*>) -> Unit)(changes)
    }
}
