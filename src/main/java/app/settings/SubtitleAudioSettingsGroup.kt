/*
 * Builds the subtitles-and-audio card of the player settings from a PlayerSettings snapshot that
 * may be null. Three rows get tap handlers built by StateValueSetter from their own MutableState.
 * The forced-subtitles switch hands the snapshot, coroutine scope and view model to
 * StartupActionLambda. While the snapshot is null, every row is disabled and the value rows show
 * no value.
 */
package app.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings
import app.list.items.c_2
import kotlinx.coroutines.CoroutineScope

/**
 * The three state holders are star-projected and are only passed on to StateValueSetter, never
 * read here.
 */
class SubtitleAudioSettingsGroup(
    private val settings: PlayerSettings?,
    private val scope: CoroutineScope,
    private val viewModel: PlayerSettingsViewModel,
    private val subtitleLanguageState: MutableState<*>,
    private val audioLanguageState: MutableState<*>,
    private val decoderState: MutableState<*>,
) : Function3<c_2, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: c_2, composer: Composer, changed: Int) {
        SettingsComponents.settingsCard(
            title = stringResource(R.string.essential_subtitles_and_audio),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The let call runs SubtitleLabelFormatter only on a non-null snapshot, so a missing
            // snapshot yields a null value rather than a crash. The same null test drives enabled.
            SettingsComponents.settingsItem(
                title = stringResource(R.string.essential_subtitle_language),
                subtitle = stringResource(R.string.essential_subtitle_language_subtitle),
                value = settings?.let { SubtitleLabelFormatter.format(it.subtitles) },
                enabled = settings != null,
                onClick = StateValueSetter(26, subtitleLanguageState) as () -> Unit
            )
            // This needs a snapshot and a non-null subtitles block with useForcedSubtitles set to
            // true. A missing subtitles block reads as off.
            SettingsComponents.settingsSwitch(
                title = stringResource(R.string.sub_use_forced_subtitles),
                subtitle = stringResource(R.string.sub_use_forced_subtitles_desc),
                checked = settings != null && settings.subtitles?.useForcedSubtitles == true,
                onCheckedChange = StartupActionLambda(settings, scope, viewModel, 0),
                enabled = settings != null
            )
            // Each item row pairs its own numeric tag with its own state holder, 26, 27 and 28 in
            // order, so moving a row means moving its tag and holder together.
            SettingsComponents.settingsItem(
                title = stringResource(R.string.essential_audio_language),
                subtitle = stringResource(R.string.essential_audio_language_subtitle),
                value = settings?.let { DeviceMemory.audioLanguageLabel(it.preferredAudioLanguage) },
                enabled = settings != null,
                onClick = StateValueSetter(27, audioLanguageState) as () -> Unit
            )
            SettingsComponents.settingsItem(
                title = stringResource(R.string.audio_decoder_priority),
                subtitle = stringResource(R.string.audio_decoder_controls),
                value = settings?.let { DeviceMemory.decoderPriorityLabel(it.decoderPriority) },
                enabled = settings != null,
                onClick = StateValueSetter(28, decoderState) as () -> Unit
            )
        }
    }
}
