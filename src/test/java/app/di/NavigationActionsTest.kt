package app.di

import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.sysalin.tv.domain.model.ExperienceMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shell's navigation actions: the experience-mode choice (the collection editor's: CollectionsScreenTest). */
@RunWith(RobolectricTestRunner::class)
class NavigationActionsTest {
    @Test
    fun essentialModeReplacesTheChoiceWithHome() {
        val nav = NavHostController(null).apply {
            graph = NavGraphBuilder("experience_mode_selection").apply {
                listOf("experience_mode_selection", "home", "layout_selection")
                    .forEach { addDestination(NavDestination(it)) }
            }.build()
        }
        NavigationActions(nav, 3).invoke(ExperienceMode.ESSENTIAL)
        // The choice leaves the back stack: back from home doesn't return to it.
        assertEquals(listOf("home"), nav.currentBackStack.value.map { it.destination.route })
    }
}
