/*
 * Opens playback for a focused home item when the playback availability repository matches it, and
 * otherwise shows a short unavailable toast without navigating. The kind field only picks the
 * variant number passed to AppHelpers.streamRouteFor (0 gives 6, 1 gives 2, anything else 4),
 * while the mask passed to NavController.navigate is 6 in every branch.
 */
package app.navigation

import android.content.Context
import android.widget.Toast
import app.home.ContinueWatchingItem
import app.home.Focusable
import app.library.AppHelpers
import app.ui2.matches
import com.sysalin.tv.R
import navigation.NavController
import navigation.Navigator
import stream.badge.PlaybackAvailability

internal class PlaybackItemHandler(
    private val repository: PlaybackAvailability,
    private val context: Context,
    private val navigator: Navigator,
    private val kind: Int, // selects which playback route variant is built for the item
) : (Focusable) -> Unit {
    override fun invoke(item: Focusable) {
        when (kind) {
            0 -> {
                // The item is cast to ContinueWatchingItem only after it matches, so a matched
                // item of another Focusable type throws ClassCastException.
                if (!repository.matches(item)) {
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {
                    NavController.navigate(navigator = navigator, route = AppHelpers.streamRouteFor(item as ContinueWatchingItem, 6), navOptions = null, mask = 6)
                }
            }
            1 -> {
                if (!repository.matches(item)) {
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {
                    NavController.navigate(navigator = navigator, route = AppHelpers.streamRouteFor(item as ContinueWatchingItem, 2), navOptions = null, mask = 6)
                }
            }
            else -> {
                // Any kind other than 0 or 1, including negative values, lands in this branch.
                if (!repository.matches(item)) {
                    Toast.makeText(context, R.string.playback_unavailable_message, Toast.LENGTH_SHORT).show()
                } else {
                    NavController.navigate(navigator = navigator, route = AppHelpers.streamRouteFor(item as ContinueWatchingItem, 4), navOptions = null, mask = 6)
                }
            }
        }
    }
}
