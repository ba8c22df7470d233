/*
 * Shuts down one of two NanoHTTPD servers held by a HomeViewModel and clears the matching state
 * flow, with kind choosing which. Kind 0 handles streamBadgeServer and mutableCatalogState; any
 * other kind handles customPosterServer and the flow from getCustomPosterState.
 */
package app.settings;

import androidx.compose.ui.focus.FocusRequester;
import fi.iki.elonen.NanoHTTPD;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class StopServersLambda implements Function0
{
	public final int kind;
	public final FocusRequester scope;
	public final HomeViewModel state;

	public StopServersLambda(FocusRequester focusRequester, HomeViewModel homeViewModel, int kind)
	{
		this.kind = kind;
		this.scope = focusRequester;
		this.state = homeViewModel;
	}

	// Stops the selected server, forgets it and resets its state with an atomic update.
	@Override
	public final Object invoke()
	{
		switch (this.kind)
		{
			case 0:
			{
				FocusRequester companion = FocusRequester.b;
				FocusRequester focusRequester = this.scope;
				HomeViewModel viewModel = this.state;
				focusRequester.a();
				NanoHTTPD badgeServer = viewModel.streamBadgeServer;
				if (badgeServer != null)
				{
					// Stopping comes before the field is cleared so the running server is still
					// reachable; a second invoke finds null and skips stop.
					badgeServer.stop();
				}
				viewModel.streamBadgeServer = null;
				MutableStateFlow catalogState = viewModel.mutableCatalogState;

				Object catalogStateCopy;
				// Read the current value, build its replacement, and write only if the flow still
				// holds that value; if another writer got in first, compareAndSet returns false
				// and the copy is rebuilt, so the copy step must stay free of side effects.
				do
				{
					catalogStateCopy = catalogState.getValue();
				} while (!catalogState.compareAndSet(catalogStateCopy, ((ComposeStateHolder) catalogStateCopy).copy(((ComposeStateHolder) catalogStateCopy).getStreamBadgeSettings(), false, null, null, ((ComposeStateHolder) catalogStateCopy).getError())));
				return Unit.INSTANCE;
			}
			default:
			{
				FocusRequester companion = FocusRequester.b;
				FocusRequester focusRequester = this.scope;
				HomeViewModel viewModel = this.state;
				focusRequester.a();
				NanoHTTPD customPosterServer = viewModel.customPosterServer;
				if (customPosterServer != null)
				{
					customPosterServer.stop();
				}
				viewModel.customPosterServer = null;
				MutableStateFlow syncState = viewModel.getCustomPosterState();

				Object syncStateCopy;
				do
				{
					// Only the server error survives; the other three fields reset to false, null
					// and null.
					syncStateCopy = syncState.getValue();
				} while (!syncState.compareAndSet(syncStateCopy, new CustomPosterQrState(false, null, null, ((CustomPosterQrState) syncStateCopy).getServerError())));
				return Unit.INSTANCE;
			}
		}
	}
}
