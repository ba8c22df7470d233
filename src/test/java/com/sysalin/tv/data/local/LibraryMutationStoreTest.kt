package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import app.library2.LibrarySortOption
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library on this device keeps its titles and sort per profile, across a restart. */
@RunWith(RobolectricTestRunner::class)
class LibraryMutationStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun addRemoveAndSortSurviveARestart() = runBlocking {
        val store = LibraryMutationStore(PreferencesStore(context))
        store.addItem(SavedLibraryItem("tt1", "movie", "Film", addedAt = 10), 1)
        store.addItem(SavedLibraryItem("tt2", "series", "Show", addedAt = 20), 1)
        // Saving a title again moves it first with its new details, keeping when it was added.
        store.addItem(SavedLibraryItem("tt1", "movie", "Film (2024)", addedAt = 30), 1)
        store.setSort(1, LibrarySortOption.TITLE_ASCENDING)

        val restarted = LibraryMutationStore(PreferencesStore(context))
        assertEquals(listOf("Film (2024)", "Show"), restarted.items(1).first().map { it.name })
        assertEquals(10L, restarted.items(1).first().first().addedAt)
        assertTrue(restarted.isInLibrary("tt2", "series", 1))
        // The same id of another type is another title; another profile has its own library.
        assertFalse(restarted.isInLibrary("tt2", "movie", 1))
        assertFalse(restarted.isInLibrary("tt1", "movie", 2))
        assertEquals(LibrarySortOption.TITLE_ASCENDING, restarted.sortOption(1).first())
        assertEquals(LibrarySortOption.DEFAULT, restarted.sortOption(2).first())

        restarted.removeItem("tt1", "movie", 1)
        assertEquals(listOf("tt2"), restarted.items(1).first().map { it.id })

        // A list or sort that can't be read gives an empty library and the default sort.
        restarted.storeFor(1).edit { it[restarted.itemsKey] = "[{"; it[restarted.sortKey] = "GONE" }
        assertTrue(restarted.items(1).first().isEmpty())
        assertEquals(LibrarySortOption.DEFAULT, restarted.sortOption(1).first())
    }
}
