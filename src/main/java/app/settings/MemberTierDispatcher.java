/*
 * Turns one incoming value into an AuthViewModel event chosen by kind, dispatches it and returns
 * Unit.
 */
package app.settings;

import com.sysalin.tv.domain.model.MemberTier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberTierDispatcher implements Function1
{
	/**
	 * Kind 0 expects a MemberTier, 2 an Integer, and 1, 3, 4 and any value from 5 up a Boolean;
	 * kinds 5 and above all build ToggleComposeHighlighter.
	 */
	public final int kind;
	public final AuthViewModel dispatcher;

	public MemberTierDispatcher(AuthViewModel authViewModel, int kind)
	{
		this.kind = kind;
		this.dispatcher = authViewModel;
	}

	@Override
	public final Object invoke(Object p1)
	{
		switch (this.kind)
		{
			case 0:
			{
				MemberTier tier = (MemberTier) p1;
				SelectMemberTier event = new SelectMemberTier(tier);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
			case 1:
			{
				// In this and the other Boolean and Integer branches, a null argument throws
				// NullPointerException on unboxing and a value of another type throws
				// ClassCastException, before any event is dispatched.
				boolean value = (Boolean) p1;
				ToggleSyncCodeFeatures event = new ToggleSyncCodeFeatures(value);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
			case 2:
			{
				int value = (Integer) p1;
				GenerateLibraryItems event = new GenerateLibraryItems(value);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
			case 3:
			{
				boolean value = (Boolean) p1;
				ToggleAccountTab event = new ToggleAccountTab(value);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
			case 4:
			{
				boolean value = (Boolean) p1;
				ToggleBufferLogs event = new ToggleBufferLogs(value);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
			default:
			{
				boolean value = (Boolean) p1;
				ToggleComposeHighlighter event = new ToggleComposeHighlighter(value);
				this.dispatcher.dispatch(event);
				return Unit.INSTANCE;
			}
		}
	}
}
