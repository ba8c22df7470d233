package app.ui.collections

import app.sync4.ComposableBlockDispatcher

/** A folder source row's move-up button content (CollectionSourceRow): the up icon, block 15. */
class IndexedButtonContent(@Suppress("unused") private val index: Int, @Suppress("unused") private val variant: Int) :
    Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = ComposableBlockDispatcher(15).invoke(scope, composer, 0)
}
