package app.dialogs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo

/**
 * Item content for the plugin list.
 * A repository card shows the repository with its scrapers; a scraper row shows one scraper,
 * with the test state only when it is the scraper currently being tested.
 */
internal class PluginListContent(
    private val uiState: PluginUiState,
    private val viewModel: PluginViewModel,
) {

    @Composable
    fun LazyItemScope.RepositoryItem(items: List<PluginRepository>, index: Int) {
        // Throws IndexOutOfBoundsException if index is outside items.
        val item = items[index]
        val repoId = item.id
        // Filtered again on each recomposition; a repository with no matching scrapers gets an
        // empty list.
        val scrapers = uiState.scrapers.filter { it.repositoryId == repoId }
        // isRefreshing follows the shared isLoading flag, so every repository row shows as
        // refreshing together. Refresh and delete are RepositoryActionInvoker
        // kinds 0 and 1.
        TextComposables.RepositoryRow(
            repository = item,
            scrapers = scrapers,
            onRefresh = RepositoryActionInvoker(viewModel, item, 0) as () -> Unit,
            onDelete = RepositoryActionInvoker(viewModel, item, 1) as () -> Unit,
            onToggleEnabled = { enabled -> viewModel.onEvent(ToggleRepository(repoId, enabled)) },
            isRefreshing = uiState.isLoading,
            usePluginCache = viewModel.usesPrimaryPlugins(),
        )
    }

    @Composable
    fun LazyItemScope.ScraperItem(items: List<ScraperInfo>, index: Int) {
        val info = items[index]
        val isTestedScraper = uiState.testingScraperId == info.id
        // Rows other than the tested scraper get false, a null result and a null error, so results
        // never show on them.
        TextComposables.ScraperRow(
            scraper = info,
            onToggleEnabled = { enabled -> viewModel.onEvent(ToggleScraper(info.id, enabled)) },
            onTest = { viewModel.onEvent(TestScraper(info.id)) },
            isTesting = uiState.isTesting && isTestedScraper,
            testResult = if (isTestedScraper) uiState.testResult else null,
            testError = if (isTestedScraper) uiState.testError else null,
            usePluginCache = viewModel.usesPrimaryPlugins(),
        )
    }
}

// The state's fields under the names this list reads (the test's error is the screen's error message).
private val PluginUiState.testingScraperId: String? get() = testScraperId
private val PluginUiState.testResult: List<Any?>? get() = testResults
private val PluginUiState.testError: String? get() = errorMessage
