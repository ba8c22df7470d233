package app.player2

import app.settings.ProviderDefaults
import com.sysalin.tv.lorrano.Ass

/**
 * The hub of one player's libass (lorrano) subtitle rendering. The native library instance is made
 * on first use (ProviderDefaults kind 17 makes a new Ass) and shared by what the handler feeds;
 * AssSubtitleSupport.detach releases it only where it was made.
 */
class AssHandler {
    @Suppress("UNCHECKED_CAST")
    val sharedState: Lazy<Ass> = lazy(ProviderDefaults(17) as () -> Ass)

    val state: Ass
        get() = sharedState.value

    /** The native instance, as DispatchFunction0 kind 11 takes it to clear the fonts. */
    fun ass(): Ass = state
}
