// Stand-in for runtime.Updater, an invented-package name of the lowered Updater calls: the same object as
// runtime.NodeUpdater.
package runtime

typealias Updater = NodeUpdater
