/*
 * Adds an entry to, or removes it from, a collection held in a Compose MutableState, with kind
 * choosing the element and collection type and remove choosing the direction. Each collection
 * branch writes a new collection into the state instead of changing the old one in place.
 */
package app.settings;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import androidx.compose.runtime.MutableState;
import app.welvelix.WelveLixFile;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleActionLambda implements Function0
{
	public final int kind;
	public final boolean remove;
	public final Object item;
	public final Object state;

	public ToggleActionLambda(int kind, final Object item, Object state, final boolean remove)
	{
		this.kind = kind;
		this.remove = remove;
		this.item = item;
		this.state = state;
	}

	@Override
	public final Object invoke()
	{
		switch (this.kind)
		{
			case 0:
			{
				OptionType item = (OptionType) this.item;
				MutableState state = (MutableState) this.state;
				// The list holds enum names, not constants: plus appends the name even when it is
				// already present, and minus drops only its first occurrence.
				List list = (List) state.getValue();
				String name = item.name();
				state.setValue(this.remove ? CollectionsKt.minus((Iterable) list, name) : CollectionsKt.plus((Collection) list, name));
				return Unit.INSTANCE;
			}
			case 1:
			{
				String item = (String) this.item;
				MutableState state = (MutableState) this.state;
				Set set = (Set) state.getValue();
				// Set semantics make adding a present string or removing an absent one leave the
				// contents unchanged.
				state.setValue(this.remove ? SetsKt.minus(set, item) : SetsKt.plus(set, item));
				return Unit.INSTANCE;
			}
			// Kind 2 stands in left-out ToggleActionLambdaPending.java: its item type, ItemType, is in no file.
			case 2:
				throw new kotlin.NotImplementedError("ToggleActionLambda kind 2: see ToggleActionLambdaPending.java");
			default:
			{
				// Kinds 3 and above call item with the WelveLixFile only when remove is false.
				if (!this.remove)
				{
					((Function1) this.item).invoke((WelveLixFile) this.state);
				}
				return Unit.INSTANCE;
			}
		}
	}
}
