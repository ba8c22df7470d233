package app.player

/** A subtitle choice as it is remembered for a stream: a track of the video, or an addon's subtitle. */
sealed interface SubtitleSelection

/** A track of the video, by what finds it again (language, name, id and positions). */
data class EmbeddedSubtitleSelection(val preference: RememberedTrackSelection) : SubtitleSelection

/** An addon's subtitle, by its id and URL. */
data class AddonSubtitleSelection(val id: String, val url: String, val lang: String, val addonName: String?) : SubtitleSelection

/** The subtitle that played on [streamUrl], brought back where the stream plays again. */
data class RememberedSubtitle(val streamUrl: String, val selection: SubtitleSelection)
