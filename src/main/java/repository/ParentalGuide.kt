package repository

import com.sysalin.tv.data.remote.api.ImdbApiParentsGuideCategory

/** A title's parental guide, as the player keeps it once loaded: its categories (violence, language, ...) with their notes. */
class ParentalGuide(val categories: List<ImdbApiParentsGuideCategory>)
