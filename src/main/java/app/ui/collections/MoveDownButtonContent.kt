package app.ui.collections

import app.sync4.ComposableBlockDispatcher
import com.sysalin.tv.domain.model.CollectionFolder

/** A folder source row's move-down button content (CollectionSourceRow): the down icon, block 16. */
class MoveDownButtonContent(@Suppress("unused") private val index: Int, @Suppress("unused") private val folder: CollectionFolder) :
    Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = ComposableBlockDispatcher(16).invoke(scope, composer, 0)
}
