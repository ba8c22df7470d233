/*
 * Event carrying the video whose earlier episodes should be marked watched.
 */
package app.ui.detail

import com.sysalin.tv.domain.model.Video

data class OnMarkPreviousEpisodesWatched(val video: Video) : MetaDetailsHeroContract()
