/*
 * Turns one continue-watching row into a callable that registers the row's items with a scope.
 * Invoking it bundles every constructor field into a ContinueWatchingItemContent and builds two
 * lambdas over the same items list, one through IndexedLambdaAdapter kind 8 and one through
 * ContentTypeProvider. It then hands all of them, with the item count, to scope.q.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.ui.collections.CollectionsEditorLambda
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.ContentRoutes

class ContinueWatchingRowContent(
    val items: List<ContentRoutes>,
    val title: String,
    val rowIndex: Int,
    val headerStyle: FocusRequester,
    val bodyStyle: FocusRequester,
    val modifier: Modifier,
    val isLoading: Boolean,
    val listState: MutableState<*>,
    val itemsByKey: Map<ModalContext, DateFormatCache>,
    val onItemClick: (ContentRoutes) -> Unit,
    val itemContent: PosterCardStyle,
    val leftStyle: FocusRequester,
    val rightStyle: FocusRequester,
    val onLongClick: (ContentRoutes) -> Unit,
    val onFocus: (ContentRoutes) -> Unit,
    val focusState: MutableState<Int?>,
    val onRetry: () -> Unit
) : Function1<f0.i_2, Unit> {

    override fun invoke(scope: f0.i_2) {
        // The constructor fields are passed in the same order they are declared, so a new field
        // has to be added in both places.
        val content = ContinueWatchingItemContent(
            items,
            title,
            rowIndex,
            headerStyle,
            bodyStyle,
            modifier,
            isLoading,
            listState,
            itemsByKey,
            onItemClick,
            itemContent,
            leftStyle,
            rightStyle,
            onLongClick,
            onFocus,
            focusState,
            onRetry
        )

        val count = this.items.size
        // Kind 8 reads an Int index from its argument, takes that element of items and calls the
        // CollectionsEditorLambda with (index, item), so an index outside items throws.
        val indexedLambda = IndexedLambdaAdapter(
            CollectionsEditorLambda(18, 0.toByte()),
            this.items,
            8
        )
        val contentTypeLambda = ContentTypeProvider(this.items, 13)

        // Passing items.size as the count keeps every index given to the two lambdas inside the
        // list.
        scope.q(count, indexedLambda, contentTypeLambda, q1.t_2(2039820996, content, true))
    }
}
