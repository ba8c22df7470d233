/*
 * Replays one of four composable calls with stored arguments whenever invoked with a Composer.
 * kind picks the target, and startIndex, endIndex, payload and options are shared slots whose
 * meaning and type change with kind; invoke casts payload and options back to match. For kinds 1
 * to 3, startIndex holds the changed mask, ORed with 1 and passed through g1.h_2.J, and endIndex
 * goes as the call's final argument. Kind 0 instead uses those two ints as ColorSwatch's first two
 * parameters and builds its mask from the constant 1.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import app.catalog.prefetch.AutoPlayActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda3 implements Function2
{
	public final int kind;
	public final int startIndex;
	public final int endIndex;
	public final boolean enabled;
	public final Object payload;
	public final Object options;

	public DispatchLambda3(
			HomeViewModel homeViewModel,
			FocusRequester focusRequester,
			boolean enabled,
			int index,
			int index2
	)
	{
		this.kind = 1;
		this.payload = homeViewModel;
		this.options = focusRequester;
		this.enabled = enabled;
		this.startIndex = index;
		this.endIndex = index2;
	}

	/**
	 * Kind 0 puts red and green into startIndex and endIndex and the onSelect callback into
	 * payload; they reach ColorSwatch in that order.
	 */
	public DispatchLambda3(int red, int green, boolean selected, Function0 onSelect, Modifier options, int blue)
	{
		this.kind = 0;
		this.startIndex = red;
		this.endIndex = green;
		this.enabled = selected;
		this.payload = onSelect;
		this.options = options;
	}

	public DispatchLambda3(
			Modifier options,
			boolean enabled,
			q1.t_2 payload,
			int index,
			int index2
	)
	{
		this.kind = 2;
		this.options = options;
		this.enabled = enabled;
		this.payload = payload;
		this.startIndex = index;
		this.endIndex = index2;
	}

	public DispatchLambda3(String label, boolean enabled, Modifier modifier, int index, int index2 )
	{
		this.kind = 3;
		this.payload = label;
		this.enabled = enabled;
		this.options = modifier;
		this.startIndex = index;
		this.endIndex = index2;
	}

	@Override
	public final Object invoke(Object composer, Object flags)
	{
		// Kind values come only from the constructors, 0 to 3; kind 3, and any other value, takes
		// the default branch to AutoPlayActions.actionButton.
		switch (this.kind)
		{
			case 0:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(1);
				CustomThemeDialogsKt.ColorSwatch(this.startIndex, this.endIndex, this.enabled, (Function0) this.payload, (Modifier) this.options, currentComposer, changed);
				return Unit.INSTANCE;
			}
			case 1:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				// Example: a startIndex of 4 becomes 5 before g1.h_2.J sees it.
				int changed = g1.h_2.J(this.startIndex | 1);
				DeviceMemory.DeviceMemoryCard((HomeViewModel) this.payload, (FocusRequester) this.options, this.enabled, currentComposer, changed, this.endIndex);
				return Unit.INSTANCE;
			}
			case 2:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(this.startIndex | 1);
				SettingsComponents.settingsContainer((Modifier) this.options, this.enabled, (q1.t_2) this.payload, currentComposer, changed, this.endIndex);
				return Unit.INSTANCE;
			}
			default:
			{
				Composer currentComposer = (Composer) composer;
				((Integer) flags).intValue();
				int changed = g1.h_2.J(this.startIndex | 1);
				AutoPlayActions.actionButton((String) this.payload, this.enabled, (Modifier) this.options, currentComposer, changed, this.endIndex);
				return Unit.INSTANCE;
			}
		}
	}
}
