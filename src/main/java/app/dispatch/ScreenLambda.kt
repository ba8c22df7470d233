/*
 * Bundles several small callbacks into one two-argument function object, and an integer selector
 * fixed at construction picks which one runs. Each constructor only stores that selector and three
 * captured values. invoke casts the captures and its two arguments to the types its branch
 * expects, so a selector paired with captures of other types fails with ClassCastException.
 * Branches either write Compose state and return Unit, forward to
 * PersonDetailScreen.PersonDetailContent, or return a focus key string.
 */
package app.dispatch

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.ModernCarouselItem
import person.PersonDetailScreen
import ui.catalog.EntityDetailViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Two-argument lambda shared by several screens: [selector] picks the body that runs,
 * the three captured values are its closure.
 */
class ScreenLambda : Function2<Any?, Any?, Any?> {
    /**
     * Any value not listed in invoke's cases, for example 29 or -1, falls to the focus-key branch.
     */
    val selector: Int
    /**
     * The type and meaning of each capture depend on selector; invoke casts them unchecked.
     */
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?

    constructor(arity: Int, selector: Int, captured1: Any?, captured2: Any?, captured3: Any?) {
        this.selector = selector
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
    }

    /**
     * For selectors 1 and 5 the result is Unit; for the focus-key branch it is a nullable String.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (selector) {
            1 -> {
                val focused: State<*> = captured1 as MutableState<*>
                val scrollValue = captured2 as MutableFloatState
                val trackScrollValue = captured3 as MutableFloatState
                val contentHeight = p1 as Float
                val viewportHeight = p2 as Float
                // Copies only while the flag is true, so with focus false both float states keep
                // their previous values.
                if (focused.value as Boolean) {
                    scrollValue.floatValue = contentHeight
                    trackScrollValue.floatValue = viewportHeight
                }
                Unit
            }
            5 -> {
                val searchScrollRequest = captured1 as MutableState<Any?>
                val stateNavRespondable = captured2 as MutableState<Any?>
                val seekBackSuppressSearch = captured3 as MutableState<Any?>
                // A null p1 stores null, clearing the scroll request.
                val nextId = p1 as Int?
                val suppressSearch = p2 as Boolean
                searchScrollRequest.value = nextId
                stateNavRespondable.value = suppressSearch
                // Cleared every time, whatever suppressSearch is.
                seekBackSuppressSearch.value = false
                Unit
            }
            // The composer and changed flags of the lowered call are dropped: the screen is written without them.
            26 -> PersonDetailScreen.PersonDetailContent(captured1 as EntityDetailViewModel, captured2 as () -> Unit, captured3 as (String, String, String?) -> Unit)
            // Kinds 0, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 27, 28 stand in left-out ScreenLambdaPending.kt: they need names that are not in the build.
            0, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 27, 28 -> TODO("ScreenLambda kind $selector: see ScreenLambdaPending.kt")
            else -> {
                // Focus key for an item: its own key, unless it is the forced target or, with no target, the first item.
                val forceFocused: State<*> = captured1 as MutableState<*>
                val forceFocusFlag: State<*> = captured2 as MutableState<*>
                // The fallback returned when no branch below replaces it.
                var onAction = captured3 as String?
                val shouldSkip = p1 as Int
                val key = p2 as ModernCarouselItem
                val initialFocusKey = forceFocused.value as String?
                if (!(forceFocusFlag.value as Boolean)) {
                    onAction = key.key
                } else if (initialFocusKey != null) {
                    // With target "b", item "a" yields "a" while item "b" keeps the captured
                    // fallback.
                    if (key.key != initialFocusKey) {
                        onAction = key.key
                    }
                } else if (shouldSkip != 0) {
                    onAction = key.key
                }
                onAction
            }
        }
    }

    /**
     * Same storage as the first constructor, with selector taken last.
     */
    constructor(captured1: Any?, captured2: Any?, captured3: Any?, selector: Int) {
        this.selector = selector
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured3 = captured3
    }

    /**
     * captured3 is the second parameter but still lands in captured3, so positional callers pass
     * the Function1 before captured2.
     */
    constructor(captured1: Any?, captured3: Function1<*, *>, captured2: Any?, arity: Int, selector: Int) {
        this.selector = selector
        this.captured1 = captured1
        this.captured3 = captured3
        this.captured2 = captured2
    }
}
