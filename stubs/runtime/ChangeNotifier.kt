// Stand-in for runtime.ChangeNotifier, an invented-package name of the composition runtime's snapshot-change
// notifier: observers that get each applied change set, and the channels waiting for the next one.
package runtime

class ChangeNotifier {
    @JvmField val lock: Any = Any()
    @JvmField val pendingChanges: MutableList<(Set<*>) -> Unit> = ArrayList()
    @JvmField val subscribers: MutableList<Any> = ArrayList()
}
