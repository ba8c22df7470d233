/*
 * Holds one immutable snapshot of the plugin settings screen's state, so a change means copying it
 * with new values. The defaults describe a first load: plugins on, no repositories or scrapers, no
 * test running or results, no messages or QR code, and nothing pending.
 */
package app.dialogs

import android.graphics.Bitmap
import com.sysalin.tv.core.plugin.TestDiagnostics
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo

data class PluginUiState(
    val pluginsEnabled: Boolean = true,
    val groupStreamsByRepository: Boolean = false,
    val repositories: List<PluginRepository> = emptyList(),
    val scrapers: List<ScraperInfo> = emptyList(),
    val isLoading: Boolean = false,
    val isAddingRepo: Boolean = false,
    val isTesting: Boolean = false,
    val testResults: List<Any?>? = null,
    val testDiagnostics: TestDiagnostics? = null,
    val testScraperId: String? = null,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val isQrModeActive: Boolean = false,
    val qrCodeBitmap: Bitmap? = null,
    val serverUrl: String? = null,
    val pendingRepoChange: PendingRepoChange? = null,
    val pendingScraperEnable: PendingScraperEnable? = null
)
