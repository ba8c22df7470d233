package app.player

/**
 * Shared click callback whose behaviour is selected by [kind]: the kinds its callers show hand
 * the captured [item] to the captured [callback] (a (T) -> Unit): 0 a subtitle timing line
 * (RowItemContent), 2 a preset option (RowItemContent), 3 a catalog of the profile's catalog list
 * (ProfileListContent), 4 a settings option (ContentLambda),
 * 5 a server connection (SlotRenderer), 7 a catalog row (SelectableItemLambda), 12 an avatar's
 * long press (AvatarPickerContent), 15 a catalog (ContentLambda), 17 a mode (SectionContent),
 * 21 a review (ReviewItemLambda), 29 a privacy option of the list editor (LibraryListPrivacyItem).
 * The three-value kind 5 of CollectionItemContent (a collection row's edit: the collection, its
 * action and an edit state) hands the collection to that action too; no caller shows what the
 * edit [state] holds, so it stays unread.
 * Kind 6 (an item and a state: a server kind of SectionContent's add rows) puts the item in the
 * state, which opens that kind's sign-in (a guess: the state is the row's only other value).
 * Not written, as no caller shows what they do: kind 16 (an item and a state: a collection folder
 * of SlotRenderer), 14 (HomeCatalogViewModel and an
 * addons header item) and 28 (a catalog and a State, HomeContentRenderer).
 */
class ActionLambda4(
    val callback: Any?,
    val item: Any?,
    val kind: Int,
) : () -> Unit {
    var state: androidx.compose.runtime.MutableState<Any?>? = null
        private set

    constructor(item: Any?, callback: Any?, state: androidx.compose.runtime.MutableState<Any?>, kind: Int) : this(callback, item, kind) {
        this.state = state
    }

    override fun invoke() {
        when (kind) {
            0, 2, 3, 4, 5, 7, 12, 15, 17, 21, 29 -> (callback as (Any?) -> Any?).invoke(item)
            6 -> (item as androidx.compose.runtime.MutableState<Any?>).value = callback
        }
    }
}
