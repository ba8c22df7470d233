package app.ui.detail

import com.sysalin.tv.data.local.MoreLikeThisSource

/**
 * Each caseIndex expects a different value type and casts it unchecked, so a value of the wrong
 * type throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class LibraryStateLambda(
    private val caseIndex: Int,
    private val viewModel: MetaDetailsViewModel,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        when (caseIndex) {
            2 -> viewModel.moreLikeThisSource = value as MoreLikeThisSource
            // Cases 0, 1, 3, 4 and the rest stand in left-out LibraryStateLambdaPending.kt: the page's state has no
            // source mode, library tabs, episode page or supported keys, and MetaDetailsLoader is in no file.
            else -> TODO("LibraryStateLambda case $caseIndex: see LibraryStateLambdaPending.kt")
        }
    }
}
