package party

import app.library2.LibraryUiState
import app.library2.SortOption
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.UserProfile

/** Picks the profile with the given id, or null when none matches. */
internal val findProfileById: suspend (List<UserProfile>, Int) -> UserProfile? = { profiles, id ->
    profiles.firstOrNull { it.id == id }
}

/** Pairs the profile id with the library's source mode (only when enabled), selected type and sort option. */
internal val librarySourceKey: suspend (Int, LibraryUiState) -> Pair<Int, Triple<LibrarySourceMode?, String, SortOption>> =
    { profileId, state ->
        profileId to Triple(if (state.sourceModeEnabled) state.sourceMode else null, state.selectedType, state.sortOption)
    }
