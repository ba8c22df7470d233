/*
 * Screen event carrying the chosen addon name, which may be null.
 */
package app.catalog.prefetch

import event.ScreenEvent

data class OnAddonFilterSelected(val addonName: String?) : ScreenEvent()
