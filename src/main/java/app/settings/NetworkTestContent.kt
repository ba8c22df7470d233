/*
 * Composes the network-test section of a settings screen, with kind choosing what each instance
 * draws. Kind 0 draws a full-width group card with a title from resources, and passes in a
 * remembered copy of this class with kind 1 and the same states as its content. Kind 1 reads the
 * speed-test and stream-test states and draws two action rows, each with a title, a subtitle, an
 * optional phase line and a click action. The click actions are SpeedTestAction and
 * StreamTestAction objects that receive the same state holders as this UI, are kept in the
 * composer's remembered slots and are rebuilt only when their inputs change.
 */
package app.settings

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.b_2
import com.sysalin.tv.R
import composition.ComposeContext
import composition.ComposeContextImpl
import composition.ComposeSlots
import composition.ObservableState
import grouping.GroupedStrings
import kotlinx.coroutines.CoroutineScope
import lambdas.ComposableLambdas
import modifiers.BaseModifier
import resources.ResourceStrings

/**
 * Every constructor argument is passed unchanged into the kind-1 copy that kind 0 builds, so a new
 * field must be added both here and in that constructor call.
 */
class NetworkTestContent(
    val scope: CoroutineScope,
    val context: Context,
    val profile: String,
    val serverUrl: String?,
    val options: Map<*, *>,
    val speedTestState: ObservableState<*>,
    val latencyResult: ObservableState<*>,
    val downloadResult: ObservableState<*>,
    val speedTestProgress: ObservableState<*>,
    val speedTestError: ObservableState<*>,
    val streamTestPhase: ObservableState<*>,
    val baselineResult: ObservableState<*>,
    val parallel1Result: ObservableState<*>,
    val parallel4Result: ObservableState<*>,
    val parallel8Result: ObservableState<*>,
    val parallel16Result: ObservableState<*>,
    val streamTestError: ObservableState<*>,
    val kind: Int,
) : Function3<Any, ComposeContext, Int, Unit> {

    override fun invoke(receiver: Any, composer: ComposeContext, changed: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as ComposeContextImpl
                // shouldRun gets bit 0 of changed and whether changed masked with 0x11 differs
                // from 16: changed = 16 gives (0, false) and changed = 17 gives (1, true); when it
                // returns false the body is not run and skipGroup is called instead.
                if (composerImpl.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                    // The content lambda goes through rememberLambda under a fixed key, and a new
                    // kind-1 copy is built each time this branch runs.
                    SettingsCards.settingsGroupCard(
                        b_2.f(BaseModifier.EMPTY, 1.0f),
                        ResourceStrings.stringResource(R.string.advanced_section_network_tests, composer),
                        null,
                        ComposableLambdas.rememberLambda(
                            1381948282,
                            NetworkTestContent(
                                scope, context, profile, serverUrl, options, speedTestState, latencyResult,
                                downloadResult, speedTestProgress, speedTestError, streamTestPhase, baselineResult,
                                parallel1Result, parallel4Result, parallel8Result, parallel16Result, streamTestError, 1
                            ),
                            composer
                        ),
                        composer, 3078, 4
                    )
                } else {
                    composerImpl.skipGroup()
                }
            }
            else -> {
                val composerImpl = composer as ComposeContextImpl
                if (composerImpl.shouldRun(changed and 1, (changed and 0x11) != 16)) {
                    val testState = speedTestState
                    // Only the two testing states count as running; any other value gives the idle
                    // title and no phase line.
                    val running = testState.value == SpeedTestState.TestingLatency ||
                        testState.value == SpeedTestState.TestingDownload
                    val title = ResourceStrings.stringResource(
                        if (running) R.string.network_speed_test_running else R.string.network_speed_test_run,
                        composer
                    )
                    val subtitle = ResourceStrings.stringResource(R.string.network_speed_test_subtitle, composer)
                    var streamPhaseText: String? = null
                    val phaseText: String?
                    if (running) {
                        composerImpl.startGroup(907421386)
                        // Inside the running branch the state can only be TestingLatency or
                        // TestingDownload, so else picks the download label.
                        val resId = when (testState.value) {
                            SpeedTestState.TestingLatency -> R.string.network_testing_latency
                            else -> R.string.network_testing_download
                        }
                        phaseText = ResourceStrings.stringResource(resId, composer)
                        composerImpl.endGroup(false)
                    } else {
                        // Both branches open and close a group, so the slots read after this point
                        // line up whichever branch ran.
                        composerImpl.startGroup(-1934440637)
                        composerImpl.endGroup(false)
                        phaseText = null
                    }
                    val scope = this.scope
                    val context = this.context
                    val profile = this.profile
                    // Kotlin's or does not short-circuit, so every changed check runs on each pass
                    // even after one returns true, and each recomposition makes the same number of
                    // checks.
                    val speedInvalid = composerImpl.changedBoolean(running) or
                        composerImpl.changedInstance(scope) or
                        composerImpl.changedInstance(context) or
                        composerImpl.changedObject(profile)
                    var onSpeedTest = composerImpl.rememberedValue()
                    val empty = ComposeSlots.EMPTY
                    // The action is rebuilt when any input changed or when the slot still holds
                    // EMPTY, as on first composition; otherwise the stored object is reused.
                    if (speedInvalid || onSpeedTest === empty) {
                        val action = SpeedTestAction(
                            running, scope, context, profile, latencyResult, testState,
                            downloadResult, speedTestProgress, speedTestError
                        )
                        composerImpl.updateRememberedValue(action)
                        onSpeedTest = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    SettingsCards.settingsActionRow(
                        title, subtitle, phaseText, onSpeedTest as () -> Unit, null, null, false, null, null,
                        0L, null, null, 0.0f, 0L, composer, 0, 0, 16368
                    )

                    val phaseState = streamTestPhase
                    // Every phase other than Idle, Done and Error counts as an active test,
                    // including any phase name the when below does not list.
                    val streamTesting = phaseState.value != "Idle" &&
                        phaseState.value != "Done" &&
                        phaseState.value != "Error"
                    val serverUrl = this.serverUrl
                    // A blank URL such as "   " is treated like a missing one: the subtitle shows
                    // the no-stream text and the row is disabled.
                    val noStream = serverUrl == null || serverUrl.isBlank()
                    val hasStream = !noStream
                    val streamTitle = ResourceStrings.stringResource(
                        if (streamTesting) R.string.stream_test_btn_running else R.string.stream_test_card_title,
                        composer
                    )
                    val streamSubtitle: String
                    if (!noStream) {
                        composerImpl.startGroup(-1933876994)
                        // Uri.parse does not validate its input; a string with no scheme and
                        // authority, such as a bare path, yields a null host and falls back to the
                        // unknown label.
                        var host: String? = Uri.parse(serverUrl).host
                        if (host == null) {
                            host = GroupedStrings.groupedStringResource(
                                composerImpl, 907452265, R.string.stream_quality_unknown, composer, false
                            )
                        } else {
                            composerImpl.startGroup(907450529)
                            composerImpl.endGroup(false)
                        }
                        streamSubtitle = ResourceStrings.formattedStringResource(
                            R.string.stream_test_server_label, arrayOf<Any?>(host), composer
                        )
                        composerImpl.endGroup(false)
                    } else {
                        streamSubtitle = GroupedStrings.groupedStringResource(
                            composerImpl, -1933674006, R.string.stream_test_no_stream, composer, false
                        )
                    }
                    if (streamTesting) {
                        composerImpl.startGroup(-1933486983)
                        // Any active phase without its own case, meaning anything besides the five
                        // named ones, shows the generic running text.
                        streamPhaseText = when (phaseState.value) {
                            "Parallel16" -> GroupedStrings.groupedStringResource(
                                composerImpl, 907475639, R.string.stream_test_btn_measuring_parallel16, composer, false
                            )
                            "Baseline" -> GroupedStrings.groupedStringResource(
                                composerImpl, 907462325, R.string.stream_test_btn_measuring_baseline, composer, false
                            )
                            "Parallel1" -> GroupedStrings.groupedStringResource(
                                composerImpl, 907465622, R.string.stream_test_btn_measuring_parallel1, composer, false
                            )
                            "Parallel4" -> GroupedStrings.groupedStringResource(
                                composerImpl, 907468950, R.string.stream_test_btn_measuring_parallel4, composer, false
                            )
                            "Parallel8" -> GroupedStrings.groupedStringResource(
                                composerImpl, 907472278, R.string.stream_test_btn_measuring_parallel8, composer, false
                            )
                            else -> GroupedStrings.groupedStringResource(
                                composerImpl, 907478762, R.string.stream_test_btn_running, composer, false
                            )
                        }
                        composerImpl.endGroup(false)
                    } else {
                        composerImpl.startGroup(-1932829629)
                        composerImpl.endGroup(false)
                    }
                    // The stream row is enabled only when there is a non-blank server URL and no
                    // stream test is in progress.
                    val streamEnabled = !noStream && !streamTesting
                    val streamChanged = composerImpl.changedBoolean(hasStream) or
                        composerImpl.changedBoolean(streamTesting) or
                        composerImpl.changedObject(serverUrl) or
                        composerImpl.changedInstance(scope)
                    val options = this.options
                    // The check is split into two or-chains, but all eight changed calls still run
                    // on every pass; hasStream and streamTesting are included because the action
                    // captures them as values.
                    val streamInvalid = streamChanged or
                        composerImpl.changedObject(options) or
                        composerImpl.changedInstance(context) or
                        composerImpl.changedObject(profile)
                    var onStreamTest = composerImpl.rememberedValue()
                    if (streamInvalid || onStreamTest === empty) {
                        onStreamTest = StreamTestAction(
                            hasStream, streamTesting, serverUrl, scope, options, context, profile,
                            baselineResult, parallel1Result, parallel4Result, parallel8Result,
                            parallel16Result, streamTestError, phaseState
                        )
                        composerImpl.updateRememberedValue(onStreamTest)
                    }
                    @Suppress("UNCHECKED_CAST")
                    SettingsCards.settingsActionRow(
                        streamTitle, streamSubtitle, streamPhaseText, onStreamTest as () -> Unit, null, null,
                        streamEnabled, null, null, 0L, null, null, 0.0f, 0L, composer, 0, 0, 16304
                    )
                } else {
                    composerImpl.skipGroup()
                }
            }
        }
    }
}
