package scraper

import androidx.compose.runtime.Composer
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.LocalScraperResult

/** One stream a local scraper found: its title, then its size as the description when it has one. */
object ScraperViews {
    @JvmStatic
    fun ScraperResultRow(result: LocalScraperResult, composer: Composer, changed: Int) {
        Text(result.title)
        result.size?.let { Text(it) }
    }
}
