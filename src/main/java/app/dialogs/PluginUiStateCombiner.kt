/*
 * Builds a PluginUiState by passing each of four values straight into the field of the same name,
 * with no filtering or merging. Because it implements the four-argument function type, an instance
 * can be passed wherever such a lambda is expected.
 */
package app.dialogs

import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.PluginScraper

class PluginUiStateCombiner : (Boolean, Boolean, List<PluginRepository>, List<PluginScraper>) -> PluginUiState {
    override fun invoke(pluginsEnabled: Boolean, groupStreamsByRepository: Boolean, repositories: List<PluginRepository>, scrapers: List<PluginScraper>): PluginUiState {
        return PluginUiState(
            pluginsEnabled = pluginsEnabled,
            groupStreamsByRepository = groupStreamsByRepository,
            repositories = repositories,
            scrapers = scrapers,
        )
    }
}
