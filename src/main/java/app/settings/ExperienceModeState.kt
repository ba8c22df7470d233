package app.settings

import com.sysalin.tv.domain.model.ExperienceMode

/** The profile's experience mode as the settings screens read it. */
data class ExperienceModeState(val mode: ExperienceMode)
