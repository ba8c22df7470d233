/*
 * Adds or removes an item's name in a list held by a MutableState, storing a new list from
 * CollectionsKt.plus or minus instead of editing the old one. Kinds other than 2 return null.
 */
package app.settings;

import androidx.compose.runtime.MutableState;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

// ToggleActionLambda kind 2, moved aside unchanged: it casts its item to app.settings.ItemType, which no file holds.
public final class ToggleActionLambdaPending {
	public final int kind;
	public final boolean remove;
	public final Object item;
	public final Object state;

	public ToggleActionLambdaPending(int kind, final Object item, Object state, final boolean remove)
	{
		this.kind = kind;
		this.remove = remove;
		this.item = item;
		this.state = state;
	}

	public final Object invoke()
	{
		switch (this.kind)
		{
			case 2:
			{
				ItemType item = (ItemType) this.item;
				MutableState state = (MutableState) this.state;
				List list = (List) state.getValue();
				String name = item.name();
				// minus drops only the first match ([A, B, A] minus A gives [B, A]); plus appends
				// the name even when it is already there.
				state.setValue(this.remove ? CollectionsKt.minus((Iterable) list, name) : CollectionsKt.plus((Collection) list, name));
				return Unit.INSTANCE;
			}
			default:
				return null;
		}
	}
}
