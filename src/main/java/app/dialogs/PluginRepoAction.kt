/*
 * Runs one plugin-repository operation, chosen by kind, through viewModel.pluginManager and shows
 * its progress and result in viewModel.mutableState, whose value is replaced through copy. Each
 * branch sets a busy flag, awaits the suspending manager call, then clears the flag and sets
 * statusMessage or errorMessage from a localized string resource. Add, refresh and test unwrap a
 * Result with fold, while remove sets its message once the call returns. The same input string
 * goes to whichever manager call the kind selects.
 */
package app.dialogs

import com.sysalin.tv.R
import kotlinx.coroutines.flow.update

class PluginRepoAction(
    val kind: Int,
    val viewModel: PluginViewModel,
    val input: String
) {
    // kind: 0 = add repository, 1 = refresh repository, 2 = remove repository, otherwise test scraper
    suspend fun perform() {
        // MutableStateFlow.update retries its copy lambda until the compare-and-set succeeds, so
        // fields changed elsewhere in the meantime are kept.
        val state = viewModel.mutableState
        when (kind) {
            0 -> {
                // Only this branch clears errorMessage first; the others leave an earlier error in
                // place unless they overwrite it.
                state.update { it.copy(isAddingRepo = true, errorMessage = null) }
                // The success text is filled with the returned repository's name and scraperCount,
                // for example a count argument of 3 for three scrapers.
                viewModel.pluginManager.addRepository(input).fold(
                    onSuccess = { repo ->
                        state.update {
                            it.copy(
                                isAddingRepo = false,
                                statusMessage = viewModel.context.getString(
                                    R.string.plugin_repo_added_with_providers,
                                    repo.name,
                                    repo.scraperCount
                                )
                            )
                        }
                    },
                    onFailure = { error ->
                        state.update {
                            // A null exception message becomes an empty argument, not the text
                            // "null".
                            it.copy(
                                isAddingRepo = false,
                                errorMessage = viewModel.context.getString(
                                    R.string.plugin_error_add_repo,
                                    error.message.orEmpty()
                                )
                            )
                        }
                    }
                )
            }

            1 -> {
                state.update { it.copy(isLoading = true) }
                viewModel.pluginManager.refreshRepository(input).fold(
                    onSuccess = {
                        state.update {
                            it.copy(
                                isLoading = false,
                                statusMessage = viewModel.context.getString(R.string.plugin_repo_refreshed)
                            )
                        }
                    },
                    onFailure = { error ->
                        state.update {
                            it.copy(
                                isLoading = false,
                                errorMessage = viewModel.context.getString(
                                    R.string.plugin_error_refresh,
                                    error.message.orEmpty()
                                )
                            )
                        }
                    }
                )
            }

            2 -> {
                state.update { it.copy(isLoading = true) }
                viewModel.pluginManager.removeRepository(input)
                state.update {
                    it.copy(
                        isLoading = false,
                        statusMessage = viewModel.context.getString(R.string.plugin_repo_removed)
                    )
                }
            }

            else -> {
                // Setting testStreams and testDiagnostics to null marks a run as pending, and
                // testingScraperId records which scraper it belongs to.
                state.update { it.copy(isTestingScraper = true, testStreams = null, testDiagnostics = null, testingScraperId = input) }
                // The success value is split into streams and diagnostics, and the stream count
                // picks the message: 0 selects plugin_test_no_results, and 4 fills
                // plugin_test_found_streams with 4.
                viewModel.pluginManager.testScraper(input).fold(
                    onSuccess = { (streams, diagnostics) ->
                        state.update {
                            it.copy(
                                isTestingScraper = false,
                                testStreams = streams,
                                testDiagnostics = diagnostics,
                                statusMessage = if (streams.isEmpty()) {
                                    viewModel.context.getString(R.string.plugin_test_no_results)
                                } else {
                                    viewModel.context.getString(R.string.plugin_test_found_streams, streams.size)
                                }
                            )
                        }
                    },
                    onFailure = { error ->
                        state.update {
                            // Storing an empty list rather than null separates a failed run from
                            // the pending state set above, and the error_unknown text is used when
                            // the exception has no message.
                            it.copy(
                                isTestingScraper = false,
                                testStreams = emptyList(),
                                testDiagnostics = null,
                                errorMessage = viewModel.context.getString(
                                    R.string.plugin_error_test,
                                    error.message ?: viewModel.context.getString(R.string.error_unknown)
                                )
                            )
                        }
                    }
                )
            }
        }
    }
}
