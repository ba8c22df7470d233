/*
 * Contract for one tracking provider: its descriptor, a state flow and account stats.
 */
package app.tracking;

import kotlinx.coroutines.flow.StateFlow;

public interface ProviderSource {
   TrackingProviderDescriptor getDescriptor();

   StateFlow getState();

   AccountStats getStateFlow();
}
