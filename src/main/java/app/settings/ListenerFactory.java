/*
 * Builds, once at class initialization, int tables that assign small case numbers to enum
 * positions, and stores the SelectionMode one in the public field as the last step. Each table is
 * sized from its enum's values() length, so positions not written stay 0. Every store sits in its
 * own try block that catches NoSuchFieldError, so one absent constant skips only its slot.
 */
package app.settings;

import com.sysalin.tv.data.local.SelectionMode;
import com.sysalin.tv.data.local.SourceScope;
import com.sysalin.tv.data.local.ThresholdMode;

public abstract class ListenerFactory
{
	/**
	 * Switch code reads this array by SelectionMode ordinal.
	 */
	public static final int[] $SwitchMap$com$sysalin$tv$data$local$SelectionMode;

	// Ordinal lookup tables for enum switches; only the SelectionMode table is published.
	static
	{
		int[] selectionModes = new int[SelectionMode.values().length];
		try
		{
			selectionModes[0] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			// Reading MANUAL before the store means that, if the constant is absent at runtime,
			// the error is thrown first, caught, and slot 1 stays 0.
			SelectionMode mode = SelectionMode.MANUAL;
			selectionModes[1] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			SelectionMode mode = SelectionMode.MANUAL;
			selectionModes[2] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		int[] sourceScopes = new int[SourceScope.values().length];
		try
		{
			sourceScopes[0] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			SourceScope scope = SourceScope.ALL_SOURCES;
			sourceScopes[1] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			SourceScope scope = SourceScope.ALL_SOURCES;
			sourceScopes[2] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		int[] thresholdModes = new int[ThresholdMode.values().length];
		try
		{
			thresholdModes[0] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			ThresholdMode threshold = ThresholdMode.PERCENTAGE;
			thresholdModes[1] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		// For a nine-constant enum the result is positions 2, 3, 6, 8, 4, 5 and 7 mapped to 1
		// through 7 in write order, with positions 0 and 1 left at 0.
		int[] preferenceOptions = new int[PreferenceOption.values().length];
		try
		{
			// Writes reach index 8, so PreferenceOption needs at least nine constants; a shorter
			// enum raises ArrayIndexOutOfBoundsException, which these catches do not handle, and
			// class initialization fails.
			preferenceOptions[2] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[3] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[6] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[8] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[4] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[5] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			PreferenceOption option = PreferenceOption.PLAYER_PREFERENCE;
			preferenceOptions[7] = 7;
		}
		catch (NoSuchFieldError e)
		{
		}
		$SwitchMap$com$sysalin$tv$data$local$SelectionMode = selectionModes;
	}
}
